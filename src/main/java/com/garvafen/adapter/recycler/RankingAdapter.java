/*
 * Shows a ranking table in a RecyclerView with two fixed rows above it. Row 0 is a filter header
 * naming the current competition and day, and row 1 is either a column header or, when there are
 * no rankings, an empty-state message. Rankings are sorted by numeric rank when set and bound from
 * position 2 on, an offset DELTA_HEADER applies to both the count and the index. setFilters only
 * stores the competition and day, which appear when row 0 is next bound.
 */
package com.garvafen.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.garvafen.R;
import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Ranking;
import com.garvafen.widget.ViewCurrentFilter;
import com.garvafen.widget.ViewCurrentFilter_;
import com.garvafen.widget.ViewRanking;
import com.garvafen.widget.ViewRankingHeader_;
import com.garvafen.widget.ViewRanking_;

import fr.obrerex.widgets.FontTextView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ViewHolder> {

    private static final int VIEW_TYPE_RANKING = 0;
	private static final int VIEW_TYPE_RANKING_HEADER = 1;
	private static final int VIEW_TYPE_EMPTY = 2;
	private static final int VIEW_TYPE_HEADER_FILTER = -1;
	
	/**
	 * Number of fixed rows before the first ranking.
	 */
	private static final int DELTA_HEADER = 2;

    private Context mCtx;
    private List<Ranking> mRankings;
	/**
	 * Stays null until setFilters is called.
	 */
	private Competition mCompetition;
	private Day mDay;

    public RankingAdapter(Context ctx, List<Ranking> rankings) {
        this.mCtx = ctx;
        setRankings(rankings);
    }

    /**
     * Sorts the given list itself, ascending by rank parsed as an int, so "10", "2", "1" become 1,
     * 2, 10 rather than text order; a rank that is not an integer makes parseInt throw
     * NumberFormatException.
     */
    public void setRankings(List<Ranking> rankings) {
        this.mRankings = rankings;
        Collections.sort(mRankings, new Comparator<Ranking>() {
            @Override
            public int compare(Ranking lhs, Ranking rhs) {
                return Integer.parseInt(lhs.getRank()) - Integer.parseInt(rhs.getRank());
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = null;
        switch (viewType){

            case VIEW_TYPE_HEADER_FILTER:
                // Type -1 is the filter header.
                viewHolder = new ViewHolder(mCtx, ViewCurrentFilter_.build(mCtx));
                break;
                
            case VIEW_TYPE_RANKING_HEADER:
                viewHolder = new ViewHolder(mCtx, ViewRankingHeader_.build(mCtx));
                break;
                
            case VIEW_TYPE_EMPTY:
                FontTextView tv = new FontTextView(mCtx);
                tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int padding = mCtx.getResources().getDimensionPixelSize(R.dimen.margin_large);
                int paddingTop = mCtx.getResources().getDimensionPixelSize(R.dimen.margin_xxxlarge) * 2;
				tv.setPadding(padding, paddingTop, padding, padding);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(14);
                tv.setText(mCtx.getString(R.string.ranking_empty));
                viewHolder = new ViewHolder(mCtx, tv);
                break;
                
            case VIEW_TYPE_RANKING:
            default:
                viewHolder = new ViewHolder(mCtx, ViewRanking_.build(mCtx));
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    	
        switch (getItemViewType(position)){

            case VIEW_TYPE_HEADER_FILTER:
            	// Left unbound until both filters are set.
            	if(mCompetition != null && mDay != null)
            		((ViewCurrentFilter) holder.itemView).bind(mCompetition.getName(), mDay.getName());
            	break;
                
            case VIEW_TYPE_RANKING_HEADER:
            	break;
            	
            case VIEW_TYPE_EMPTY:
            	break;
            	
            case VIEW_TYPE_RANKING:
                ((ViewRanking) holder.itemView).bindRanking(mRankings.get(position - DELTA_HEADER));
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // An empty list still gives 2 rows: the filter header and the empty message.
        return mRankings.size() + DELTA_HEADER;
    }
    
    @Override
    public int getItemViewType(int position) {
    	
    	int type = VIEW_TYPE_RANKING;
    	if(position == 0) {
    		type = VIEW_TYPE_HEADER_FILTER;
    	} else if(position == 1) {
    		// Row 1 switches to the empty-state message when there is nothing to rank.
    		type = mRankings.size() > 0 ? VIEW_TYPE_RANKING_HEADER : VIEW_TYPE_EMPTY;
    	}
    	
        return type;
    }


	/**
	 * Does not notify the RecyclerView; the names show once row 0 is bound again.
	 */
	public void setFilters(Competition competition, Day day) {
		this.mCompetition = competition;
		this.mDay = day;
	}

    public static class ViewHolder extends RecyclerView.ViewHolder {

        Context mCtx;

        public ViewHolder(Context ctx, View itemView) {
            super(itemView);
            this.mCtx = ctx;
        }
    }

}
