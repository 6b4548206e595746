/*
 * A RelativeLayout that, once given a ratio attribute, derives one side from the other: with the
 * width fixed the height becomes width / ratio, with the height fixed the width becomes height ×
 * ratio. Ratio and side are read once from XML attributes; each measure pass stores the chosen
 * sizes for the two getters. Without a ratio, including every instance built with the context-only
 * constructor, it measures like a plain RelativeLayout.
 */
package com.garvafen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.garvafen.R;

public class FixedAspectRelativeLayout extends RelativeLayout {
    public static final int FIXED_WIDTH = 0;
    public static final int FIXED_HEIGHT = 1;


    float mRatio;
    int mFixed;
    private int mMeasuredHeight;
    private int mMeasuredWidth;

    public FixedAspectRelativeLayout(Context context) {
        super(context);
    }

    public FixedAspectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initRatio(context,attrs);
    }

    public FixedAspectRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initRatio(context, attrs);
    }

    private void initRatio(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DynamicListItemRelativeLayout);
        // Defaults of 0 disable the ratio and fix the width.
        mRatio = styledAttributes.getFloat(R.styleable.DynamicListItemRelativeLayout_fixedAspectRatio, 0);
        mFixed = styledAttributes.getInt(R.styleable.DynamicListItemRelativeLayout_fixedAspectSide, FIXED_WIDTH);
        // Returns the array to the shared pool; it must not be read after this.
        styledAttributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 would divide by zero below, so it falls through to normal measuring.
        if (mRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            //On recupere les tailles maximums allouées par les spec.
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Only the size part of each spec is used, whatever its mode.
            int specHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Calcul le height (respectivement le width si mFixed == FIXED_HEIGHT)
            // a partir du width (respectivement du height) via definition de ratio.
            int measuredWidth = specWidth;
            int measuredHeight = specHeight;
            // Fixed width 600 with ratio 1.5 gives height 400; fixed height 400 with ratio 1.5
            // gives width 600. Math.abs turns a negative ratio into a positive size. Any other
            // mFixed keeps both spec sizes.
            if (mFixed == FIXED_WIDTH) {
                measuredHeight = Math.abs((int) (specWidth / mRatio));
            } else if (mFixed == FIXED_HEIGHT) {
                measuredWidth = Math.abs((int) (specHeight * mRatio));
            }

            // Stays 0 while the ratio is 0, since only this branch writes these fields.
            mMeasuredHeight = measuredHeight;
            mMeasuredWidth = measuredWidth;
            // Both specs are forced EXACTLY so the children lay out inside the derived size.
            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
        }
    }

    public int getFixedMeasuredHeight() {
        return mMeasuredHeight;
    }

    public int getFixedMeasuredWidth() {
        return mMeasuredWidth;
    }

}
