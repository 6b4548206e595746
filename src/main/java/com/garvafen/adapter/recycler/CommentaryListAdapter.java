/*
 * Shows commentaries in a RecyclerView: the first row uses a header view with its action bar made
 * visible, and every other row uses a plain commentary view.
 */
package com.garvafen.adapter.recycler;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garvafen.models.Commentary;
import com.garvafen.widget.ViewCommentary;
import com.garvafen.widget.ViewCommentaryWithHeader;
import com.garvafen.widget.ViewCommentaryWithHeader_;
import com.garvafen.widget.ViewCommentary_;

import java.util.ArrayList;
import java.util.List;

public class CommentaryListAdapter extends RecyclerView.Adapter<CommentaryListAdapter.ViewHolder> {


	/**
	 * The adapter's own copy, so later adds or removes on the caller's list do not reach it;
	 * setListCommentary refills it.
	 */
	private final List<Commentary> mListCommentary = new ArrayList<Commentary>();
	private Activity mCtx;

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		ViewCommentary view;

		//if we are on first view, we build the viewWithHeader
		if (viewType == 0) {
			view = ViewCommentaryWithHeader_.build(mCtx);
			((ViewCommentaryWithHeader) view).setActionBarVisibility(View.VISIBLE, mCtx);
		} else {
			view = ViewCommentary_.build(mCtx);
		}

		return new ViewHolder(view);
	}


	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {

		// Row numbers passed to the view start at 1, so position 0 is commentary 1.
		viewHolder.mView.bindCommentary(mListCommentary.get(position), position + 1);
	}

	public CommentaryListAdapter(Activity ctx, List<Commentary> listCommentary) {
		mCtx = ctx;
		setListCommentary(listCommentary);
	}

	@Override
	public int getItemCount() {
		return mListCommentary.size();
	}

	@Override
	public int getItemViewType(int position) {
		//first view is a viewCommentaryWithHeader
		return position == 0 ? 0 : 1;
	}

	/**
	 * A null list empties the adapter. No notify is sent, so callers refresh the view themselves.
	 */
	public void setListCommentary(List<Commentary> listCommentary) {
		mListCommentary.clear();
		if (listCommentary != null) {
			mListCommentary.addAll(listCommentary);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ViewCommentary mView;

		public ViewHolder(ViewCommentary v) {
			super(v);
			mView = v;
		}
	}
}
