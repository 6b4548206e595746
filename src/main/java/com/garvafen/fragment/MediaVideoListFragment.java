/*
 * Shows a two-column grid of videos for one section and keeps it fresh through a chain of network
 * and database calls whose results come back as bus events. At build time the section is read from
 * the local database on a background thread to set the global ad page ids, and then cached videos
 * are read on the UI thread. A refresh (on resume, a swipe, or a tap on the error text) calls
 * getDMVideos. Its InfoDMVideosEvent triggers a database read and getVideos. InfoVideosEvent then
 * either shows the error or triggers a final database read, and each DataVideosEvent pushes the
 * list into the adapter. The visibility flag is shared by these handlers and decides whether the
 * spinner keeps turning when database data arrives.
 */
package com.garvafen.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.garvafen.AdTag;
import com.garvafen.R;
import com.garvafen.activity.HomeActivity;
import com.garvafen.activity.VideoPlayerActivity_;
import com.garvafen.adapter.recycler.VideoListAdapter;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.data.DataVideosEvent;
import com.garvafen.events.info.InfoDMVideosEvent;
import com.garvafen.events.info.InfoEvent;
import com.garvafen.events.info.InfoVideosEvent;
import com.garvafen.models.Rubrique;
import com.garvafen.models.Video;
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
public class MediaVideoListFragment extends GarvaFenFragment {

    public static final String ARG_LABEL_RUBRIQUE = "EXTRA_LABEL_RUBRIQUE";
    public static final String ARG_ID_RUBRIQUE = "EXTRA_ID_RUBRIQUE";
    public static final String ARG_LABEL_RUBRIQUE_PARENT = "EXTRA_LABEL_RUBRIQUE_PARENT";

    @FragmentArg(ARG_ID_RUBRIQUE)
    String mArgIdRubrique;

    @FragmentArg(ARG_LABEL_RUBRIQUE)
    String mArgLabelRubrique;

    @FragmentArg(ARG_LABEL_RUBRIQUE_PARENT)
    String mArgLabelRubriqueParent;

    @ViewById(R.id.listCustomActionBar)
    CustomActionBar mCustomActionBar;
    @ViewById(R.id.recycler_view)
    QuickReturnRecyclerView mRecyclerView;
    @ViewById(R.id.swipe_container)
    SwipeRefreshLayout mRefreshLayout;
    @ViewById(R.id.errorMessage)
    TextView mErrorMessage;

    private VideoListAdapter mAdapter;
    private Rubrique mRubrique;
    /**
     * Passed to setRefreshing on every DataVideosEvent. It is true from startLoading until a
     * usable InfoVideosEvent, so cached results that arrive mid-refresh leave the spinner running.
     */
    private boolean visibility;

    @AfterViews
    public void buildView() {
        mRecyclerView.setHasFixedSize(false);
        mSendTag.sendTag(getActivity(), mTag.getEquipe_listing_videos("psg"));
        mCustomActionBar.setVisibility(View.VISIBLE);
        mCustomActionBar.switchArrowByDrawerToggle();
        mCustomActionBar.setBackgroundColor(getResources().getColor(R.color.color_black));
        mCustomActionBar.setTitle(getString(R.string.header_videos));

        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        // With 2 columns, positions 0 and 3 span both cells, so the rows are: item 0 alone, items
        // 1 and 2, item 3 alone, then pairs 4-5, 6-7 and so on.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items 0 and 3 take the full row width
                if(position == 3 || position == 0)
                    return 2;
                else
                    return 1;
            }
        });
        mRecyclerView.setPadding(0, 0, 0, 0);
        ((HomeActivity) getActivity()).setTitleRubrique(mArgLabelRubrique);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and is filled later by DataVideosEvent. The last
        // argument is the negation of the abo preference.
        mAdapter = new VideoListAdapter(getGarvaFenActivity(), this, new ArrayList<Video>(), 0,
                !mUserPrefs.abo().get());
        mRecyclerView.setAdapter(mAdapter);
        visibility = true;
        // loadRubrique runs on a background thread and ends by calling loadElements, which
        // AndroidAnnotations moves back to the UI thread.
        loadRubrique();
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startLoading();
            }
        });

    }

    /**
     * The ids written to the static AdTag fields are global and are seen by any screen that reads
     * them. When the section is not found, all three are reset to null. When it is found, DETAIL
     * and SWIPE both take the article page id and HOME takes the section page id.
     */
    @Background
    public void loadRubrique(){
        mRubrique = mDBReadUtils.getRubrique(getDataBaseHelper(), mArgIdRubrique, mArgLabelRubrique, mArgLabelRubriqueParent);
        if (mRubrique == null) {
            AdTag.HOME_PAGE_ID = null;
            AdTag.DETAIL_PAGE_ID = null;
            AdTag.SWIPE_PAGE_ID = null;
        } else {
            AdTag.HOME_PAGE_ID = mRubrique.getMobile_rub_page_id();
            AdTag.DETAIL_PAGE_ID = mRubrique.getMobile_art_page_id();
            AdTag.SWIPE_PAGE_ID = mRubrique.getMobile_art_page_id();
        }
        loadElements();
    }

    @UiThread
    public void loadElements(){
        try{
            // The read does not return the videos here; they arrive later as a DataVideosEvent.
            mDBReadUtils.getVideos(getDataBaseHelper());
        }catch (Exception e){

        }
    }

    /**
     * The list index indexes both the title list and the id list, so the two must stay aligned.
     */
    public void onClickVideo(int index){
        // The tracking tag uses the title at index, and the player receives the id at the same
        // index plus this fragment's section label.
        mSendTag.sendTag(getActivity(), mTag.getEquipe_videos("psg",
                mAdapter.getListVideosMini().get(index).getTitle()));
        VideoPlayerActivity_.intent(getActivity()).
                mVideoId(mAdapter.getListVideosMiniId().get(index)).
                mLabelRubrique(mArgLabelRubrique).
                start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen starts a full network refresh, not only the first display.
        startLoading();
        if(mAdapter != null)
            mAdapter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdapter != null)
            mAdapter.onDestroy();
    }
    /**
     * Turns the spinner on and re-arms visibility before the first network step, so every entry
     * point (resume, swipe, error tap) starts the chain in the same state.
     */
    private void startLoading() {
        mRefreshLayout.setRefreshing(true);
        visibility = true;
        mNetworkUtils.getDMVideos(getDataBaseHelper());
    }



    InfoDMVideosEvent event;
    public void onEventMainThread(InfoDMVideosEvent event) {
        // An error here does not stop the chain: the database is read and the second request is
        // sent whatever the outcome. Only an error event is stored in the field.
        if(event.isError())
            this.event=event;
        mDBReadUtils.getVideos(getDataBaseHelper());
        mNetworkUtils.getVideos(getDataBaseHelper());
    }
    public void onEventMainThread(InfoVideosEvent event) {
        // The error screen appears only when there is nothing to show. For example, with 10 videos
        // already listed, an error takes the else branch: the list stays, visibility turns false,
        // and the cached data is read again, which stops the spinner.
        if (event.isError() && (mAdapter == null || mAdapter.getListVideosMini() == null || mAdapter.getListVideosMini().isEmpty())) {
            onNetworkError(event);
        }
        else{
            visibility = false;
            mDBReadUtils.getVideos(getDataBaseHelper());
        }
    }

    /**
     * Replaces the grid with the error text. Tapping that text retries through
     * onErrorMessageClick.
     */
    private void onNetworkError(InfoEvent event) {
        mRefreshLayout.setRefreshing(false);
        mErrorMessage.setVisibility(View.VISIBLE);
        mErrorMessage.setText(event.getErrorMessage());
        mRecyclerView.setVisibility(View.GONE);
    }

    public void onEventMainThread(DataVideosEvent event) {
        // Runs before the null check, so a null video list still updates the spinner but leaves
        // the views unchanged.
        mRefreshLayout.setRefreshing(visibility);
        if (event.getVideos() != null) {
            mErrorMessage.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.setListVideosMini(event.getVideos());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Click(R.id.errorMessage)
    void onErrorMessageClick() {
        // The grid is shown again only once a DataVideosEvent with videos arrives; until then
        // neither the message nor the list is visible.
        mErrorMessage.setVisibility(View.GONE);
        startLoading();
    }
}
