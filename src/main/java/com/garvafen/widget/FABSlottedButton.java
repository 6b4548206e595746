/*
 * A two-slot variant of FABButton: a translucent cyan pill whose upper and lower halves forward
 * taps to two TextViews given through initViews. A press greys the text of the touched half and
 * records that half in mClickUp; release turns it white again and clicks that view, while cancel
 * only restores the colour. It takes every touch away from its children and consumes every event
 * it gets. initViews must run before the first touch, because the handler uses both views without
 * a null check.
 */
package com.garvafen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garvafen.R;

public class FABSlottedButton extends FABButton {

    private TextView mUpView;
    private TextView mDownView;
    private boolean mClickUp = false;


    public FABSlottedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The superclass constructor has already applied the accent colour; this second init
        // replaces it with the cyan.
        init(getContext().getResources().getColor(R.color.color_cyan_transparent));

    }

    public FABSlottedButton(Context context) {
        super(context);
        init(getContext().getResources().getColor(R.color.color_cyan_transparent));
    }

    public void initViews(TextView top, TextView bottom){
        mUpView = top;
        mDownView = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setClickable(true);
        if (mButtonPaint != null) {
            // Margin that makes the pill as wide as FABButton's circle: width 130 gives a diameter
            // of 100 and a margin of 15, so left 15, right 115, top 15, bottom height - 15, corner
            // radius (130 - 15) / 2 = 57.5.
            float margex = (getWidth() - ((getWidth() / (float) 2.6)*2))/2;
            float left = margex;
            float right = getWidth()-margex;
            float top = margex;
            float bottom = getHeight()-margex;
            canvas.drawRoundRect(new RectF(left, top, right, bottom), (getWidth()-margex)/(float)2.0, (getWidth()-margex)/(float)2.0, mButtonPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The half is chosen from the press point alone; a press exactly on the integer
                // midpoint counts as the upper half.
                if(event.getY() > (getHeight()/2)) {
                    mClickUp = false;
                    mDownView.setTextColor(getContext().getResources().getColor(R.color.color_grey));
                } else {
                    mClickUp = true;
                    mUpView.setTextColor(getContext().getResources().getColor(R.color.color_grey));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL restores the colour as UP does, but clicks nothing.
                if(!mClickUp) {
                    mDownView.setTextColor(getContext().getResources().getColor(R.color.color_white));
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        mDownView.performClick();
                } else {
                    mUpView.setTextColor(getContext().getResources().getColor(R.color.color_white));
                    if (event.getAction() == MotionEvent.ACTION_UP)
                        mUpView.performClick();
                }
                break;

        }

        // Same scale and fade feedback as FABButton, applied here because the superclass handler
        // is never called.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.animate().setDuration(75).alpha(1f).scaleX(1f).scaleY(1f);
                break;

            case MotionEvent.ACTION_DOWN:
                this.animate().setDuration(75).alpha(0.72f).scaleX(1.32f).scaleY(1.32f);
                break;
        }

        // Consuming every action keeps the gesture coming here through UP, where the slot click
        // happens.
        return true;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Claims every touch, so taps inside the pill never reach its children and always pick a
        // slot.
        return true;
    }

}
