/*
 * Home screen for one club section: a ViewPager with a title indicator fed by HomePagerAdapter,
 * plus a banner ad that appears only on pages after the first. loadCompetitions reads the team on
 * a background thread and asks the network for its competitions. The resulting
 * InfoCompetitionListEvent then requests the match days of each competition. updateRubrique swaps
 * in a new adapter for another section and reloads the competitions. Ads load only when the abo
 * preference is false, and a failed load either falls over to another provider through EvvoVo or
 * collapses the banner to zero height.
 */
package com.garvafen.fragment;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvafen.AdTag;
import com.garvafen.R;
import com.garvafen.adapter.pager.HomePagerAdapter;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.info.InfoCompetitionListEvent;
import com.garvafen.events.info.InfoRubriqueUpdateEvent;
import com.garvafen.models.Competition;
import com.garvafen.models.Team;
import com.garvafen.tools.AdInternalListener;
import com.garvafen.widget.actionbar.CustomActionBar;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.List;

import evvovo.EvvoVo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pager)
public class HomePagerFragment extends GarvaFenFragment {

    //REGION CONST
    public static final String TAG = HomePagerFragment.class.getSimpleName();
    /**
     * The key values start with EXTRA_ but are read as fragment arguments.
     */
    public static final String ARG_ID_CLUB = "EXTRA_ID_CLUB";
    public static final String ARG_LABEL_CLUB = "EXTRA_LABEL_CLUB";
    //ENDREGION


    // Views
    @ViewById(R.id.pager)
    ViewPager mPager;

    @ViewById(R.id.header)
    View mHeader;

    @ViewById(R.id.pager_title_indicator)
    TitlePageIndicator mTitleIndicator;

    @FragmentArg(ARG_ID_CLUB)
    String mRubriqueId;

    @FragmentArg(ARG_LABEL_CLUB)
    String mRubriqueLabel;

    @ViewById(R.id.homeCustomActionBar)
    CustomActionBar mActionBar;

    @ViewById(R.id.banner)
    SASBannerView mBannerView;

    @ViewById(R.id.adFrameContent)
    View mFrameBannerView;

    // Adapter
    private HomePagerAdapter mAdapter;

    //Submodels
    private Team mTeam;

    //boolean for the ad
    private boolean mLoadAd;
    /**
     * Rebuilt each time a page other than the first is selected.
     */
    private SASAdView.AdResponseHandler mBannerResponseHandler;

    @AfterViews
    public void buildView() {

        mActionBar.switchArrowByDrawerToggle();
        // Read once per view build, so a change to the abo preference takes effect only when the
        // view is created again.
        mLoadAd = !mUserPrefs.abo().get();

        // Stays hidden until the user leaves the first page.
        mBannerView.setVisibility(View.GONE);

        mAdapter = new HomePagerAdapter(getActivity(), getFragmentManager(), mRubriqueId, mRubriqueLabel);

        //Configure the viewpager
        mPager.setOffscreenPageLimit(2);
        // With an offscreen limit of 2, up to two pages on each side of the current one are kept
        // alive.
        mPager.setAdapter(mAdapter);

        //Configure the TitleIndicator
        mTitleIndicator.setViewPager(mPager);

        // The font file is looked up under fonts/ in the assets, using a name from a string
        // resource. createFromAsset throws if the file is absent.
        mTitleIndicator.setTypeface(Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/" + getString(R.string.default_font)));

        // TitlePageIndicator takes over the pager's page-change listener in setViewPager, so this
        // fragment's listener is added through the indicator.
        mTitleIndicator
                .setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        // onPageSelected does not fire for the page shown at start, so no banner
                        // is requested until the user swipes.
                        inflatePub(position);
                    }
                });
        loadCompetitions();
    }

    private void inflatePub(int position) {

        // Page 0 never shows the ad frame. Every other selection shows it again and starts a new
        // ad request.
        if (position != 0) {
            mFrameBannerView.setVisibility(View.VISIBLE);
            mBannerView.setVisibility(View.VISIBLE);

            View loader = new SASRotatingImageLoader(getActivity());
            mBannerView.setLoaderView(loader);
            mBannerResponseHandler = new SASAdView.AdResponseHandler() {
                @Override
                public void adLoadingCompleted(SASAdElement adElement) {
                }

                @Override
                public void adLoadingFailed(Exception e) {

                    EvvoVo myEvvoVo = EvvoVo.getEvvoVo();

                    // The failure callback can arrive after the fragment is detached or its view
                    // destroyed. These checks send it to the fallback only while the activity and
                    // banner still exist, and otherwise collapse the banner.
                    if (myEvvoVo != null && getActivity() != null && mBannerView != null) {
                        myEvvoVo.failoverFromSAStoMoPub(mBannerView, (LinearLayout) getActivity().findViewById(R.id.adFrameContent), new AdInternalListener() {

                            @Override
                            public void onFail() {
                                // The fallback provider also failed, so the banner area shrinks to
                                // zero height.
                                resetAdLayoutParams();
                            }
                        });
                    } else {
                        resetAdLayoutParams();
                    }
                }
            };

            // For users with no ad load, the frame is still shown but the banner is collapsed to
            // zero height. The page id comes from the static AdTag field that
            // MediaListFragment.loadRubrique sets and may be null.
            if (mLoadAd) {
                mBannerView.loadAd(AdTag.SITE_ID, AdTag.HOME_PAGE_ID, AdTag.HOME_FORMAT_ID, true, AdTag.HOME_TARGET, mBannerResponseHandler);
                ((GarvaFenActivity) getActivity()).setBannerInternalView(mBannerView);
            } else resetAdLayoutParams();
        } else {
            mFrameBannerView.setVisibility(View.GONE);
        }
    }


    public void updateRubrique(String rubriqueId, String rubriqueLabel) {
        mRubriqueId = rubriqueId;
        // The new adapter is built with the stored label field. setRubrique then applies the new
        // id and label to it.
        mAdapter = new HomePagerAdapter(getActivity(), getFragmentManager(), mRubriqueId, mRubriqueLabel);
        // Announces the section change on the event bus with the new id and a false flag.
        mEventManager.postToBus(new InfoRubriqueUpdateEvent(false, rubriqueId));
        mAdapter.setRubrique(rubriqueId, rubriqueLabel);
        mAdapter.notifyDataSetChanged();
        loadCompetitions();
        // The pager is null before the views are bound. In that case only the fields change and
        // nothing is shown yet.
        if (mPager != null) {
            mPager.setAdapter(mAdapter);
            // Jumping back to page 0 fires onPageSelected(0) when the pager was on another page,
            // which hides the ad frame.
            mPager.setCurrentItem(0);
        }

    }

    /**
     * Runs on a background thread, so the database read stays off the main thread. The network
     * call is skipped when the team is unknown or the view or activity is already gone.
     */
    @Background
    public void loadCompetitions() {
        mTeam = mDBReadUtils.getTeam(getDataBaseHelper(), mRubriqueId);
        if (mTeam != null && mActionBar != null && getActivity() != null) {
            mNetworkUtils.getCompetitions(getDataBaseHelper(), mTeam);
        }
    }

    public void onEventMainThread(InfoCompetitionListEvent infoCompetitionListEvent) {
        // Error events are dropped without a message. Each competition in a successful list leads
        // to its own request for match days.
        if (!infoCompetitionListEvent.isError()) {
            List<Competition> competitions = infoCompetitionListEvent.getCompetitions();
            for (Competition competition : competitions) {
                mNetworkUtils.getCompetitionDays(getDataBaseHelper(), competition);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the banner release its resources along with the view.
        if (mBannerView != null) mBannerView.onDestroy();
    }

    /**
     * Posted to the UI thread because ad-loading callbacks call it. The banner keeps its full
     * width and gets zero height.
     */
    @UiThread
    public void resetAdLayoutParams() {
        mBannerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

}
