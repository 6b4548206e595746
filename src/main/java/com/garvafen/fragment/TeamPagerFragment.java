/*
 * Shows a team file as a ViewPager of team pages with a title indicator, plus a banner ad for
 * users without a subscription. buildView sets up the action bar, the ad and the pager, then calls
 * loadCompetitions. That method looks up the team from the argument in the database, hands it to
 * the adapter and asks the network layer for two team cards, tagged with the stats and palmares
 * tab constants. The InfoTeamCardEvent handler sends each card's HTML and base URL to the matching
 * adapter setter and hides the progress layout. mTeam is shared by loadCompetitions, the
 * page-change listener and that handler.
 */
package com.garvafen.fragment;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.garvafen.AdTag;
import com.garvafen.R;
import com.garvafen.adapter.pager.TeamPagerAdapter;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.info.InfoCompetitionListEvent;
import com.garvafen.events.info.InfoTeamCardEvent;
import com.garvafen.models.Competition;
import com.garvafen.models.Team;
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
public class TeamPagerFragment extends GarvaFenFragment
{
    //ARGUMENT
    public static final String EXTRA_FILTER_TEAM = "extra_filter_team";
    /**
     * These values tag the getTeamCard requests and are matched again in the InfoTeamCardEvent
     * switch. They are not the pager positions tested in onPageSelected.
     */
    public static final int TAB_INDEX_PALMARES = 0;
    public static final int TAB_INDEX_STATS = 3;
    @FragmentArg(EXTRA_FILTER_TEAM)
    String mArgTeam;


    // UI
    @ViewById(R.id.pager)
    ViewPager mPager;
    @ViewById(R.id.pager_title_indicator)
    TitlePageIndicator mTitleIndicator;
    @ViewById(R.id.homeCustomActionBar)
    CustomActionBar mActionBar;
    @ViewById(R.id.progress_layout)
    View mProgressLayout;
    @ViewById(R.id.progress_loading)
    FABButton mProgress;
    @ViewById(R.id.banner)
    SASBannerView mBannerView;

    // ADAPTER
    private TeamPagerAdapter mAdapter;
    private Team mTeam;

    // SMART ADS
    private boolean mLoadAd;
    private SASAdView.AdResponseHandler mBannerResponseHandler;

    //region UI
    @AfterViews
    public void buildView()
    {
        // prepare loading animation
        mProgress.setFabColor(getResources().getColor(R.color.color_light_grey));
        mActionBar.switchArrowByDrawerToggle();
        mActionBar.setTitle(getString(R.string.team_file));

        //region smart ad
        // prepare smart ad (banner)
        mLoadAd = !mUserPrefs.abo().get();

        mBannerView.setLoaderView(new SASRotatingImageLoader(getActivity()));
        // This handler is passed only to loadAd. On failure it tries failoverFromSAStoMoPub into
        // the activity's adFrameContent layout, and collapses the banner if that is impossible or
        // fails.
        mBannerResponseHandler = new SASAdView.AdResponseHandler()
        {
            @Override
            public void adLoadingCompleted(SASAdElement sasAdElement)
            {
                // The call for ad was completed.
            }

            @Override
            public void adLoadingFailed(Exception e)
            {
                EvvoVo myEvvoVo = EvvoVo.getEvvoVo();
                // The activity and banner can be gone by the time the ad fails, so failover runs
                // only when the EvvoVo instance, the activity and the banner all exist.
                if ((myEvvoVo != null) && (getActivity() != null) && ((mBannerView != null)))
                {
                    myEvvoVo.failoverFromSAStoMoPub(mBannerView, (LinearLayout) getActivity().findViewById(R.id.adFrameContent), new AdInternalListener()
                    {

                        @Override
                        public void onFail()
                        {
                            resetAdLayoutParams();
                        }
                    });
                }
                else
                {
                    resetAdLayoutParams();
                }
            }
        };

        // if user did not suppress ad, display it
        if (mLoadAd)
        {
            // The same handler covers completion and failure of this request.
            mBannerView.loadAd(AdTag.SITE_ID, AdTag.HOME_PAGE_ID, AdTag.HOME_FORMAT_ID, true, AdTag.HOME_TARGET, mBannerResponseHandler);

            //ask the activity to pause ad on onPause()
            ((GarvaFenActivity) getActivity()).setBannerInternalView(mBannerView);
        }
        // or prepare layout without it
        else
        {
            // With ads off, the banner view still exists but is given zero height.
            resetAdLayoutParams();
        }
        //endregion


        //region PAGER
        // Pager
        mAdapter = new TeamPagerAdapter(getActivity(), getFragmentManager());
        // ViewPager keeps up to four pages on each side of the current one alive, so swiping among
        // nearby tabs does not rebuild their fragments.
        mPager.setOffscreenPageLimit(4);
        mPager.setAdapter(mAdapter);
        mTitleIndicator.setViewPager(mPager);
        mTitleIndicator.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + getString(R.string.default_font)));
        // The listener is set on the title indicator after it is bound to the pager, so page
        // changes reach it through the indicator.
        mTitleIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // Only positions 0 and 4 send a page tag. Other pages, or pages without a team, send
                // none.
                if (mTeam == null)
                    return;
                switch (position)
                {
                    case 0:
                        mSendTag.sendTag(getActivity(), mTag.getEquipe_fiche_equipe_statistiques(mTeam.getSlug()));
                        break;

                    case 4:
                        mSendTag.sendTag(getActivity(), mTag.getEquipe_fiche_equipe_palmares(mTeam.getSlug()));
                        break;
                }
            }
        });
        //endregion

        // load to ensure data loading before displaying
        loadCompetitions();
    }




    //region DATA
    public void loadCompetitions()
        {
            // prepare UI
            mProgressLayout.setVisibility(View.VISIBLE);
            // get team
            mTeam = mDBReadUtils.getTeam(getDataBaseHelper(), mArgTeam);
            // When no team matches mArgTeam, the adapter gets no team, no card is requested and
            // the progress layout stays visible.
            if (mTeam != null)
            {
                // init PAGER with team data
                mAdapter.setTeam(mTeam);
                mAdapter.notifyDataSetChanged();
                // get infos for team
                mSendTag.sendTag(getActivity(), mTag.getEquipe_fiche_equipe_statistiques(mTeam.getSlug()));
                // The id is turned into a String so it can be compared with event.getTeamId() in
                // the InfoTeamCardEvent handler. The stats card and the palmares card are
                // requested one after the other.
                mNetworkUtils.getTeamCard(getDataBaseHelper(), mTeam.getId() + "", TAB_INDEX_STATS);
                mNetworkUtils.getTeamCard(getDataBaseHelper(), mTeam.getId() + "", TAB_INDEX_PALMARES);
            }
        }
    //endregion


    public void onEventMainThread(InfoTeamCardEvent event)
    {
        // Cards for another team, and error events, skip the adapter and only hide the progress
        // layout.
        if ((!event.isError()) && (event.getTeamId().equals(mTeam.getId() + "")))
        {
            switch (event.getTab())
            {
                case TAB_INDEX_PALMARES:
                    mAdapter.setPalmaresBaseUrl(event.getBaseUrl());
                    mAdapter.setPalmaresHtml(event.getHtmlContent());
                    break;

                case TAB_INDEX_STATS:
                    mAdapter.setStatisticsBaseUrl(event.getBaseUrl());
                    mAdapter.setStatisticsHtml(event.getHtmlContent());
                    break;
            }
            // The progress layout is hidden when the first matching card arrives, even if the
            // second one is still pending.
            mProgressLayout.setVisibility(View.GONE);
        }
        else
        {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On success, each competition in the list triggers its own getCompetitionDays request. Error
     * events do nothing.
     */
    public void onEventMainThread(InfoCompetitionListEvent event)
    {
        // if there is an error, do nothing
        if (!event.isError())
        {
            // for each competition, prepare loading of their days
            for (Competition competition : event.getCompetitions())
            {
                mNetworkUtils.getCompetitionDays(getDataBaseHelper(), competition);
            }
        }
    }
    //endregion

    //region SMART_ADS & GarvaFenFragment override
    @Override
    public void onDestroyView()
    {
        // The banner is destroyed together with the view so that it does not outlive the
        // fragment's layout.
        super.onDestroyView();
        // Make sure you destroy the ad when fragment gets destroyed
        if (mBannerView != null)
            mBannerView.onDestroy();
    }

    /**
     * Remove height to ad layout in order to prevent from being displaying
     */
    @UiThread
    public void resetAdLayoutParams()
    {
        // The banner keeps MATCH_PARENT width but gets zero height. @UiThread lets the ad-failure
        // callbacks call this from any thread.
        mBannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
    }
    //endregion
}
