/*
 * Feeds a spinner with day names: the ArrayAdapter base supplies the dropdown row layout, while
 * the count and each row's text are read from the held day list.
 */
package com.garvafen.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import com.garvafen.R;
import com.garvafen.models.Day;

import java.util.List;

public class DaySpinnerAdapter extends ArrayAdapter<String> implements
		SpinnerAdapter {

	private List<Day> mDays;

	public DaySpinnerAdapter(Context context, List<Day> days) {
		super(context, R.layout.simple_spinner_dropdown_item);
		mDays = days;
	}

	@Override
	public String getItem(int position) {
		return mDays.get(position).getName();
	}

	@Override
	public int getCount() {
		return mDays.size();
	}

	/**
	 * Only the reference is replaced, so getCount and getItem read the new list from their next
	 * call onward.
	 */
	public void setDays(List<Day> days) {
		mDays = days;
	}
}
