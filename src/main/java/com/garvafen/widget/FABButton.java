/*
 * A round floating button drawn on a software layer with a drop shadow, which grows and fades
 * while pressed and can slide 300 px off screen in one of four directions and slide back. Both
 * constructors and setFabColor run init, which rebuilds the paint, replaces an unset direction
 * with bottom, and requests a redraw; onDraw then paints the circle with that paint. hide,
 * hideWithoutAnimation and show share the mIsHidden flag, so a repeated call in the same state
 * does nothing.
 */
package com.garvafen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.garvafen.R;

public class FABButton extends FrameLayout {

    private static final String DEFAULT_COLOR = "#FFFFFF";

    public static final int ANIMATION_DURATION = 300;

    protected Paint mButtonPaint;

    /**
     * Set before any slide starts, so isHidden already reports the target state while the
     * animation is still running.
     */
    public boolean mIsHidden = false;

    //Direction: 6 = top, 8 = bottom, 7 = right, 5 = left
    private int direction = -1;

    public FABButton(Context context) {
        super(context);
        init(getAccentColor());
    }

    public FABButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(getAccentColor());
    }

    public void setFabColor(int color){
        this.init(color);
    }

    public void setDirection(int direction){
        this.direction = direction;
    }

    /**
     * The last argument true follows attribute references to the final value; a theme without
     * colorAccent gets opaque white instead.
     */
    public int getAccentColor() {
        TypedValue typedValue = new TypedValue();

        if (getContext().getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true)) {
            return typedValue.data;
        } else {
            return Color.parseColor(DEFAULT_COLOR);
        }
    }

    public void init(int color) {
        // A FrameLayout skips onDraw by default, so without this the circle would never be
        // painted.
        setWillNotDraw(false);
        // Renders in software so that the shadow layer set below is drawn around the circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Init the main button shape and color
        mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mButtonPaint.setColor(color);
        mButtonPaint.setStyle(Paint.Style.FILL);
        mButtonPaint.setShadowLayer(10.f, 0.f, 3.5f, Color.argb(100, 0, 0, 0));

        // Only replaces the unset value -1, so a direction picked with setDirection survives a
        // later setFabColor.
        if(direction == -1) {
            direction = 8;
        }

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        setClickable(true);
        if (mButtonPaint != null) {
            // A radius of width / 2.6 leaves a margin for the shadow: a 130 px wide view gets a 50
            // px radius at its centre.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, (float) (getWidth() / 2.6), mButtonPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Grows by 32% and drops to 72% opacity over 75 ms; UP or CANCEL animates back.
                this.animate().setDuration(75).alpha(0.72f).scaleX(1.32f).scaleY(1.32f);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.animate().setDuration(75).alpha(1f).scaleX(1f).scaleY(1f);
                break;
        }
        // The superclass still gets every event, so normal click handling runs.
        return super.onTouchEvent(event);

    }

    public void hide(){
        if (!mIsHidden) {
            mIsHidden = true;
            // A direction other than 5 to 8 sets the flag but moves nothing.
            if(direction == 6) {
                this.animate().setDuration(ANIMATION_DURATION).translationY(-300);
            } else if(direction == 8) {
                this.animate().setDuration(ANIMATION_DURATION).translationY(300);
            } else if(direction == 7) {
                this.animate().setDuration(ANIMATION_DURATION).translationX(300);
            } else if(direction == 5) {
                this.animate().setDuration(ANIMATION_DURATION).translationX(-300);
            }
        }
    }

    public void hideWithoutAnimation(){
        if (!mIsHidden) {
            mIsHidden = true;
            if(direction == 6) {
                this.setTranslationY(-300);
            } else if(direction == 8) {
                this.setTranslationY(300);
            } else if(direction == 7) {
                this.setTranslationX(300);
            } else if(direction == 5) {
                this.setTranslationX(-300);
            }
        }
    }

    public void show(){
        if (mIsHidden) {
            mIsHidden = false;
            // Resets both axes, so it undoes a hide in any direction.
            this.animate().setDuration(ANIMATION_DURATION).translationY(0).translationX(0);
        }
    }

    public boolean isHidden(){
        return mIsHidden;
    }

}
