/*
 * Lays out a match calendar in a RecyclerView. A filter header row sits at position 0. Below it
 * come the matches sorted by date, with a section row opening each new match day, or a single
 * empty-message row when there are none. setMatches builds this flat row list with the section
 * entries mixed in, and the bind and view-type methods subtract the one header row to index into
 * it. setFilters supplies the competition and day that the header shows.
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
import com.garvafen.models.Match;
import com.garvafen.widget.ViewCurrentFilter;
import com.garvafen.widget.ViewCurrentFilter_;
import com.garvafen.widget.ViewMatch;
import com.garvafen.widget.ViewMatchSection;
import com.garvafen.widget.ViewMatchSection_;
import com.garvafen.widget.ViewMatch_;

import fr.obrerex.text.StringUtils;
import fr.obrerex.widgets.FontTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.ViewHolder> {

	private static final int VIEW_TYPE_MATCH = 0;
	private static final int VIEW_TYPE_SECTION = 1;
	private static final int VIEW_TYPE_EMPTY = 2;
	private static final int VIEW_TYPE_HEADER = -1;

	private List<Match> mMatches;

	private Context mCtx;

	/**
	 * Set to 1 when the match list is empty, which adds the empty-message row at position 1;
	 * otherwise it is 0.
	 */
	private int mDeltaEmptyHeader = 0;
	private final static int DELTA_HEADER = 1;

	private Competition mCompetition;
	private Day mDay;

	public CalendarAdapter(Context ctx, ArrayList<Match> matches) {
		mCtx = ctx;
		setMatches(matches);
	}

	public void setMatches(List<Match> matches) {

		if (matches != null) {
			// Sorts the caller's list in place, ascending by date value; matches with equal dates
			// keep their order, as Collections.sort is stable.
			Collections.sort(matches, new Comparator<Match>() {
				@Override
				public int compare(Match match, Match match2) {
					return match.getDateLong() < match2.getDateLong() ? -1 :
							match.getDateLong() > match2.getDateLong() ? 1 : 0;
				}
			});

			String date = "";
			List<Match> matchesWithSections = new ArrayList<>();
			for (Match match : matches) {
				// A section entry built from the match's datetime is added whenever the day string
				// differs from the previous match's. Two matches on one day and one on the next
				// give section, match, match, section, match.
				if (!date.equals(match.getMatchDayAsString())) {
					matchesWithSections.add(new Match(match.getDatetime()));
					date = match.getMatchDayAsString();
				}
				matchesWithSections.add(match);
			}
			mMatches = matchesWithSections;
			mDeltaEmptyHeader = mMatches.size() == 0 ? 1 : 0;
		}
	}

	@Override
	public CalendarAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		ViewHolder viewHolder;
		switch (viewType) {
			case VIEW_TYPE_HEADER:
				viewHolder = new ViewHolder(mCtx, ViewCurrentFilter_.build(mCtx));
				break;
			case VIEW_TYPE_SECTION:
				viewHolder = new ViewHolder(mCtx, ViewMatchSection_.build(mCtx));
				break;
			case VIEW_TYPE_EMPTY:
				FontTextView tv = new FontTextView(mCtx);
				tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				int padding = mCtx.getResources().getDimensionPixelSize(R.dimen.margin_large);
				// The top padding is twice the xxxlarge margin, which pushes the message well
				// below the header.
				int paddingTop = mCtx.getResources().getDimensionPixelSize(R.dimen.margin_xxxlarge) * 2;
				tv.setPadding(padding, paddingTop, padding, padding);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(14);
				tv.setText(mCtx.getString(R.string.calendar_empty));
				viewHolder = new ViewHolder(mCtx, tv);
				break;
			case VIEW_TYPE_MATCH:
			default:
				viewHolder = new ViewHolder(mCtx, ViewMatch_.build(mCtx));
				break;
		}

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		switch (getItemViewType(position)) {
			case VIEW_TYPE_HEADER:
				// The header keeps its default content until both filters are set.
				if (mCompetition != null && mDay != null) {
					((ViewCurrentFilter) viewHolder.itemView).bind(mCompetition.getName(), mDay.getName());
				}
				break;
			case VIEW_TYPE_MATCH:
				((ViewMatch) viewHolder.itemView).bindMatch(mMatches.get(position - DELTA_HEADER));
				break;
			case VIEW_TYPE_SECTION:
				((ViewMatchSection) viewHolder.itemView).bindMatch(mMatches.get(position - DELTA_HEADER));
				break;
		}
	}

	@Override
	public int getItemCount() {
		// Counts the header, every match and section entry, and the empty row if there is one. The
		// example above gives 1 + 5 = 6 rows.
		return mMatches.size() + DELTA_HEADER + mDeltaEmptyHeader;
	}

	@Override
	public int getItemViewType(int position) {
		// Any entry with a null or empty home club is treated as a section row.
		return position == 0 ? VIEW_TYPE_HEADER : // header
				// empty result
				(position == DELTA_HEADER && mDeltaEmptyHeader == DELTA_HEADER) ? VIEW_TYPE_EMPTY :
						// match section or match result
						(StringUtils.isNullOrEmpty(mMatches.get(position - DELTA_HEADER).getClubHome()) ? VIEW_TYPE_SECTION :
								VIEW_TYPE_MATCH);
	}

	/**
	 * Does not notify, so the header shows the new names on its next bind.
	 */
	public void setFilters(Competition competition, Day day) {
		mCompetition = competition;
		mDay = day;
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		Context mCtx;

		public ViewHolder(Context ctx, View v) {
			super(v);
			mCtx = ctx;
		}
	}
}
