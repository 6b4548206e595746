/*
 * Shows a team's ranking table for one competition and day, with a filter button that opens
 * FilterActivity. Loading is a chain of events. loadFilters reads the team and its competitions
 * from the database, the competitions handler picks the first rankable one and reads its days, the
 * days handler picks a default day and requests rankings from the network, and the rankings info
 * event triggers the database read whose result fills the adapter. Info events from network
 * updates restart the matching database read, a rubrique update resets the competition and day
 * before reloading, and a sticky filter event read on resume applies the user's choice.
 */
package com.garvafen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvafen.R;
import com.garvafen.activity.FilterActivity;
import com.garvafen.activity.FilterActivity_;
import com.garvafen.adapter.recycler.RankingAdapter;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.data.DataCompetitionsEvent;
import com.garvafen.events.data.DataDaysEvent;
import com.garvafen.events.data.DataFilterUpdateEvent;
import com.garvafen.events.data.DataRankingsEvent;
import com.garvafen.events.info.InfoCompetitionListEvent;
import com.garvafen.events.info.InfoDaysEvent;
import com.garvafen.events.info.InfoRankingsEvent;
import com.garvafen.events.info.InfoRubriqueUpdateEvent;
import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Team;
import com.garvafen.widget.FABButton;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_ranking)
public class RankingFragment extends GarvaFenFragment {

    public static final String EXTRA_FILTER_TEAM = "extra_filter_team";

    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;

    @ViewById(R.id.recycler_view_ranking)
    RecyclerView mRecyclerView;

    @ViewById(R.id.ranking_filter_fab)
    FABButton mFilterFab;
    private RankingAdapter mAdapter;

    /**
     * Rubrique id used to look up the team; setArgTeam replaces it on a rubrique update, and it is
     * passed on to FilterActivity.
     */
    @FragmentArg(EXTRA_FILTER_TEAM)
    String mArgTeam;

    private Team mTeam;
    /**
     * mCompetition and mDay are the current filters; null means a default still has to be chosen
     * by the data handlers.
     */
    private Competition mCompetition;
    private Day mDay;

    /*
     * Adapter
     */

    @AfterViews
    public void afterViews() {
        // Pull-to-refresh is disabled, but setRefreshing is still used as the loading indicator.
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The FAB follows the list without limit: scrolling down by 40 px and then 60 px
                // leaves it at -100 px, moving it upward off screen.
                float transY = mFilterFab.getTranslationY() - dy;
                mFilterFab.setTranslationY(transY);
            }
        });

        // content changes may change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(false);

        // use a linear layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new RankingAdapter(getActivity(), new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        // Starts the loading chain.
        loadFilters();
    }

    /*
     * Filters loading
     */

    @SuppressWarnings("unused")
    public void onEventMainThread(InfoRubriqueUpdateEvent event) {
        if (!event.isError()) {
            setArgTeam(event.getRubriqueId());
        }
    }

    public void setArgTeam(String team) {
        mArgTeam = team;
        // Clearing both lets the competitions and days handlers pick fresh defaults for the new
        // team.
        mCompetition = null;
        mDay = null;
        loadFilters();
    }

    public void loadFilters() {
        mRefreshLayout.setRefreshing(true);
        // If no team matches, the indicator keeps spinning and nothing more loads.
        mTeam = mDBReadUtils.getTeam(getDataBaseHelper(), mArgTeam);
        if (mTeam != null) {
            mDBReadUtils.getCompetitions(getDataBaseHelper(), mTeam);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(InfoCompetitionListEvent event) {
        if (!event.isError()) {
            // Re-reads the competitions for the current team.
            mDBReadUtils.getCompetitions(getDataBaseHelper(), mTeam);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DataCompetitionsEvent event) {
        // A competition already chosen, by a filter or an earlier event, is kept; otherwise the
        // first rankable one in list order wins. With none rankable, no days are read and the
        // indicator keeps spinning.
        if (mCompetition == null && event.getCompetitions().size() > 0) {
            for (Competition compet : event.getCompetitions()) {
                if (compet.isRankable()) {
                    mCompetition = compet;
                    break;
                }
            }
        }

        if (mCompetition != null) {
            mDBReadUtils.getDays(getDataBaseHelper(), mCompetition);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(InfoDaysEvent event) {
        if (event.isError()) {
            // A days error ends the loading indicator without retrying.
            mRefreshLayout.setRefreshing(false);
        } else {
            // Only a rankable competition can be ranked; the days of another one may come first.
            if (mCompetition == null && event.getCompetition().isRankable()) {
                mCompetition = event.getCompetition();
            }
            if (mCompetition != null) {
                mDBReadUtils.getDays(getDataBaseHelper(), mCompetition);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DataDaysEvent event) {
        // Days for another competition, or an empty list, end the loading without a rankings
        // request.
        if (!event.getCompetition().equals(mCompetition) || event.getDays().size() == 0) {
            mRefreshLayout.setRefreshing(false);
            return;
        }

        if (mDay == null) {
            // The default day is the one before the first day that is not past. Past D1, past D2
            // and future D3 give D2. If D1 is not past, it is chosen itself. If all days are past,
            // the last one is.
            mDay = event.getDays().get(event.getDays().size() - 1);
            Day prevDay = event.getDays().get(0);
            for (Day day : event.getDays()) {
                if (!day.isPast()) {
                    mDay = prevDay;
                    break;
                }
                prevDay = day;
            }
            // The adapter's filters are set here only when the default day is chosen; a day
            // already set is left as it is.
            mAdapter.setFilters(mCompetition, mDay);
            mAdapter.notifyDataSetChanged();
        }

        // Every matching days event, refreshes included, requests the rankings from the network
        // again.
        mNetworkUtils.getRankings(getDataBaseHelper(), mCompetition, mDay, mTeam);
    }

    /*
     * Rankings loading
     */

    @SuppressWarnings("unused")
    public void onEventMainThread(InfoRankingsEvent event) {
        // On error the indicator stops, but the stored rankings are still read below, so the last
        // saved table shows.
        if (event.isError()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Rankings for other teams, or arriving before the competition and day are known, are
        // ignored.
        if (mTeam != null && mTeam.equals(event.getTeam()) && mCompetition != null && mDay != null) {
            loadRankings();
        }
    }

    private void loadRankings() {
        mDBReadUtils.getRankings(getDataBaseHelper(), mCompetition, mDay, mTeam);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DataRankingsEvent event) {
        // All three must match the current filters, so results from an earlier selection that
        // arrive late are dropped.
        if (event.getTeam().equals(mTeam) && event.getCompetition().equals(mCompetition) && event.getDay().equals(mDay)) {
            mAdapter.setFilters(mCompetition, mDay);
            mAdapter.setRankings(event.getRankings());
            mAdapter.notifyDataSetChanged();
            // The read follows the network fetch, so an empty table ends the loading too.
            mRefreshLayout.setRefreshing(false);
        }
    }

    /*
     * Filter Change
     */

    @Override
    public void onResume() {
        super.onResume();

        // The sticky event is only read; nothing here removes it, so each resume reapplies the
        // last ranking filter and fetches again.
        onStickyEvent(mEventManager.getSticky(DataFilterUpdateEvent.class));
    }


    @SuppressWarnings("unused")
    public void onStickyEvent(DataFilterUpdateEvent event) {
        // A null event, or filters meant for other screens, are ignored.
        if (event != null && event.getFilterFlag() == FilterActivity.FLAG_FILTER_TYPE_RANKING) {
            // A null competition keeps the current one.
            if (event.getCompetition() != null) {
                mCompetition = event.getCompetition();
            }
            if (event.getDay() != null) {
                mRefreshLayout.setRefreshing(true);
                mDay = event.getDay();
                mAdapter.setFilters(mCompetition, mDay);
                // The old table is cleared so it is not shown under the new day while the request
                // runs.
                mAdapter.setRankings(new ArrayList<>());
                mAdapter.notifyDataSetChanged();
                mNetworkUtils.getRankings(getDataBaseHelper(), mCompetition, mDay, mTeam);
            }
        }
    }

    /*
     * Connectors
     */

    @Click(R.id.ranking_filter_fab)
    public void onFilterButtonClick() {
        FilterActivity_.IntentBuilder_ builder = FilterActivity_.intent(this)
                .extra(FilterActivity.EXTRA_FILTER_TYPE, FilterActivity.FLAG_FILTER_TYPE_RANKING)
                .extra(EXTRA_FILTER_TEAM, mArgTeam);
        // Current choices are passed by name only when set, so a click before loading finishes
        // sends just the type and the team.
        if (mCompetition != null) {
            builder.extra(FilterActivity.EXTRA_FILTER_COMPET, mCompetition.getName());
        }
        if (mDay != null) {
            builder.extra(FilterActivity.EXTRA_FILTER_DAY, mDay.getName());
        }
        builder.start();
    }

    /*
     * Page change
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // No tag is sent until the team and competition are known, so a page shown before
            // loading completes sends none.
            if (mTeam != null && mCompetition != null) {
                mSendTag.sendTag(getActivity(),
                        mTag.getEquipe_classements(mTeam.getSlug(), mCompetition.getName()));
            }
        }
    }
}
