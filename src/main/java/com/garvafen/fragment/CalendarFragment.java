package com.garvafen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvafen.R;
import com.garvafen.activity.FilterActivity;
import com.garvafen.activity.FilterActivity_;
import com.garvafen.adapter.recycler.CalendarAdapter;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.data.DataCompetitionsEvent;
import com.garvafen.events.data.DataDaysEvent;
import com.garvafen.events.data.DataFilterUpdateEvent;
import com.garvafen.events.data.DataMatchesEvent;
import com.garvafen.events.info.InfoCompetitionListEvent;
import com.garvafen.events.info.InfoDaysEvent;
import com.garvafen.events.info.InfoMatchesEvent;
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

/**
 * Loading runs as a chain: team, then competitions, then days, then matches. Each step reads the
 * database and is re-triggered when the matching Info event reports a network update.
 */
@EFragment(R.layout.fragment_calendar)
public class CalendarFragment extends GarvaFenFragment {

    public static final String EXTRA_FILTER_TEAM = "extra_filter_team";

    @FragmentArg(EXTRA_FILTER_TEAM)
    String mArgTeam;

    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;

    @ViewById(R.id.recycler_view_match)
    RecyclerView mRecyclerView;

    @ViewById(R.id.calendar_filter_fab)
    FABButton mFilterFab;

    private CalendarAdapter mAdapter;

    private Competition mCompetition;
    private Day mDay;
    private Team mTeam;

    @AfterViews
    public void afterViews() {
        // The swipe layout is used only as a spinner; pull-to-refresh is off.
        mRefreshLayout.setEnabled(false);

        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
        mRecyclerView.setOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // The button moves opposite to the scroll with no bound: after 300 px
                        // scrolled down its translation is -300.
                        float translation = mFilterFab.getTranslationY() - dy;
                        mFilterFab.setTranslationY(translation);
                    }
                }
        );
        mRecyclerView.setHasFixedSize(false);

        // UI
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter = new CalendarAdapter(getActivity(), new ArrayList<>());
        mRecyclerView.setAdapter(mAdapter);

        loadFilters();
    }

    /**
     * Appelé lors du changement d'équipe
     *
     * @param event
     */
    public void onEventMainThread(InfoRubriqueUpdateEvent event) {
        if (!event.isError()) {
            setArgTeam(event.getRubriqueId());
        }
    }

    /**
     * A new team drops the competition and day so that defaults are chosen again.
     */
    public void setArgTeam(String team) {
        mArgTeam = team;
        mCompetition = null;
        mDay = null;

        loadFilters();
    }

    /**
     * Si on passe un slug d'équipe, on charge la liste des compétitions
     */
    public void loadFilters() {
        mRefreshLayout.setRefreshing(true);
        // When no team matches, nothing is requested and the spinner stays on.
        mTeam = mDBReadUtils.getTeam(getDataBaseHelper(), mArgTeam);

        if (mTeam != null) {
            mDBReadUtils.getCompetitions(getDataBaseHelper(), mTeam);
        }
    }

    /**
     * Retour de vérification de si on a bien pu mettre à jour la liste des compétitions
     *
     * @param event
     */
    public void onEventMainThread(InfoCompetitionListEvent event) {
        if (!event.isError()) {
            mDBReadUtils.getCompetitions(getDataBaseHelper(), mTeam);
        }
    }

    /**
     * Lors de la récupération de la liste des compétitions, on choisi une compétition par défaut
     * et on charge les journées de cette compétition
     *
     * @param event
     */
    public void onEventMainThread(DataCompetitionsEvent event) {
        // A competition already chosen, by default or in the filter screen, is kept; otherwise the
        // first one is taken.
        if (mCompetition == null && event.getCompetitions().size() > 0) {
            mCompetition = event.getCompetitions().get(0);
        }
        if (mCompetition != null) {
            mDBReadUtils.getDays(getDataBaseHelper(), mCompetition);
        }
    }

    /**
     * Retour de vérification de si on a bien pu mettre à jour la liste des journees d'une
     * compétition
     *
     * @param event
     */
    public void onEventMainThread(InfoDaysEvent event) {
        if (event.isError()) {
            mRefreshLayout.setRefreshing(false);
        } else {
            if (mCompetition == null) {
                mCompetition = event.getCompetition();
            }
            if (mCompetition != null) {
                mDBReadUtils.getDays(getDataBaseHelper(), mCompetition);
            }
        }
    }

    /**
     * Lors de la récupération de la liste des journees, on choisit une journée par défaut
     * et on charge les matchs de cette journee
     *
     * @param event
     */
    public void onEventMainThread(DataDaysEvent event) {
        // Days of another competition, or none at all, end the chain here.
        if (!event.getCompetition().equals(mCompetition) || event.getDays().size() == 0) {
            mRefreshLayout.setRefreshing(false);
            return;
        }
        // Default day: the first one in list order that is not past; when all are past, the last
        // one. With J1 to J10 past out of J1 to J38, J11 is picked; with all past, J38.
        if (mDay == null) {
            mDay = event.getDays().get(event.getDays().size() - 1);
            for (Day day : event.getDays()) {
                if (!day.isPast()) {
                    mDay = day;
                    break;
                }
            }
            mAdapter.setFilters(mCompetition, mDay);
            mAdapter.notifyDataSetChanged();
        }
        // Matches are fetched even when the day was already set.
        mNetworkUtils.getMatches(getDataBaseHelper(), mCompetition, mDay, mTeam);
    }

    /**
     * Retour de vérification de si on a bien pu mettre à jour la liste des matchs d'une
     * compétition pour une journee donnée
     *
     * @param event
     */
    public void onEventMainThread(InfoMatchesEvent event) {
        if (event.isError()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Reading from the database also runs after an error, so stored matches still show.
        if (mTeam != null && mTeam.equals(event.getTeam()) && mCompetition != null && mDay != null) {
            loadMatches();
        }
    }

    private void loadMatches() {
        mDBReadUtils.getMatches(getDataBaseHelper(), mCompetition, mDay, mTeam);
    }

    /**
     * Matchs stockés en base
     *
     * @param event
     */
    public void onEventMainThread(DataMatchesEvent event) {
        // Results for another team, competition or day are dropped, so late answers do not
        // overwrite the current filters.
        if (event.getTeam().equals(mTeam) && event.getCompetition().equals(mCompetition) && event.getDay().equals(mDay)) {
            mAdapter.setFilters(mCompetition, mDay);
            mAdapter.setMatches(event.getMatches());
            mAdapter.notifyDataSetChanged();
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A sticky event is used so that a choice made in the filter screen is still picked up
        // when this screen resumes.
        onStickyEvent(mEventManager.getSticky(DataFilterUpdateEvent.class));
    }

    /**
     * Prise en compte de la compétition et de la journée choisies dans l'écran de filtre
     *
     * @param event
     */
    public void onStickyEvent(DataFilterUpdateEvent event) {
        // Only the filter type this fragment passes to the filter screen is handled.
        if (event != null && event.getFilterFlag() == FilterActivity.FLAG_FILTER_TYPE_CALENDAR) {
            if (event.getCompetition() != null) {
                mCompetition = event.getCompetition();
            }
            if (event.getDay() != null) {
                mRefreshLayout.setRefreshing(true);
                mDay = event.getDay();
                mAdapter.setFilters(mCompetition, mDay);
                // The old day's matches are cleared before the new ones arrive.
                mAdapter.setMatches(new ArrayList<>());
                mAdapter.notifyDataSetChanged();
                mNetworkUtils.getMatches(getDataBaseHelper(), mCompetition, mDay, mTeam);
            }
        }
    }

    /**
     * On appelle un nouveau écran de choix d'une compétition
     */
    @Click(R.id.calendar_filter_fab)
    public void onFilterButtonClick() {
        // Only names are passed; the competition and day extras are left out when nothing is
        // chosen yet.
        FilterActivity_.IntentBuilder_ intentBuilder = FilterActivity_.intent(this)
                .extra(FilterActivity.EXTRA_FILTER_TYPE, FilterActivity.FLAG_FILTER_TYPE_CALENDAR)
                .extra(EXTRA_FILTER_TEAM, mArgTeam);

        if (mCompetition != null) {
            intentBuilder.extra(FilterActivity.EXTRA_FILTER_COMPET, mCompetition.getName());
        }
        if (mDay != null) {
            intentBuilder.extra(FilterActivity.EXTRA_FILTER_DAY, mDay.getName());
        }
        intentBuilder.start();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tag needs both the team slug and the competition name.
        if (isVisibleToUser && mTeam != null && mCompetition != null) {
            mSendTag.sendTag(getActivity(), mTag.getEquipe_calendrier_resultats(mTeam.getSlug(), mCompetition.getName()));
        }
    }


}
