/*
 * Shows a left-arrow character, centred and dark grey, set up the same way by both constructors. A
 * click does nothing until bind makes it call the activity's onBackPressed. Subclasses may then
 * replace the text and the listener.
 */
package com.garvafen.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garvafen.R;

/**
 * The back arrow of the app's bars: a click goes back in the activity it is bound to.
 */
public class CustomArrow extends TextView {

    public CustomArrow(Context context) {
        super(context);
        init();
    }

    public CustomArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setText("\u2190");
        // With a single argument the size is read in sp units.
        setTextSize(24);
        setGravity(Gravity.CENTER);
        setTextColor(getResources().getColor(R.color.color_dark_grey));
    }

    public void bind(final Activity activity) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through the view's
     * resources.
     */
    public void setArrowColorRes(int colorResId) {
        setTextColor(getResources().getColor(colorResId));
    }
}
