/*
 * A comment row with a header view above it, reusing ViewCommentary's binding and forwarding
 * action bar visibility changes to that header.
 */
package com.garvafen.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.garvafen.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_commentary_with_header)
public class ViewCommentaryWithHeader extends ViewCommentary {

    @ViewById(R.id.headercommentary)
    ViewHeaderCommentary mHeaderCommentary;

    public ViewCommentaryWithHeader(Context context) {
        super(context);
    }

    public ViewCommentaryWithHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewCommentaryWithHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hands both arguments straight to the header, so it throws if called before the header field
     * is bound.
     */
    public void setActionBarVisibility(int visibility, Activity activity) {
        mHeaderCommentary.setActionBarVisibility(visibility, activity);
    }

}
