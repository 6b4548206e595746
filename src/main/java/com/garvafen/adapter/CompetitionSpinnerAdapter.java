/*
 * Feeds a spinner with competition names: the ArrayAdapter base supplies the dropdown row layout,
 * while the count and each row's text come straight from the held competition list, which
 * setCompetitions can swap for another.
 */
package com.garvafen.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.garvafen.R;
import com.garvafen.models.Competition;

import java.util.List;

public class CompetitionSpinnerAdapter extends ArrayAdapter<String> implements
		SpinnerAdapter {

	private List<Competition> mCompetitions;

	public CompetitionSpinnerAdapter(Context ctx, List<Competition> competitions) {
		super(ctx, R.layout.simple_spinner_dropdown_item);
		mCompetitions = competitions;
	}
	/**
	 * The position indexes the list directly, so it must lie between 0 and getCount() - 1, and the
	 * row shows that competition's name.
	 */
	public String getItem(int position) {
		return mCompetitions.get(position).getName();
	}
	public int getCount() {
		return mCompetitions.size();
	}
	
	public void setCompetitions(List<Competition> comps) {
		mCompetitions = comps;
	}
}
