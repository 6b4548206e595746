/*
 * Shows the photo galleries of one section in a two-column grid with pull-to-refresh and a
 * tappable error message. When the views are built, loadRubrique reads the section on a background
 * thread, stores its ad page ids in static AdTag fields, then reads the stored galleries on the UI
 * thread. Every resume, pull or error tap asks the network for galleries. A matching
 * InfoArticlesEvent leads either to another database read or to the error view, and each
 * DataArticlesEvent fills the adapter. The visibility flag keeps the spinner running for data
 * events that arrive before the first network reply. Nothing here sets it back to true, so later
 * data events stop the spinner.
 */
package com.garvafen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.garvafen.AdTag;
import com.garvafen.R;
import com.garvafen.activity.HomeActivity;
import com.garvafen.activity.PhotosViewerActivity_;
import com.garvafen.adapter.recycler.PhotoListAdapter;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.data.DataArticlesEvent;
import com.garvafen.events.info.InfoArticlesEvent;
import com.garvafen.models.ArticleMini;
import com.garvafen.models.Rubrique;
import com.garvafen.widget.actionbar.CustomActionBar;
import com.garvafen.widget.recyclerView.QuickReturnRecyclerView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_article_list)
public class MediaListFragment extends GarvaFenFragment {

    //REGION CONST
    public static final String ARG_ID_RUBRIQUE = "EXTRA_ID_RUBRIQUE";
    public static final String ARG_LABEL_RUBRIQUE = "EXTRA_LABEL_RUBRIQUE";
    public static final String ARG_LABEL_RUBRIQUE_PARENT = "EXTRA_LABEL_RUBRIQUE_PARENT";
    //ENDREGION


    //REGION Views
    @ViewById(R.id.listCustomActionBar)
    CustomActionBar mCustomActionBar;

    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;

    @ViewById(R.id.recycler_view)
    QuickReturnRecyclerView mRecyclerView;

    @ViewById(R.id.errorMessage)
    TextView mErrorMessage;

    //ENDREGION

    //REGION FRAGMENT ARGUMENT
    @FragmentArg(ARG_ID_RUBRIQUE)
    String mArgIdRubrique;

    @FragmentArg(ARG_LABEL_RUBRIQUE)
    String mArgLabelRubrique;

    @FragmentArg(ARG_LABEL_RUBRIQUE_PARENT)
    String mArgLabelRubriqueParent;
    //ENDREGION

    //REGION SELFVARIABLES
    private PhotoListAdapter mAdapter;
    private Rubrique mRubrique;
    private boolean visibility;
    //ENDREGION

    //REGION BUILDER
    @AfterViews
    public void buildView() {
        mRecyclerView.setHasFixedSize(false);
        mSendTag.sendTag(getActivity(), mTag.getEquipe_listing_diapormas_photos("psg"));
        mCustomActionBar.setVisibility(View.VISIBLE);
        mCustomActionBar.switchArrowByDrawerToggle();
        mCustomActionBar.setBackgroundColor(getResources().getColor(R.color.color_black));
        mCustomActionBar.setTitle(getString(R.string.header_photos));
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: item 0 fills the first row and items 1 and 2 share the second. Item 3
                // fills the third row, then items 4 and 5 share the fourth, and so on in pairs.
                return position == 3 || position == 0 ? 2 : 1;
            }
        });
        mRecyclerView.setPadding(0, 0, 0, 0);
        ((HomeActivity) getActivity()).setTitleRubrique(mArgLabelRubrique);
        mRecyclerView.setLayoutManager(layoutManager);
        // Starts with an empty list. The last argument turns ads in the list on only when the abo
        // preference is false.
        mAdapter = new PhotoListAdapter(getGarvaFenActivity(), this, new ArrayList<ArticleMini>(), 0, !mUserPrefs.abo().get());
        mRecyclerView.setAdapter(mAdapter);
        // Keeps the spinner running for cached data that arrives before the network reply.
        visibility = true;
        loadRubrique();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoading();
            }
        });

    }
    //ENDREGION

    @Background
    public void loadRubrique() {
        // Runs on a background thread. The two labels are passed along with the id to the section
        // lookup.
        mRubrique = mDBReadUtils.getRubrique(getDataBaseHelper(), mArgIdRubrique, mArgLabelRubrique, mArgLabelRubriqueParent);
        if (mRubrique == null) {
            // With no section found, all three static page ids are cleared, so later ad requests
            // that read them get null.
            AdTag.HOME_PAGE_ID = null;
            AdTag.DETAIL_PAGE_ID = null;
            AdTag.SWIPE_PAGE_ID = null;
        } else {
            AdTag.HOME_PAGE_ID = mRubrique.getMobile_rub_page_id();
            AdTag.DETAIL_PAGE_ID = mRubrique.getMobile_art_page_id();
            // The detail and swipe ids both come from the section's article page id.
            AdTag.SWIPE_PAGE_ID = mRubrique.getMobile_art_page_id();
        }
        // Called from the background thread, but @UiThread posts the database read to the main
        // thread.
        loadElements();
    }

    @UiThread
    public void loadElements() {
        // A failing read is swallowed, and the list keeps whatever it already showed.
        try {
            mDBReadUtils.getArticles(getDataBaseHelper(), mArgIdRubrique);
        } catch (Exception e) {
            //getArticles can fail
        }
    }


    /**
     * The list index also indexes the id list.
     */
    public void onClickArticle(int index) {
        // The same index selects the title from the article list and the id from the id list, so
        // it must be in range for both.
        mSendTag.sendTag(getActivity(), mTag.getEquipe_diaporama_photos("psg", mAdapter.getListArticleMini().get(index).getTitre()));
        // Resets the viewer's static pager position to 0 before the viewer starts.
        PhotosViewerFragment.POS_PAGER = 0;

        PhotosViewerActivity_
                .intent(getActivity())
                .mLabelRubrique(mArgLabelRubrique)
                .mArticleId(mAdapter.getListArticleMiniId().get(index))
                .mArgIdRubrique(mArgIdRubrique)
                .mNeedToLoad(true)
                .start();
    }

    //REGION LIFECYCLE
    @Override
    public void onResume() {
        super.onResume();
        // Every resume shows the spinner and sends a new network request for this section.
        startLoading();
        if (mAdapter != null)
            mAdapter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null)
            mAdapter.onDestroy();
    }

    private void startLoading() {
        // Turns the spinner on. A data event or a network error turns it off again.
        mRefreshLayout.setRefreshing(true);
        mNetworkUtils.getArticles(getDataBaseHelper(), mArgIdRubrique);
    }

    public void onEventMainThread(InfoArticlesEvent articlesEvent) {
        // Events for other sections are ignored, and the ids are compared without regard to case.
        if (mArgIdRubrique.equalsIgnoreCase(articlesEvent.getIdRubrique())) {// is it the good rubrique ?
            // The error view appears only when there is nothing to show. When items are already
            // listed, an error is handled like success: the database is read again and the current
            // list stays.
            if (articlesEvent.isError() && (mAdapter == null || mAdapter.getListArticleMini() == null || mAdapter.getListArticleMini().isEmpty())) {
                onNetworkError(articlesEvent);
            } else {
                // Makes the data event from this read stop the spinner.
                visibility = false;
                mDBReadUtils.getArticles(getDataBaseHelper(), mArgIdRubrique);
            }
        }
    }

    private void onNetworkError(InfoArticlesEvent infoArticlesEvent) {
        // Stops the spinner and shows the message in place of the list.
        mRefreshLayout.setRefreshing(false);
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(infoArticlesEvent.getErrorMessage());
        mRecyclerView.setVisibility(View.GONE);
    }

    public void onEventMainThread(DataArticlesEvent articlesEvent) {
        // Runs before the null check, so even an event with no articles updates the spinner.
        mRefreshLayout.setRefreshing(visibility);
        if (articlesEvent.getArticles() != null) {
            mErrorMessage.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setListArticleMini(articlesEvent.getArticles());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Click(R.id.errorMessage)
    void onErrorMessageClick() {
        // Hides the message and retries the network load, and the spinner shows again.
        mErrorMessage.setVisibility(View.GONE);
        startLoading();
    }
    //ENDREGION

}
