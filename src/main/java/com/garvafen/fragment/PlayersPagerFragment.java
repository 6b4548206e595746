/*
 * Shows a team's players in a swipeable pager with a title strip, under a custom action bar and an
 * optional banner ad. Once the views are bound, buildView sets up the banner, the pager and the
 * page-change tagging, then loadTeam resolves the team from the local database and starts both a
 * database read and a network request. Results come back through event handlers. A player list
 * replaces the adapter's contents and hides the progress layout. A network info event for the same
 * team either shows a clickable error, when nothing is displayed yet, or triggers a fresh database
 * read.
 */
package com.garvafen.fragment;

import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvafen.AdTag;
import com.garvafen.Constants;
import com.garvafen.R;
import com.garvafen.adapter.pager.PlayerPagerAdapter;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.data.DataPlayersEvent;
import com.garvafen.events.info.InfoPlayersEvent;
import com.garvafen.models.Player;
import com.garvafen.models.Team;
import com.garvafen.tools.AdInternalListener;
import com.garvafen.widget.FABButton;
import com.garvafen.widget.actionbar.CustomActionBar;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;
import com.viewpagerindicator.TitlePageIndicator;

import fr.obrerex.logs.LogObreRex;

import java.util.ArrayList;
import java.util.List;

import evvovo.EvvoVo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_pager)
public class PlayersPagerFragment extends GarvaFenFragment {

    /**
     * Bundle key for the team rubrique argument; when it is absent, loadTeam falls back to
     * Constants.RUBRIQUE_ID_PSG.
     */
    public static final String ARG_TEAM_RUBRIQUE = "EXTRA_TEAM_RUBRIQUE";

    private PlayerPagerAdapter mAdapter;
    private List<Player> mPlayerCache;
    /**
     * Resolved once by loadTeam and reused afterwards; it stays null if the database has no team
     * for the rubrique, and then nothing is loaded.
     */
    private Team mTeam;

    @FragmentArg(ARG_TEAM_RUBRIQUE)
    String mTeamRubrique;

    @ViewById(R.id.pager)
    ViewPager mPager;

    @ViewById(R.id.pager_title_indicator)
    TitlePageIndicator mTitleIndicator;

    @ViewById(R.id.progress_layout)
    View mProgressLayout;

    @ViewById(R.id.progress_loading)
    FABButton mProgress;

    @ViewById(R.id.errorMessage)
    TextView mErrorMessage;

    @ViewById(R.id.homeCustomActionBar)
    CustomActionBar mActionBar;

    @ViewById(R.id.banner)
    SASBannerView mBannerView;

    /**
     * True when the abo preference is false; decides whether a banner request is made or the
     * banner is collapsed straight away.
     */
    private boolean mLoadAd;
    private SASAdView.AdResponseHandler mBannerResponseHandler;

    /*
     * UI
     */

    @AfterViews
    public void buildView() {
        mProgress.setFabColor(getResources().getColor(R.color.color_light_grey));

        mActionBar.switchArrowByDrawerToggle();
        mActionBar.setTitle(getString(R.string.players_list));

        mLoadAd = !mUserPrefs.abo().get();

        SASRotatingImageLoader loader = new SASRotatingImageLoader(getActivity());
        mBannerView.setLoaderView(loader);
        // On failure the banner is handed to EvvoVo's failover together with the adFrameContent
        // layout, but only when EvvoVo, the activity and the banner are all available; each path
        // that gives up ends by collapsing the banner to zero height.
        mBannerResponseHandler = new SASAdView.AdResponseHandler() {
            @Override
            public void adLoadingCompleted(SASAdElement sasAdElement) {

            }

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
        };

        if (mLoadAd) {
            // The activity is given the banner view only when an ad is actually requested.
            mBannerView.loadAd(AdTag.SITE_ID, AdTag.HOME_PAGE_ID, AdTag.HOME_FORMAT_ID, true, AdTag.HOME_TARGET, mBannerResponseHandler);
            ((GarvaFenActivity) getActivity()).setBannerInternalView(mBannerView);
        } else {
            resetAdLayoutParams();
        }

        // The adapter starts empty; the player list is supplied later by the DataPlayersEvent
        // handler.
        mAdapter = new PlayerPagerAdapter(getActivity(), getFragmentManager(), new ArrayList<Player>());
        // Keeps up to three pages on each side of the current one alive, so moving between the
        // position pages does not rebuild them.
        mPager.setOffscreenPageLimit(3);
        mPager.setAdapter(mAdapter);
        mTitleIndicator.setViewPager(mPager);

        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + getString(R.string.default_font));
        mTitleIndicator.setTypeface(font);

        mTitleIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                String playerPosition;
                // Maps the page index to the tagged position: 0 attacker, 1 midfielder, 2
                // defender, and any other index goalkeeper, so swiping to page 3 tags the
                // goalkeeper listing.
                switch (position) {
                    case 0:
                        playerPosition = getString(R.string.player_position_attacker);
                        break;
                    case 1:
                        playerPosition = getString(R.string.player_position_midfielder);
                        break;
                    case 2:
                        playerPosition = getString(R.string.player_position_defender);
                        break;
                    default:
                        playerPosition = getString(R.string.player_position_goalkeeper);
                        break;
                }

                mSendTag.sendTag(getActivity(), mTag.getEquipe_listing_joueurs(mTeam.getSlug(), playerPosition));
            }
        });

        loadTeam();
    }

    /*
     * Loading
     */

    public void loadTeam() {
        mProgressLayout.setVisibility(View.VISIBLE);
        // The lookup happens only once; later calls, such as after the view is rebuilt, reuse the
        // cached team.
        if (mTeam == null) {
            mTeam = mDBReadUtils.getTeam(getDataBaseHelper(), mTeamRubrique == null ? Constants.RUBRIQUE_ID_PSG : mTeamRubrique);
        }
        // With no team found, the progress layout stays visible and no tag, read or request
        // follows.
        if (mTeam != null) {
            mSendTag.sendTag(getActivity(), mTag.getEquipe_listing_joueurs(mTeam.getSlug(), getString(R.string.player_position_goalkeeper)));

            // Load from DB
            loadElements();

            // Ask network
            startLoading();
        }
    }

    @UiThread
    public void loadElements() {
        try {
            // The return value is unused; players reach the pager only through
            // onEventMainThread(DataPlayersEvent). A failed read is only logged, leaving the
            // network request as the remaining source.
            mDBReadUtils.getPlayers(getDataBaseHelper(), mTeam);
        } catch (Exception e) {
            LogObreRex.e(PlayersPagerFragment.class.getSimpleName(), "Unable to load players elements.");
        }
    }

    private void startLoading() {
        mNetworkUtils.getPlayers(getDataBaseHelper(), mTeam);
    }

    /*
     * Events
     */

    @SuppressWarnings("unused")
    public void onEventMainThread(InfoPlayersEvent event) {
        // Events for other teams are ignored, compared by id.
        if (mTeam != null && event.getTeam() != null && mTeam.getId() == event.getTeam().getId()) {
            // The error replaces the pager only when nothing is shown yet; with players already
            // displayed, even a failed refresh just re-reads the database so the stored list stays
            // visible.
            if (event.isError() && (mAdapter == null || mAdapter.getPlayers() == null || mAdapter.getPlayers().isEmpty())) {
                onNetworkError(event);
            } else {
                mDBReadUtils.getPlayers(getDataBaseHelper(), mTeam);
            }
        }
    }

    private void onNetworkError(InfoPlayersEvent event) {
        // The message view is clickable, and onErrorMessageClick retries the network request.
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(event.getErrorMessage());
        mPager.setVisibility(View.GONE);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DataPlayersEvent event) {
        // A null list is ignored, which keeps the progress layout visible.
        if (event.getPlayerList() != null) {
            mErrorMessage.setVisibility(View.GONE);
            mPager.setVisibility(View.VISIBLE);
            mPlayerCache = event.getPlayerList();
            // mAdapter is null only before buildView has run.
            if (mAdapter != null) {
                mAdapter.setPlayers(event.getPlayerList());
                mAdapter.notifyDataSetChanged();
            }
            mProgressLayout.setVisibility(View.GONE);
        }

    }

    /*
     * Connectors
     */

    @Click(R.id.errorMessage)
    void onErrorMessageClick() {
        mErrorMessage.setVisibility(View.GONE);
        // Only the network request is retried; the database is read again when the resulting
        // InfoPlayersEvent does not take the error path.
        startLoading();
    }


    /*
   * Activity Lifecycle
   */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBannerView != null) {
            // Releases the banner ad view together with the fragment's view.
            mBannerView.onDestroy();
        }
    }


    @UiThread
    public void resetAdLayoutParams() {
        // Zero height with full width collapses the banner while keeping it in the layout.
        mBannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
    }


}
