/*
 * Header row that shows the current competition and day filter, or hides both when either value is
 * missing. The two TextViews come from view_header_filter and are assigned by ViewCurrentFilter_
 * during inflation, so bind only works on a view built or inflated through that subclass.
 */
package com.garvafen.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.tools.UserPrefs_;

import fr.obrerex.text.StringUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EViewGroup(R.layout.view_header_filter)
public class ViewCurrentFilter extends FrameLayout {

    @ViewById(R.id.calendar_filter_competition)
    TextView mTextViewCompetition;

    @ViewById(R.id.calendar_filter_day)
    TextView mTextViewDay;

    @Pref
    UserPrefs_ mUserPrefs;

    public ViewCurrentFilter(Context context) {
        super(context);
    }

    public ViewCurrentFilter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewCurrentFilter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both strings must be non-null and non-empty to be shown. For example, ("ligue", "J12") shows
     * "LIGUE" and "J12", while ("ligue", "") hides both views and returns before the layout params
     * or text are touched.
     */
    public void bind(String competition, String day) {

        if (StringUtils.isNullOrEmpty(competition) ||
                StringUtils.isNullOrEmpty(day)) {
            mTextViewDay.setVisibility(View.GONE);
            mTextViewCompetition.setVisibility(View.GONE);
            return;
        }

        mTextViewDay.setVisibility(View.VISIBLE);
        mTextViewCompetition.setVisibility(View.VISIBLE);
        // Full-width, wrap-content RecyclerView layout params are set again on every call that
        // shows the texts.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // toUpperCase() with no argument uses the device's default locale.
        mTextViewCompetition.setText(competition.toUpperCase());
        mTextViewDay.setText(day);

    }
}
