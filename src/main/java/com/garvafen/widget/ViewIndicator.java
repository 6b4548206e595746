/*
 * Row of page indicator dots. bindCount rebuilds the row with one inflated item per page, gives
 * each item the id index + 1, and switches the first dot on. setSelected later finds items by
 * those ids and switches on only the dot for the given zero-based page. The container comes from
 * view_indicator and is assigned by ViewIndicator_ during inflation.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvafen.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_indicator)
public class ViewIndicator extends FrameLayout {

    @ViewById(R.id.indicatorcontent)
    ViewGroup mContainerView;

    /**
     * Number of dots from the last bindCount; it is 0 before then, which makes setSelected do
     * nothing.
     */
    private int mCount;

    public ViewIndicator(Context context) {
        super(context);
    }

    public ViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindCount(int count) {
        mCount = count;

        // Clears the old dots first, so calling bindCount again replaces the row instead of adding
        // to it.
        mContainerView.removeAllViews();

        // A count of 0 or less adds no dots.
        for (int i = 0; i < mCount; ++i) {

            // Inflated with no parent, so layout_ attributes on the item's root are not applied;
            // addView gives it the container's default params.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.view_intern_indicator, null);
            // The id is index + 1, so the three items for a count of 3 get ids 1, 2 and 3;
            // setSelected relies on this numbering.
            v.setId(i + 1);

            View indicator = v.findViewById(R.id.indicator);
            indicator.setBackgroundResource((i == 0) ? R.drawable.shape_indicator_on : R.drawable.shape_indicator_off);

            mContainerView.addView(v);

        }

    }

    /**
     * page is zero-based: with 3 dots, setSelected(1) switches on id 2 and switches off ids 1 and
     * 3. A page outside 0..count-1 switches all dots off.
     */
    public void setSelected(int page) {

        for (int i = 1; i < mCount + 1; ++i) {
            View v = mContainerView.findViewById(i);

            // Skips any id that is not found, so a stale mCount does not cause a null dereference.
            if (v != null) {
                View indicator = v.findViewById(R.id.indicator);
                indicator.setBackgroundResource(i == page + 1 ? R.drawable.shape_indicator_on : R.drawable.shape_indicator_off);
            }
        }
    }
}
