/*
 * Lists the comments of one article under a header that returns as the list scrolls, and shows
 * their count in that header. refresh first reads stored comments from the database and then asks
 * the network for fresh ones. An InfoCommentaryEvent for this article causes a second database
 * read. Each DataCommentaryEvent for the article replaces the adapter's list and the count. The
 * visibility flag tracks the header's comment button: refresh shows it and sets the flag, and the
 * first data event after a network reply hides it.
 */
package com.garvafen.fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garvafen.R;
import com.garvafen.adapter.recycler.CommentaryListAdapter;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.data.DataCommentaryEvent;
import com.garvafen.events.info.InfoCommentaryEvent;
import com.garvafen.models.Commentary;
import com.garvafen.widget.ViewHeaderCommentary;
import com.garvafen.widget.recyclerView.QuickReturnRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_commentary_list)
public class CommentaryListFragment extends GarvaFenFragment {

    //REGION CONST
    public static final String ARG_ID_ARTICLE = "ARG_ID_ARTICLE";
    //ENDREGION

    //REGION Fragment argument
    @FragmentArg(ARG_ID_ARTICLE)
    String mArgIdArticle;
    //ENDREGION

    //Region Views
    @ViewById(R.id.recycler_view)
    QuickReturnRecyclerView mRecyclerView;

    @ViewById(R.id.header)
    View mHeader;

    @ViewById(R.id.headercommentary)
    ViewHeaderCommentary mHeaderCommentary;
    //END REGION

    //REGION recycler view
    private LinearLayoutManager mLayoutManager;
    private CommentaryListAdapter mAdapter;
    //ENDREGION
    private boolean visibility;


    @AfterViews
    public void buildView() {
        mRecyclerView.setHasFixedSize(false);
        //Set header
        mHeaderCommentary.setActionBarVisibility(View.VISIBLE, getActivity());
        // The header receives the same article id this fragment loads, before the first refresh.
        mHeaderCommentary.setArticleId(mArgIdArticle);
        //Set the LinearLayoutManager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        //Set the CommentaryListAdapter
        mAdapter = new CommentaryListAdapter(getActivity(), new ArrayList<Commentary>());
        mRecyclerView.setAdapter(mAdapter);
        // mHeader is the view that scrolls away and comes back with the list, with no extra
        // offset.
        mRecyclerView.setReturningView(mHeader);
        mRecyclerView.setOffset(0);
        // Starts the first database read and network request as soon as the views exist.
        refresh(mArgIdArticle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume runs refresh again, so stored comments are read anew and a fresh network
        // request goes out.
        refresh(mArgIdArticle);
    }

    public void onEventMainThread(InfoCommentaryEvent event) {
        // Only events for this article count, and the ids are compared without regard to case.
        // Clearing the flag makes the next matching data event hide the header's comment button.
        if (mArgIdArticle.equalsIgnoreCase(event.getIdArticle())) {
            visibility = false;
            mDBReadUtils.getCommentary(getDataBaseHelper(), mArgIdArticle);
        }
    }


    public void onEventMainThread(DataCommentaryEvent event) {
        // Events with a null list or for another article are ignored, so they never clear the list
        // shown.
        if (event.getCommentaries() != null && event.getIdArticle().equals(mArgIdArticle)) {
            // Only the first data event after a network reply hides the button. Later ones find
            // the flag set and leave it alone.
            if (!visibility) {
                visibility = true;
                mHeaderCommentary.setFabCommentaryVisibility(false);
            }
            updateUi(event.getCommentaries());
        }
    }


    /**
     * Also serves as a way to switch the fragment to another article. A null id skips all requests
     * and shows an empty list with a count of 0.
     */
    public void refresh(String articleId) {
        mArgIdArticle = articleId;
        if (mArgIdArticle != null) {
            mDBReadUtils.getCommentary(getDataBaseHelper(), mArgIdArticle);
            visibility = true;
            mHeaderCommentary.setFabCommentaryVisibility(true);
            mNetworkUtils.getCommentaryForArticle(getDataBaseHelper(), mArgIdArticle);
        } else {
            updateUi(null);
        }
    }

    /**
     * A null list counts as 0 for the header. The adapter still receives the null as is.
     */
    private void updateUi(@Nullable List<Commentary> commentaries) {
        if (commentaries != null) {
            mHeaderCommentary.setCount(commentaries.size());
        } else {
            mHeaderCommentary.setCount(0);
        }
        mAdapter.setListCommentary(commentaries);
        mAdapter.notifyDataSetChanged();
    }
}
