/*
 * Fills the about screen once its views are bound: it titles the custom bar, calls
 * switchArrowByDrawerToggle on it and sends the screen's tag. The terms text is shown, and tagged,
 * only when its button is pressed.
 */
package com.garvafen.fragment;

import android.view.View;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.widget.actionbar.CustomActionBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * About the app, with its terms of use.
 */
@EFragment(R.layout.fragment_a_propos)
public class AProposFragment extends GarvaFenFragment {

    @ViewById(R.id.customActionBar)
    CustomActionBar mCustomActionBar;

    @ViewById(R.id.about_terms)
    TextView mTerms;

    @AfterViews
    void afterViews() {
        mCustomActionBar.setTitle(getString(R.string.menu_about));
        mCustomActionBar.switchArrowByDrawerToggle();
        mSendTag.sendTag(getActivity(), mTag.getAutres_a_propos());
    }

    @Click(R.id.about_terms_button)
    void onTermsClick() {
        // The terms stay in the layout and are only revealed here; the tag is sent again on each
        // press.
        mTerms.setVisibility(View.VISIBLE);
        mSendTag.sendTag(getActivity(), mTag.getAutres_cgu());
    }
}
