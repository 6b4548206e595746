/*
 * Pages through a list of articles starting at the launch index, with a banner ad below and an
 * interstitial shown every X_ARTICLE page changes. Ads load only when the user's abo pref is
 * false; otherwise the banner is collapsed to zero height. A failed banner load is handed to the
 * EvvoVo failover when available, and falls back to collapsing the banner. The swipe counter
 * mNbpage is static, so it is shared by every instance of this screen.
 */
package com.garvafen.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvafen.AdTag;
import com.garvafen.R;
import com.garvafen.adapter.pager.ArticleDetailPagerAdapter;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.events.info.InfoStatePagerEvent;
import com.garvafen.fragment.ArticleDetailFragment;
import com.garvafen.tools.AdInternalListener;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;

import fr.obrerex.ui.UiUtils;

import java.util.ArrayList;

import evvovo.EvvoVo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_article_detail)
public class ArticleDetailActivity extends GarvaFenActivity {
    public static final String EXTRA_LIST_ID_ARTICLE = "EXTRA_LIST_ID_ARTICLE";
    public static final String EXTRA_INDEX = "EXTRA_INDEX";
    public static final String EXTRA_ID_RUBRIQUE = "EXTRA_ID_RUBRIQUE";
    public static final String EXTRA_TEAM_SLUG = "EXTRA_TEAM_SLUG";
    /**
     * The page counter reaching this value triggers the interstitial. For example, the 5th page
     * selection loads one and resets the count to 0, so the 10th selection loads the next.
     */
    public static final int X_ARTICLE = 5;

    @Extra(EXTRA_LIST_ID_ARTICLE)
    ArrayList<String> mIdArticle;

    @Extra(EXTRA_INDEX)
    int mIndex;

    @Extra(EXTRA_ID_RUBRIQUE)
    String mArgIdRubrique;

    @Extra(EXTRA_TEAM_SLUG)
    String mTeamSlug;

    @ViewById(R.id.pager)
    ViewPager mPager;

    @ViewById(R.id.banner)
    SASBannerView mBannerView;
    private SASInterstitialView mInterstitialView;
    /**
     * Built once in buildView and reused by every banner reload, so each reload gets the same
     * failover handling.
     */
    private SASAdView.AdResponseHandler mBannerResponseHandler;

    /**
     * Because the counter is static it outlives the activity. Three swipes, a close, a reopen and
     * two more swipes bring it to 5 and show an interstitial.
     */
    private static int mNbpage = 0;
    private boolean mLoadAd;

    @AfterViews
    public void buildView() {
        // Subscribers, whose abo pref is true, get no ad loads at all.
        mLoadAd = !mUserPrefs.abo().get();
        // Add ad to the banner.
        SASRotatingImageLoader imageLoader = new SASRotatingImageLoader(this);
        mBannerView.setLoaderView(imageLoader);
        mBannerResponseHandler = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement sasAdElement) {
            }

            @Override
            public void adLoadingFailed(Exception e) {
                // Failover runs only when an EvvoVo instance and the banner both exist; otherwise,
                // or if the failover reports failure, the banner is collapsed.
                final EvvoVo myEvvoVo = EvvoVo.getEvvoVo();

                if (myEvvoVo != null && mBannerView != null) {
                    myEvvoVo.failoverFromSAStoMoPub(mBannerView, (LinearLayout) findViewById(R.id.adFrameContent), new AdInternalListener() {
                        @Override
                        public void onFail() {
                            resetAdLayoutParams();
                        }
                    });
                } else {
                    resetAdLayoutParams();
                }
            }
        };

        if (mLoadAd) {
            mBannerView.loadAd(AdTag.SITE_ID, AdTag.DETAIL_PAGE_ID, AdTag.DETAIL_FORMAT_ID, true, AdTag.DETAIL_TARGET, mBannerResponseHandler);
            setBannerInternalView(mBannerView);
        } else {
            resetAdLayoutParams();
        }

        // Resets static fields shared by the detail fragments before the adapter creates new ones
        // for this screen.
        ArticleDetailFragment.delta = 0;
        ArticleDetailFragment.rubriqueTextSize = 0;

        ArticleDetailPagerAdapter pagerAdapter = new ArticleDetailPagerAdapter(getSupportFragmentManager(), this.mIdArticle, this.mArgIdRubrique, this.mIndex, this.mTeamSlug);
        mPager.setAdapter(pagerAdapter);
        // The page listener is attached after this call, so moving to the launch index does not
        // count as a swipe or reload the banner.
        mPager.setCurrentItem(mIndex);
        mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(final int position) {
                mNbpage++;

                // Show an interstitial every X_ARTICLE page swipes
                if (mNbpage == X_ARTICLE) {
                    // Any previous interstitial is destroyed before its field is replaced, so only
                    // one stays alive.
                    if (mInterstitialView != null) {
                        mInterstitialView.onDestroy();
                    }

                    mInterstitialView = new SASInterstitialView(ArticleDetailActivity.this);

                    // Without ads, the interstitial view is still created but never loaded, and
                    // the counter still resets.
                    if (mLoadAd) {
                        SASRotatingImageLoader imageLoader = new SASRotatingImageLoader(ArticleDetailActivity.this);
                        imageLoader.setBackgroundColor(Color.WHITE);
                        mInterstitialView.setLoaderView(imageLoader);
                        mInterstitialView.loadAd(AdTag.SITE_ID, AdTag.SWIPE_PAGE_ID, AdTag.SWIPE_FORMAT_ID, false, AdTag.SWIPE_TARGET, null);
                        setInterstitialInternalView(mInterstitialView);
                    }

                    mNbpage = 0;
                }
                // The banner reloads on every page selection, not only on interstitial turns.
                loadAdBanner();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Forwards the scroll state to the event bus so other components can react to
                // swiping.
                mEventManager.postToBus(new InfoStatePagerEvent(true, state));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both ad views are released before the activity is torn down.
        if (mBannerView != null) {
            mBannerView.onDestroy();
        }

        if (mInterstitialView != null) {
            mInterstitialView.onDestroy();
        }

        super.onDestroy();
    }

    public void loadAdBanner() {
        if (mLoadAd) {
            // Restores the 50 dp height first, because an earlier failure or the subscriber path
            // may have collapsed the banner to zero.
            setAdLayoutParams();
            mBannerView.loadAd(AdTag.SITE_ID, AdTag.DETAIL_PAGE_ID, AdTag.DETAIL_FORMAT_ID, true, AdTag.DETAIL_TARGET, mBannerResponseHandler);
            setBannerInternalView(mBannerView);
        } else {
            resetAdLayoutParams();
        }
    }

    @UiThread
    public void resetAdLayoutParams() {
        mBannerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @UiThread
    public void setAdLayoutParams() {
        mBannerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dpToPx(this, 50)));
    }
}
