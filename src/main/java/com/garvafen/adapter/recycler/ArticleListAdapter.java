/*
 * Builds a RecyclerView feed of article cards, an optional live bloc at position 1, and up to four
 * ad rows at the slot positions POS0 to POS3. getItemCount, getItemViewType and delta map each
 * position to a row kind. For an article row they also map it to an index in listArticleMini by
 * subtracting the ad and live rows above it. Each ad slot inflates its banner once, keeps it in a
 * field, and moves it into whichever ViewAd row binds that slot. A failed banner load is handed to
 * the EvvoVo failover, and the banner is collapsed to zero height when nothing can be shown. After
 * changing the live bloc, callers go through notifyDataChanged so the ad slots are re-shifted
 * before the rows are rebound.
 */
package com.garvafen.adapter.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garvafen.AdTag;
import com.garvafen.R;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.fragment.ArticleListFragment;
import com.garvafen.models.ArticleMini;
import com.garvafen.models.Live;
import com.garvafen.tools.AdInternalListener;
import com.garvafen.widget.ViewAd;
import com.garvafen.widget.ViewAd_;
import com.garvafen.widget.ViewBigArticle;
import com.garvafen.widget.ViewBigArticle_;
import com.garvafen.widget.ViewLive;
import com.garvafen.widget.ViewLive_;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;

import java.util.ArrayList;
import java.util.List;

import evvovo.EvvoVo;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ViewHolder> {

	private static final int VIEW_TYPE_BIG_ARTICLE = 0;
	private static final int VIEW_TYPE_LIVE_BLOC = 1;
	private static final int VIEW_TYPE_AD = 2;
	private List<ArticleMini> listArticleMini;
	/**
	 * When non-null, the live bloc takes position 1 and pushes every later row down by one.
	 */
	private Live mLiveBloc;
	private GarvaFenActivity mCtx;
	private String mTeamSlug;
	private ArticleListFragment mFragment;
    /**
     * When false, no ad is requested: new banners are collapsed instead, and refreshOneBanner
     * returns early.
     */
    private boolean loadAd;

	public ArticleListAdapter(GarvaFenActivity ctx, ArticleListFragment fragment, List<ArticleMini> listArticleMini, Live liveBloc, boolean loadAd) {
		mCtx = ctx;
		this.listArticleMini = listArticleMini;
		mFragment = fragment;
        this.loadAd = loadAd;
        setLiveBloc(liveBloc);
        // Builds the id list from the article list; setListArticleMini rebuilds it too, so the two
        // lists change together.
        buildListIds();
	}

    /**
     * Collects ids in list order, so index i of the id list matches index i of listArticleMini;
     * every bound card receives the whole id list.
     */
    private void buildListIds() {
        listArticleMiniId = new ArrayList<>();
        for (ArticleMini articleMini : listArticleMini) {
            listArticleMiniId.add(articleMini.getIdArticle());
        }
    }

    /**
     * Only stores the bloc; the ad slots follow it once notifyDataChanged runs manageAdShifting.
     */
    public void setLiveBloc(Live liveBloc) {
		mLiveBloc = liveBloc;
	}

	private ArrayList<String> listArticleMiniId;
	public ArrayList<String> getListArticleMiniId() {
		return listArticleMiniId;
	}

	public List<ArticleMini> getListArticleMini() {
		return listArticleMini;
	}

	/**
	 * Does not notify the RecyclerView, so call notifyDataChanged afterwards.
	 */
	public void setListArticleMini(List<ArticleMini> listArticleMini) {
		this.listArticleMini = listArticleMini;
        buildListIds();
	}

	public void setTeamSlug(String slug) {
		mTeamSlug = slug;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		ViewHolder viewHolder;
		switch (viewType) {
			case VIEW_TYPE_LIVE_BLOC: // the case of the bloc live
				viewHolder = new ViewHolder(ViewLive_.build(mCtx));
				break;
			case VIEW_TYPE_AD:
				viewHolder = new ViewHolder(ViewAd_.build(mCtx));
				break;

			case VIEW_TYPE_BIG_ARTICLE:
			default: // the normal case
				viewHolder = new ViewHolder(ViewBigArticle_.build(mCtx));
				break;
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int position) {
		switch (getItemViewType(position)) {
			case VIEW_TYPE_LIVE_BLOC:
				((ViewLive) viewHolder.itemView).bindLive(mLiveBloc);
				break;
			case VIEW_TYPE_BIG_ARTICLE:
				((ViewBigArticle) viewHolder.itemView).bindArticle(listArticleMini.get(position - delta(position)), mFragment.getIdRubrique(), getListArticleMiniId(), mTeamSlug, position - delta(position));
				break;
			case VIEW_TYPE_AD:
				// Guards the cast, since inflatePub reaches into the ViewAd main view.
				if (viewHolder.itemView instanceof ViewAd) {
					inflatePub(viewHolder, position);
					viewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				}
				break;
		}
	}

    // define the default position of the ad
    private int POS0 = 0;
    /**
     * POS1 to POS3 move up by one through manageAdShifting while a live bloc is shown, giving 7,
     * 13 and 19; POS0 never moves.
     */
    private int POS1 = 6;
    private int POS2 = 12;
    private int POS3 = 18;

    /**
     * Records whether POS1 to POS3 currently hold the +1 shift, so manageAdShifting applies or
     * undoes it only once.
     */
    private boolean mAdShifted = false;

    /**
     * One banner and its frame per ad slot, created on the slot's first bind and reused on later
     * binds; onResume drops the banners so they are rebuilt.
     */
    private SASBannerView mBannerView0;
    private View mFrameBannerView0;
    private SASBannerView mBannerView1;
    private View mFrameBannerView1;
    private SASBannerView mBannerView2;
    private View mFrameBannerView2;
    private SASBannerView mBannerView3;
    private View mFrameBannerView3;
    /**
     * Positions other than the four slots return without attaching anything. On a slot's first
     * bind its layout is inflated, its banner and frame are cached, and an ad is requested; on
     * later binds only the cached frame is moved into the row.
     */
    public void inflatePub(ViewHolder v, final int position) {
        SASBannerView bannerView = null;
        int formatId = 0;
        boolean adLoading = false;
        View frameBannerView = null;

        if (position == POS0) {
            if (mBannerView0 == null) {
                View adLayout = LayoutInflater.from(mCtx).inflate(R.layout.view_ad, null);
                // Marks the slot's first bind, the only time inflatePub requests an ad; later
                // reloads go through refreshAllBanners.
                adLoading = true;
                mBannerView0 = (SASBannerView) adLayout.findViewById(R.id.banner);
                mFrameBannerView0 = adLayout.findViewById(R.id.adFrameContent);
                // Each slot has its own format id, and only the HOME one sets the fourth loadAd
                // argument to true.
                formatId = AdTag.HOME_FORMAT_ID;
            }
            bannerView = mBannerView0;
            frameBannerView = mFrameBannerView0;
        } else if (position == POS1) {
            if (mBannerView1 == null) {
                View adLayout = LayoutInflater.from(mCtx).inflate(R.layout.view_ad, null);
                adLoading = true;
                mBannerView1 = (SASBannerView) adLayout.findViewById(R.id.banner);
                mFrameBannerView1 = adLayout.findViewById(R.id.adFrameContent);
                formatId = AdTag.INFLUX_1_FORMAT_ID;
            }
            bannerView = mBannerView1;
            frameBannerView = mFrameBannerView1;
        } else if (position == POS2) {
            if (mBannerView2 == null) {
                View adLayout = LayoutInflater.from(mCtx).inflate(R.layout.view_ad, null);
                adLoading = true;
                mBannerView2 = (SASBannerView) adLayout.findViewById(R.id.banner);
                mFrameBannerView2 = adLayout.findViewById(R.id.adFrameContent);
                formatId = AdTag.INFLUX_2_FORMAT_ID;
            }
            bannerView = mBannerView2;
            frameBannerView = mFrameBannerView2;
        } else if (position == POS3) {
            if (mBannerView3 == null) {
                View adLayout = LayoutInflater.from(mCtx).inflate(R.layout.view_ad, null);
                adLoading = true;
                mBannerView3 = (SASBannerView) adLayout.findViewById(R.id.banner);
                mFrameBannerView3 = adLayout.findViewById(R.id.adFrameContent);
                formatId = AdTag.INFLUX_3_FORMAT_ID;
            }
            bannerView = mBannerView3;
            frameBannerView = mFrameBannerView3;
        } else {
            return;
        }

        if (adLoading) {
            View loader = new SASRotatingImageLoader(mCtx);
            bannerView.setLoaderView(loader);

            // Final copies for the handler; the frame is cast to LinearLayout because the failover
            // receives it as that type.
            final SASBannerView finalBannerView = bannerView;
            final LinearLayout adFrameContent = (LinearLayout) frameBannerView;
            SASAdView.AdResponseHandler bannerResponseHandler = new SASAdView.AdResponseHandler() {

                @Override
                public void adLoadingCompleted(SASAdElement adElement) {

                }

                // A failed load goes to the EvvoVo failover first. If there is no manager,
                // or the failover also fails, the banner is collapsed to zero height.
                @Override
                public void adLoadingFailed(Exception e) {
                    EvvoVo myEvvoVo = EvvoVo.getEvvoVo();

                    if (myEvvoVo != null && finalBannerView != null) {
                        myEvvoVo.failoverFromSAStoMoPub(finalBannerView, adFrameContent, new AdInternalListener() {
                            @Override
                            public void onFail() {
                                resetAdLayoutParams(finalBannerView);
                            }
                        });
                    }
                    else {
                        resetAdLayoutParams(finalBannerView);
                    }
                }
            };

            // Without ads allowed, the new banner is collapsed to zero height rather than loaded.
            if (loadAd) {
                bannerView.reset();
                bannerView.loadAd(AdTag.SITE_ID, AdTag.HOME_PAGE_ID, formatId, formatId == AdTag.HOME_FORMAT_ID, AdTag.HOME_TARGET, bannerResponseHandler);
            } else {
                resetAdLayoutParams(bannerView);
            }
        }

        // this line is mandatory to avoid IllegalStateException.
        // Indeed, the child needs to have no parent when you put it in another view.
        // see javadoc in :  ViewGroup.addView(View child, ViewGroup.LayoutParams params)
        if (frameBannerView.getParent() != null) {
            ((FrameLayout) frameBannerView.getParent()).removeView(frameBannerView);
        }

        // A recycled row may still hold the banner of another slot.
        ((ViewAd) v.itemView).getMainView().removeAllViews();
        ((ViewAd) v.itemView).getMainView().addView(frameBannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Reloads every banner already created, each with its slot's format id; a slot not yet bound
     * is skipped because its banner is still null.
     */
    public void refreshAllBanners() {
        refreshOneBanner(mBannerView0, mFrameBannerView0, AdTag.HOME_FORMAT_ID);
        refreshOneBanner(mBannerView1, mFrameBannerView1, AdTag.INFLUX_1_FORMAT_ID);
        refreshOneBanner(mBannerView2, mFrameBannerView2, AdTag.INFLUX_2_FORMAT_ID);
        refreshOneBanner(mBannerView3, mFrameBannerView3, AdTag.INFLUX_3_FORMAT_ID);
    }

    /**
     * Same request and failover as the first load in inflatePub, but for a cached banner.
     */
    private void refreshOneBanner(SASBannerView banner, View frameBannerView, int formatId) {
        if (!loadAd)
            return;

        if (banner != null) {
            final LinearLayout adFrameContent = (LinearLayout) frameBannerView;
            SASAdView.AdResponseHandler bannerResponseHandler = new SASAdView.AdResponseHandler() {

                @Override
                public void adLoadingCompleted(SASAdElement adElement) {

                }

                @Override
                public void adLoadingFailed(Exception e) {
                    EvvoVo myEvvoVo = EvvoVo.getEvvoVo();

                    if (myEvvoVo != null) {
                        myEvvoVo.failoverFromSAStoMoPub(banner, adFrameContent, new AdInternalListener() {

                            @Override
                            public void onFail() {
                                resetAdLayoutParams(banner);
                            }

                        });
                    }
                    else {
                        resetAdLayoutParams(banner);
                    }
                }
            };

            banner.reset();
            banner.loadAd(AdTag.SITE_ID, AdTag.HOME_PAGE_ID, formatId, formatId == AdTag.HOME_FORMAT_ID, AdTag.HOME_TARGET, bannerResponseHandler);
        }
    }

    /**
     * Destroys and drops the banners, so the next bind of each ad slot inflates a new banner and
     * requests a new ad.
     */
    public void onResume() {
        // Only the banners are destroyed and cleared; the cached frames stay until inflatePub
        // inflates each slot again.
        onDestroy();
        mBannerView0 = mBannerView1 = mBannerView2 = mBannerView3 = null;
        // Also reapplies the ad shift before the rows are rebound.
        notifyDataChanged();
    }

	/**
	 * Counts the non-article rows before the position: the live bloc when present, plus each ad
	 * slot strictly below it. With a live bloc and slots 0, 7, 13 and 19, position 8 gives 1 + 2 =
	 * 3, so it shows article 5.
	 */
	public int delta(int position) {
		return (mLiveBloc == null ? 0 : 1) + (position > POS3 ? 4 :
				(position > POS2 ? 3 : (position > POS1 ? 2 : (position > POS0 ? 1 : 0))));
	}

	/**
	 * With a bloc at position 1, the slots after POS0 move down by one, so five articles still sit
	 * between POS0 and POS1 (rows 2 to 6 instead of 1 to 5). Without a bloc, the shift is undone.
	 */
	private void manageAdShifting() {
		if (mLiveBloc != null && !mAdShifted) {
			// we shift all the ad position by 1
			mAdShifted = true;
			POS1++;
			POS2++;
			POS3++;
		} else if (mLiveBloc == null && mAdShifted) {
			// we shift all the ad position by -1
			mAdShifted = false;
			POS1--;
			POS2--;
			POS3--;
		}
	}

	/**
	 * Use this rather than notifyDataSetChanged alone, so the slots match the current live bloc
	 * before the rows are rebound.
	 */
	public void notifyDataChanged() {
		manageAdShifting();
		notifyDataSetChanged();
	}

    /**
     * Runs on the UI thread whichever thread calls it, as the failure handlers do; it keeps full
     * width, sets zero height, and ignores a null view.
     */
    public void resetAdLayoutParams(final View banner) {
        mCtx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (banner != null) {
                    banner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
                }
            }
        });
    }

    /**
     * Destroys the cached banners but leaves the fields set; onResume clears them afterwards.
     */
    public void onDestroy() {
        if (mBannerView0 != null)
            mBannerView0.onDestroy();
        if (mBannerView1 != null)
            mBannerView1.onDestroy();
        if (mBannerView2 != null)
            mBannerView2.onDestroy();
        if (mBannerView3 != null)
            mBannerView3.onDestroy();
    }

	@Override
	public int getItemCount() {
		// Example: 10 articles and a live bloc give 11 cards; with the shifted slots, 11 > 7 - 1,
		// so there are 2 ads and 13 rows.
		return getArticleCount() + (mLiveBloc == null ? 0 : 1) + getPubCount();
	}

	/**
	 * An ad row shows once a card (an article or the live bloc) follows it; the cards before the
	 * row at POSn are POSn less the n ad rows above it.
	 */
	public int getPubCount() {
		int count = getArticleCount() + (mLiveBloc == null ? 0 : 1);
		// With no live bloc and 6 articles, 6 > 6 - 1 gives 2 ads: row 0 is an ad, rows 1 to 5 are
		// articles, row 6 is an ad and row 7 is an article.
		return (count > POS3 - 3 ? 4 : (count > POS2 - 2 ? 3 : (count > POS1 - 1 ? 2 : (count > POS0 ? 1 : 0))));
	}

	public int getArticleCount() {
		return listArticleMini.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The live bloc is always row 1, just below the first ad row at POS0.
		if (mLiveBloc != null && position == 1) {
			return VIEW_TYPE_LIVE_BLOC;
		}
		else if (position == POS0 || position == POS1 || position == POS2 || position == POS3) {
			return VIEW_TYPE_AD;
		}
		return VIEW_TYPE_BIG_ARTICLE;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public ViewHolder(View v) {
			super(v);
		}
	}
}
