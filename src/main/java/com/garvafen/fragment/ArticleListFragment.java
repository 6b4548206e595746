/*
 * Shows the articles of one rubrique as a refreshable list, plus an optional live block for the
 * rubrique's team. buildView sets up the adapter and starts two paths. loadRubrique reads the
 * rubrique from the database on a background thread and sets the shared AdTag page ids.
 * startLoading asks the network for the articles and, when a team matches the id, for its lives.
 * Results come back as main-thread events: network info events trigger a database reread, and the
 * data event is the only place the article list reaches the adapter.
 */
package com.garvafen.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.garvafen.AdTag;
import com.garvafen.Constants;
import com.garvafen.R;
import com.garvafen.activity.HomeActivity;
import com.garvafen.adapter.recycler.ArticleListAdapter;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.data.DataArticlesEvent;
import com.garvafen.events.info.InfoArticlesEvent;
import com.garvafen.events.info.InfoLivesEvent;
import com.garvafen.events.info.InfoRubriqueUpdateEvent;
import com.garvafen.models.Rubrique;
import com.garvafen.models.Team;
import com.garvafen.widget.recyclerView.QuickReturnRecyclerView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Fragment qui contiens une liste d'articles (mosaique) à partir d'un ID de Rubrique
 * Le niveau de la Rubrique ne compte pas.
 * <p/>
 * Il faut instantier la classe avec l'ID de la rubrique en argument
 */
@EFragment(R.layout.fragment_article_list)
public class ArticleListFragment extends GarvaFenFragment {

    public static final String ARG_ID_RUBRIQUE = "EXTRA_ID_RUBRIQUE";
    public static final String ARG_LABEL_RUBRIQUE = "EXTRA_LABEL_RUBRIQUE";
    public static final String ARG_LABEL_RUBRIQUE_PARENT = "EXTRA_LABEL_RUBRIQUE_PARENT";

    /**
     * Shared by every instance, so the last fragment built overwrites them; loadRubrique also
     * replaces the parent label with the team slug when a team is found.
     */
    public static String LABEL_RUBRIQUE = "";
    public static String LABEL_RUBRIQUE_PARENT = "";

    @ViewById(R.id.recycler_view)
    QuickReturnRecyclerView mRecyclerView;

    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;

    @ViewById(R.id.errorMessage)
    TextView mErrorMessage;

    @FragmentArg(ARG_ID_RUBRIQUE)
    String mArgIdRubrique;

    @FragmentArg(ARG_LABEL_RUBRIQUE)
    String mArgLabelRubrique;

    @FragmentArg(ARG_LABEL_RUBRIQUE_PARENT)
    String mArgLabelRubriqueParent;

    private ArticleListAdapter mAdapter;

    private Activity mCtx;

    private Team mTeam;

    private Rubrique mRubrique;

    /**
     * True until the first InfoArticlesEvent for this rubrique; the DataArticlesEvent handler
     * passes it to setRefreshing, so the spinner keeps turning for database results that arrive
     * before the network load has reported.
     */
    private boolean visibility;

    @AfterViews
    public void buildView() {
        ((HomeActivity) getActivity()).setFabVisibility(false);
        mRefreshLayout.setRefreshing(true);
        mRecyclerView.setHasFixedSize(false);

        LABEL_RUBRIQUE = mArgLabelRubrique;
        LABEL_RUBRIQUE_PARENT = mArgLabelRubriqueParent;

        // UI
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter starts with an empty list; the last argument is the negation of the abo
        // preference.
        mAdapter = new ArticleListAdapter(getGarvaFenActivity(), this, new ArrayList<>(), null,
                !mUserPrefs.abo().get().booleanValue());

        mRecyclerView.setAdapter(mAdapter);

        visibility = true;

        // A pull refresh restarts the network loads and reloads the adapter's banners;
        // loadRubrique is not rerun, so the ad page ids stay as they were.
        mRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        startLoading();
                        mAdapter.refreshAllBanners();
                    }
                }
        );

        loadRubrique();
        startLoading();
    }

    @UiThread
    public void bind(Context ctx) {
        // Throws ClassCastException unless the context is an Activity.
        mCtx = (Activity) ctx;
    }

    /**
     * On update l'ID de la rubrique
     *
     * @param event
     */
    public void onEventMainThread(final InfoRubriqueUpdateEvent event) {
        if (!event.isError()) {
            // The new id replaces the fragment argument in memory, so every later event filter and
            // getIdRubrique use it; the old live block is cleared so it does not show under the
            // new rubrique.
            mArgIdRubrique = event.getRubriqueId();
            mRefreshLayout.setRefreshing(true);
            if (mAdapter != null) {
                mAdapter.setLiveBloc(null);
            }
            loadRubrique();
            startLoading();
        }
    }

    @Background
    public void loadRubrique() {
        mRubrique = mDBReadUtils.getRubrique(getDataBaseHelper(), mArgIdRubrique);

        if (mRubrique == null) {
            // Rubrique inconnue : aucun identifiant de page pub
            AdTag.HOME_PAGE_ID = null;
            AdTag.DETAIL_PAGE_ID = null;
            AdTag.SWIPE_PAGE_ID = null;
        } else {

            AdTag.HOME_PAGE_ID = mRubrique.getMobile_rub_page_id();
            AdTag.DETAIL_PAGE_ID = mRubrique.getMobile_art_page_id();
            AdTag.SWIPE_PAGE_ID = mRubrique.getMobile_rub_page_id();

            // For the PSG rubrique, a second lookup with the news menu label and this fragment's
            // label may give more specific page ids; when it finds nothing, the ids from the first
            // lookup stay.
            if (mRubrique.getIdRubrique().equals(Constants.RUBRIQUE_ID_PSG)) {
                Rubrique r = mDBReadUtils.getRubrique(getDataBaseHelper(), mArgIdRubrique,
                        Constants.MENU_PSG_NEWS_LABEL, mArgLabelRubrique);
                if (r != null) {
                    AdTag.HOME_PAGE_ID = r.getMobile_rub_page_id();
                    AdTag.DETAIL_PAGE_ID = r.getMobile_art_page_id();
                    AdTag.SWIPE_PAGE_ID = r.getMobile_rub_page_id();
                }
            }
            mTeam = mDBReadUtils.getTeam(getDataBaseHelper(), mRubrique.getIdRubrique());
            if (mTeam != null) {
                LABEL_RUBRIQUE_PARENT = mTeam.getSlug();
            }

            // The return value is unused; articles reach the screen only through the
            // DataArticlesEvent handler.
            mDBReadUtils.getArticles(getDataBaseHelper(), mArgIdRubrique);
        }

        // Runs whether or not the rubrique was found, so a rubrique change always starts at the
        // top of the list.
        scrollToTop();
    }

    @UiThread
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null) {
            mAdapter.onDestroy();
        }
    }

    private void startLoading() {
        // The team is looked up by the rubrique id itself; when none matches, no lives are
        // requested and the adapter keeps its previous team slug.
        mNetworkUtils.getArticles(getDataBaseHelper(), mArgIdRubrique);

        mTeam = mDBReadUtils.getTeam(getDataBaseHelper(), mArgIdRubrique);
        if (mTeam != null) {
            mNetworkUtils.getLives(getDataBaseHelper(), mTeam);
            mAdapter.setTeamSlug(mTeam.getSlug());
        }
    }

    public void onEventMainThread(InfoArticlesEvent event) {
        // Events for other rubriques are ignored, and the id comparison ignores case.
        if (mArgIdRubrique.equalsIgnoreCase(event.getIdRubrique())) {
            if (event.isError()) {
                // si la liste ne contient rien mais erreurs
                if (mAdapter == null || mAdapter.getListArticleMini() == null || mAdapter.getListArticleMini().isEmpty()) {
                    onNetworkError(event);
                }
            }

            // The database is reread even after an error, so cached articles still show; clearing
            // the flag lets the next data event stop the spinner.
            mDBReadUtils.getArticles(getDataBaseHelper(), mArgIdRubrique);
            visibility = false;
        }
    }

    public void onEventMainThread(final InfoLivesEvent event) {
        // Only lives for the team found by the last startLoading count; an empty list returns
        // early and leaves any earlier live block on screen, and only the first live is passed to
        // the adapter.
        if (!event.isError() && event.getTeam().equals(mTeam)) {
            if (event.getLives().size() == 0) {
                return;
            }
            mErrorMessage.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
            mAdapter.setLiveBloc(event.getLives().get(0));
            mAdapter.notifyDataChanged();

        }
    }

    /**
     * Replaces the list with the event's error text; a click on that text retries through
     * onErrorMessageClick.
     */
    private void onNetworkError(InfoArticlesEvent event) {
        mRefreshLayout.setRefreshing(false);
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(event.getErrorMessage());
        mRefreshLayout.setVisibility(View.GONE);
    }

    public void onEventMainThread(DataArticlesEvent event) {
        // A null list is ignored; an empty one shows the error view, with whatever text it already
        // holds, and hides the list.
        if (event.getArticles() != null && event.getRubriqueId().equals(mArgIdRubrique)) {
            if (event.getArticles().size() != 0) {
                mRefreshLayout.setRefreshing(visibility);
                mErrorMessage.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                if (mAdapter != null) {
                    mAdapter.setListArticleMini(event.getArticles());
                    mAdapter.notifyDataChanged();
                }
            } else {
                mErrorMessage.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
            }
        }
    }

    @Click(R.id.errorMessage)
    void onErrorMessageClick() {
        mErrorMessage.setVisibility(View.GONE);
        // Only the network load restarts; the rubrique and the ad page ids are not reread.
        startLoading();
    }

    public String getIdRubrique() {
        return mArgIdRubrique;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // No tag is sent before a team has been found, for example when the hint arrives before
        // buildView has run.
        if (isVisibleToUser && mTeam != null) {
            mSendTag.sendTag(getActivity(), mTag.getEquipe_actus(mTeam.getSlug()));
        }
    }


}
