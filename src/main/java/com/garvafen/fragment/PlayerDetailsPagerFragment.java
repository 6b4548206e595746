/*
 * Shows a player's card as three tabs (bio, statistics, honours), each filled with HTML fetched
 * over the network, plus an optional banner ad. afterViews loads the player from the local
 * database, sets up the action bar, the ad, and the pager, then requests the three cards and shows
 * the progress overlay. Each InfoPlayerCardEvent hands one tab's base URL and HTML to the adapter.
 * If the banner fails to load, it is handed to a failover provider or collapsed to zero height.
 * The banner is destroyed with the view.
 */
package com.garvafen.fragment;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.garvafen.AdTag;
import com.garvafen.Constants;
import com.garvafen.R;
import com.garvafen.adapter.pager.PlayerDetailsPagerAdapter;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.info.InfoClickMenu;
import com.garvafen.events.info.InfoPlayerCardEvent;
import com.garvafen.interfaces.IActionBarSend;
import com.garvafen.models.Player;
import com.garvafen.tools.AdInternalListener;
import com.garvafen.widget.FABButton;
import com.garvafen.widget.actionbar.CustomActionBar;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;
import com.viewpagerindicator.TitlePageIndicator;

import evvovo.EvvoVo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pager)
public class PlayerDetailsPagerFragment extends GarvaFenFragment {

    /**
     * ARG.
     */
    public static final String ARG_PLAYER_ID = "arg_player_id";
    public static final String ARG_PLAYER_NAME = "arg_player_name";
    /**
     * Tab.
     */
    public static final int TAB_INDEX_BIO = 0;
    public static final int TAB_INDEX_STATS = 1;
    public static final int TAB_INDEX_PALMARES = 2;

    @FragmentArg(ARG_PLAYER_ID)
    String mArgPlayerId;

    @FragmentArg(ARG_PLAYER_NAME)
    String mArgPlayerName;

    @ViewById(R.id.pager)
    ViewPager mPager;

    @ViewById(R.id.progress_layout)
    View mProgressLayout;

    @ViewById(R.id.progress_loading)
    FABButton mProgress;

    @ViewById(R.id.pager_title_indicator)
    TitlePageIndicator mTitleIndicator;

    @ViewById(R.id.homeCustomActionBar)
    CustomActionBar mActionBar;

    private PlayerDetailsPagerAdapter mAdapter;

    private Player mPlayer;

    @ViewById(R.id.banner)
    SASBannerView mBannerView;

    private SASAdView.AdResponseHandler mBannerResponseHandler;

    private boolean mLoadAd;

    @AfterViews
    public void afterViews() {

        mProgress.setFabColor(getResources().getColor(R.color.color_light_grey));

        // The player must already be stored locally: its id and team are dereferenced below
        // without a null check.
        mPlayer = mDBReadUtils.getPlayer(getDataBaseHelper(), mArgPlayerId);

        mActionBar.showActionTeamFile(new IActionBarSend() {

            @Override
            public void onSendClick() {
                // Posted as sticky so the team menu event stays on the bus for a subscriber that
                // registers after this screen finishes.
                mEventManager.postStickyToBus(new InfoClickMenu(false, Constants.MENU_TEAM, mPlayer.getTeam().getTeamRubrique(), null));

                getActivity().finish();
            }
        });

        mActionBar.setTitle(mArgPlayerName);

        // Ads are requested only when the abo preference is false; otherwise the banner is
        // collapsed right away.
        mLoadAd = !mUserPrefs.abo().get();

        /* Rotating loader */
        SASRotatingImageLoader loader = new SASRotatingImageLoader(getActivity());
        mBannerView.setLoaderView(loader);

        // On a load failure, the banner is passed to the EvvoVo failover when it and the views are
        // available; in every other failing path the banner ends up collapsed.
        mBannerResponseHandler = new SASAdView.AdResponseHandler() {

            @Override
            public void adLoadingFailed(Exception e) {
                EvvoVo myEvvoVo = EvvoVo.getEvvoVo();
                if (myEvvoVo != null && getActivity() != null && mBannerView != null) {
                    myEvvoVo.failoverFromSAStoMoPub(mBannerView, (LinearLayout) getActivity().findViewById(R.id.adFrameContent), new AdInternalListener() {

                        @Override
                        public void onFail() {
                            resetAdLayoutParams();
                        }
                    });
                } else {
                    resetAdLayoutParams();
                }
            }

            @Override
            public void adLoadingCompleted(SASAdElement adElement) {
            }
        };

        if (mLoadAd) {
            mBannerView.loadAd(AdTag.SITE_ID, AdTag.HOME_PAGE_ID, AdTag.HOME_FORMAT_ID, true, AdTag.HOME_TARGET, mBannerResponseHandler);
            ((GarvaFenActivity) getActivity()).setBannerInternalView(mBannerView);
        } else {
            resetAdLayoutParams();
        }

        mAdapter = new PlayerDetailsPagerAdapter(getActivity(), getFragmentManager());

        // With three pages and a limit of 2 on each side, every tab stays alive whichever page is
        // current, so HTML set on the adapter is never lost to page recycling.
        mPager.setOffscreenPageLimit(2);

        mPager.setAdapter(mAdapter);

        mTitleIndicator.setViewPager(mPager);

        mTitleIndicator.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + getString(R.string.default_font)));

        mTitleIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each tab selection sends one analytics tag; a position outside 0–2 sends none.
                switch (position) {
                    case TAB_INDEX_BIO:
                        mSendTag.sendTag(getActivity(), mTag.getEquipe_fiche_joueur_statistiques("psg", mArgPlayerName));
                        break;
                    case TAB_INDEX_STATS:
                        mSendTag.sendTag(getActivity(), mTag.getEquipe_fiche_joueur_bio("psg", mArgPlayerName));
                        break;
                    case TAB_INDEX_PALMARES:
                        mSendTag.sendTag(getActivity(), mTag.getEquipe_fiche_joueur_palmares("psg", mArgPlayerName));
                        break;
                }
            }
        });

        // Par défaut sur l'onglet statistiques
        mSendTag.sendTag(getActivity(), mTag.getEquipe_fiche_joueur_statistiques("psg", mArgPlayerName));
        // One request per tab. Each answers with its own InfoPlayerCardEvent, in any order.
        mNetworkUtils.getPlayerCard(getDataBaseHelper(), mPlayer.getId(), TAB_INDEX_STATS);
        mNetworkUtils.getPlayerCard(getDataBaseHelper(), mPlayer.getId(), TAB_INDEX_BIO);
        mNetworkUtils.getPlayerCard(getDataBaseHelper(), mPlayer.getId(), TAB_INDEX_PALMARES);

        mProgressLayout.setVisibility(View.VISIBLE);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(InfoPlayerCardEvent event) {

        // An error or an event for another player only hides the progress; the adapter keeps
        // whatever content it already has.
        if (event.isError() || !event.getPlayerId().equals(mPlayer.getId())) {
            mProgressLayout.setVisibility(View.GONE);
            return;
        }

        // Routes the base URL and HTML to the adapter slots for the event's tab; an unknown tab
        // changes nothing.
        switch (event.getTab()) {
            case TAB_INDEX_BIO:
                mAdapter.setBioBaseUrl(event.getBaseUrl());
                mAdapter.setBioHtml(event.getHtmlContent());
                break;
            case TAB_INDEX_STATS:
                mAdapter.setStatisticsBaseUrl(event.getBaseUrl());
                mAdapter.setStatisticsHtml(event.getHtmlContent());
                break;
            case TAB_INDEX_PALMARES:
                mAdapter.setPalmaresBaseUrl(event.getBaseUrl());
                mAdapter.setPalmaresHtml(event.getHtmlContent());
                break;
        }

        // The first successful event hides the progress, even while other tabs are still loading.
        mProgressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banner is released with the view so it does not outlive the layout it was attached
        // to.
        if (mBannerView != null) {
            mBannerView.onDestroy();
        }
    }

    @UiThread
    public void resetAdLayoutParams() {
        mBannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
    }
}
