/*
 * Notification settings screen: a switch mirrors the hasAcceptedPush preference, and each toggle
 * stores the new value and calls setGCMEnabled on the host activity's getA4S() object. The
 * tracking tag is sent and the loading FAB is styled and hidden when the views are built.
 */
package com.garvafen.fragment;

import android.widget.CompoundButton;

import com.garvafen.R;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.widget.FABButton;
import com.garvafen.widget.ViewSwitch;
import com.garvafen.widget.actionbar.CustomActionBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_notification)
public class NotificationsFragment extends GarvaFenFragment {

    @ViewById(R.id.customActionBar)
    CustomActionBar mCustomActionBar;

    @ViewById(R.id.notifswitch)
    ViewSwitch mSwitch;

    @ViewById(R.id.fabloading)
    FABButton mFabLoading;

    @AfterViews
    void afterViews() {
        mSendTag.sendTag(getActivity(), mTag.getCompte_notifications());
        mCustomActionBar.setTitle(getString(R.string.menu_my_notifications));
        mCustomActionBar.switchArrowByDrawerToggle();

        // The stored value is applied before the listener is attached, so setting the initial
        // state does not write it back or toggle GCM.
        mSwitch.setChecked(mUserPrefs.hasAcceptedPush().get());
        mSwitch.setOnCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mUserPrefs.edit().hasAcceptedPush().put(isChecked).apply();
                // Assumes the host activity is a GarvaFenActivity. The preference is saved
                // before GCM is switched.
                ((GarvaFenActivity) getActivity()).getA4S().setGCMEnabled(isChecked);
            }
        });

        mFabLoading.setFabColor(getResources().getColor(R.color.color_light_grey));
        mFabLoading.setDirection(6);
        // This screen has nothing to load, so the FAB is styled like the other account screens and
        // then hidden straight away.
        mFabLoading.hide();
    }

}
