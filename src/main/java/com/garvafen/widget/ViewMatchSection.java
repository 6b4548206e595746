/*
 * Section header row for the match calendar, showing the day of one match as text in the
 * item_calendar_section layout.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.models.Match;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.item_calendar_section)
public class ViewMatchSection extends FrameLayout {

    @ViewById(R.id.calendar_section_date)
    TextView mSectionDate;

    public ViewMatchSection(Context context) {
        super(context);
    }

    public ViewMatchSection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewMatchSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the match's day string is used; mSectionDate must already be filled by inflation, or
     * this throws.
     */
    public void bindMatch(final Match match) {
        mSectionDate.setText(match.getMatchDayAsString());
    }

}
