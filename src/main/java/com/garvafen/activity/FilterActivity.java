/*
 * Lets the user pick a competition and a day for a calendar or ranking filter, and publishes the
 * choice as a sticky DataFilterUpdateEvent when the user validates. afterViews wires the two
 * spinners, sets a help text from the filter type, then starts loadElements off the main thread to
 * read the team and query its competitions. onEventMainThread fills the competition spinner from a
 * DataCompetitionsEvent for that team and preselects the competition and day passed as extras. The
 * spinner listener keeps mDays and mDataFilterUpdateEvent in step with the selections, and
 * onValidate posts that event before closing.
 */
package com.garvafen.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.adapter.CompetitionSpinnerAdapter;
import com.garvafen.adapter.DaySpinnerAdapter;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.events.data.DataCompetitionsEvent;
import com.garvafen.events.data.DataFilterUpdateEvent;
import com.garvafen.models.Competition;
import com.garvafen.models.Day;
import com.garvafen.models.Team;
import com.garvafen.widget.actionbar.CustomActionBar;

import fr.obrerex.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_filter)
public class FilterActivity extends GarvaFenActivity {

    /**
     * Values carried in EXTRA_FILTER_TYPE; they pick the help text and the boolean passed to
     * getCompetitions.
     */
    public static final int FLAG_FILTER_TYPE_CALENDAR = 0;
    public static final int FLAG_FILTER_TYPE_RANKING = 1;

    public static final String EXTRA_FILTER_TYPE = "extra_filter_type";
    public static final String EXTRA_FILTER_COMPET = "extra_filter_compet";
    public static final String EXTRA_FILTER_DAY = "extra_filter_day";
    public static final String EXTRA_FILTER_TEAM = "extra_filter_team";

    @ViewById(R.id.filterCustomActionBar)
    CustomActionBar mActionBar;

    @ViewById(R.id.filter_layout_day)
    View mLayoutDays;

    @ViewById(R.id.filter_layout_competition)
    View mLayoutCompetitions;

    @ViewById(R.id.filter_spinner_competition)
    Spinner mSpinnerCompetitions;

    @ViewById(R.id.filter_spinner_day)
    Spinner mSpinnerDays;

    @ViewById(R.id.filter_help)
    TextView mHelpTextView;

    @Extra(EXTRA_FILTER_TYPE)
    int mFilterTypeFlag;

    @Extra(EXTRA_FILTER_COMPET)
    String mExtraCompet;

    @Extra(EXTRA_FILTER_DAY)
    String mExtraDay;

    @Extra(EXTRA_FILTER_TEAM)
    String mExtraTeam;

    private CompetitionSpinnerAdapter mCompetitionAdapter;
    private DaySpinnerAdapter mDayAdapter;

    private List<Competition> mCompetitions;
    private List<Day> mDays;

    private Team mTeam;

    /**
     * Built from spinner selections; while no spinner has reported a selection it stays null and
     * onValidate posts nothing.
     */
    private DataFilterUpdateEvent mDataFilterUpdateEvent;

    @AfterViews
    public void afterViews() {
        mActionBar.setTitle(getString(R.string.filter_label));

        // One listener serves both spinners and tells them apart by the parent's view id.
        AdapterView.OnItemSelectedListener selectedListener = new OnSpinnerItemSelectedListener();

        // Init competitions spinner
        mCompetitionAdapter = new CompetitionSpinnerAdapter(this, new ArrayList<Competition>());
        mSpinnerCompetitions.setAdapter(mCompetitionAdapter);
        mSpinnerCompetitions.setOnItemSelectedListener(selectedListener);

        // Init days spinner
        mDayAdapter = new DaySpinnerAdapter(this, new ArrayList<Day>());
        mSpinnerDays.setAdapter(mDayAdapter);
        mSpinnerDays.setOnItemSelectedListener(selectedListener);

        // Click listener
        View.OnClickListener clickListener = new OnPropagateClickListener();
        // Tapping anywhere on a row opens that row's spinner through OnPropagateClickListener.
        mLayoutCompetitions.setOnClickListener(clickListener);
        mLayoutDays.setOnClickListener(clickListener);

        // Help flag
        switch (mFilterTypeFlag) {
            case FLAG_FILTER_TYPE_CALENDAR:
                mHelpTextView.setText(R.string.filter_help_calendar);
                break;
            case FLAG_FILTER_TYPE_RANKING:
                mHelpTextView.setText(R.string.filter_help_ranking);
                break;
        }

        loadElements();
    }

    @Click(R.id.filter_validate)
    public void onValidate() {
        if (mDataFilterUpdateEvent != null) {
            mEventManager.postStickyToBus(mDataFilterUpdateEvent);
        }
        finish();
    }

    /**
     * Runs on a background thread so the database reads stay off the UI thread; the competitions
     * are taken in by onEventMainThread from a DataCompetitionsEvent, not from a return value
     * here.
     */
    @Background
    public void loadElements() {
        mTeam = mDBReadUtils.getTeam(getDataBaseHelper(), mExtraTeam);
        // The last argument is true only for FLAG_FILTER_TYPE_RANKING.
        mDBReadUtils.getCompetitions(getDataBaseHelper(), mTeam, mFilterTypeFlag == FLAG_FILTER_TYPE_RANKING);
    }

    public void onEventMainThread(DataCompetitionsEvent event) {
        // Events whose team differs from the one read by loadElements are ignored.
        if (mTeam.equals(event.getTeam())) {
            mCompetitions = event.getCompetitions();

            mCompetitionAdapter.setCompetitions(mCompetitions);
            mCompetitionAdapter.notifyDataSetChanged();

            // Preselects the competition named by the extra; -1 (no extra, or no match) falls back
            // to position 0.
            int index = retrieveItemIndex(mCompetitionAdapter, mExtraCompet);
            mSpinnerCompetitions.setSelection(index != -1 ? index : 0);

            // With zero or one competition there is nothing to choose, so the row is hidden.
            if (mCompetitions.size() <= 1) {
                mLayoutCompetitions.setVisibility(View.GONE);
            } else {
                mLayoutCompetitions.setVisibility(View.VISIBLE);
            }

            // The days are copied into a new list, so changing the adapter's list leaves the
            // competition's own list untouched. Without competitions there are no days.
            mDays = mCompetitions.isEmpty() ? new ArrayList<Day>() : new ArrayList<>(mCompetitions.get(index == -1 ? 0 : index).getDays());
            mDayAdapter.setDays(mDays);
            mDayAdapter.notifyDataSetChanged();
            // The day extra is matched against the new day list; with no match, index -1 gives
            // selection 0.
            index = retrieveItemIndex(mDayAdapter, mExtraDay);
            mSpinnerDays.setSelection(index == -1 ? 0 : index);
        }
    }

    /**
     * Returns the first position whose adapter item equals selectedString, or -1 when the string
     * is null or empty or nothing matches; with three items and a match on the second, it returns
     * 1.
     */
    private int retrieveItemIndex(ArrayAdapter adapter, String selectedString) {
        if (!StringUtils.isNullOrEmpty(selectedString)) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (selectedString.equals(adapter.getItem(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    private class OnSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // A competition change replaces the day list with a copy of that competition's days,
            // reselects the day extra or position 0, and hides the day row when there are one or
            // fewer days.
            if (parent.getId() == mSpinnerCompetitions.getId()) {
                // Set days
                mDays = new ArrayList<>(mCompetitions.get(position).getDays());
                mDayAdapter.setDays(mDays);
                mDayAdapter.notifyDataSetChanged();
                int dayIndex = retrieveItemIndex(mDayAdapter, mExtraDay);
                mSpinnerDays.setSelection(dayIndex == -1 ? 0 : dayIndex);

                if (mDays.size() <= 1) {
                    mLayoutDays.setVisibility(View.GONE);
                } else {
                    mLayoutDays.setVisibility(View.VISIBLE);
                }
                // The event starts with the first day, or null when the competition has no days; a
                // later day selection swaps the day in through setDay.
                mDataFilterUpdateEvent = new DataFilterUpdateEvent(mFilterTypeFlag, mCompetitions.get(position),
                        mDays.size() == 0 ? null : mDays.get(0), mTeam);

            } else if (parent.getId() == mSpinnerDays.getId()) {
                // A day chosen before any competition yields an event with a null competition.
                if (mDataFilterUpdateEvent != null) {
                    mDataFilterUpdateEvent.setDay(mDays.get(position));
                } else {
                    mDataFilterUpdateEvent = new DataFilterUpdateEvent(mFilterTypeFlag, null, mDays.get(position), mTeam);
                }
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Forwards a tap on a row container to the matching spinner's performClick, which opens its
     * dropdown.
     */
    private class OnPropagateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == mLayoutCompetitions.getId()) {
                mSpinnerCompetitions.performClick();
            } else if (v.getId() == mLayoutDays.getId()) {
                mSpinnerDays.performClick();
            }
        }
    }
}
