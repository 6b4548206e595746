/*
 * Image-based on/off toggle: each tap flips a boolean and shows switch_on or switch_off to match,
 * and an optional listener learns of each change.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.garvafen.R;

public class ViewSwitch extends ImageView {

    /**
     * Starts false, but no image is set until the first tap or setChecked call.
     */
    private boolean isCheck;

    public ViewSwitch(Context context) {
        super(context);
        init();
    }

    public ViewSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        isCheck = false;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck = !isCheck;
                updatePicture();
            }
        });
    }

    /**
     * Replaces the click handler installed by init. On each tap the listener gets null as the
     * button and the new state, and is called before the image changes.
     */
    public void setOnCheckedListener(final CompoundButton.OnCheckedChangeListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isCheck = !isCheck;
                listener.onCheckedChanged(null, isCheck);
                updatePicture();
            }
        });
    }

    /**
     * Changes the state and image without calling any checked listener.
     */
    public void setChecked(boolean check) {
        isCheck = check;
        updatePicture();
    }

    public boolean isChecked() {
        return isCheck;
    }

    private void updatePicture() {
        setImageResource(isCheck ? R.drawable.switch_on : R.drawable.switch_off);
    }
}
