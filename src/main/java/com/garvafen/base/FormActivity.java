/*
 * Base for form screens. It binds a custom action bar, a full-screen loading overlay and a
 * floating loading button from activity_form, and lets subclasses switch the overlay and button
 * together through setLoadingScreenVisibility.
 */
package com.garvafen.base;

import android.view.View;

import com.garvafen.R;
import com.garvafen.widget.FABButton;
import com.garvafen.widget.actionbar.CustomActionBar;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_form)
public abstract class FormActivity extends GarvaFenActivity {

    @ViewById(R.id.customActionBar)
    public CustomActionBar mCustomActionbar;

    @ViewById(R.id.loadingScreen)
    public View mLoadingScreen;

    @ViewById(R.id.fabloading)
    public FABButton mFabLoading;

    public void setLoadingScreenVisibility(boolean isVisible) {
        mLoadingScreen.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (isVisible) {
            // Colour and direction are set again on every show, so each display starts with the
            // same look whatever was set before.
            mFabLoading.setFabColor(getResources().getColor(R.color.color_light_grey));
            mFabLoading.setDirection(6);
            mFabLoading.show();
        } else {
            mFabLoading.hide();
        }
    }

    /**
     * The empty handler still makes the overlay clickable, so taps on it are consumed instead of
     * reaching the form underneath.
     */
    @Click(R.id.loadingScreen)
    public void onClickLoading() {
        // NOP
    }

    public CustomActionBar getCustomActionbar() {
        return mCustomActionbar;
    }
}
