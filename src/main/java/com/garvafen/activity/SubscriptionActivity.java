/*
 * Hosts the subscription screen: once views are bound, it replaces R.id.content with a new
 * SubscriptionFragment, committed with commitAllowingStateLoss so the replace still applies after
 * state has been saved.
 */
package com.garvafen.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.garvafen.R;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.fragment.SubscriptionFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_subscription)
public class SubscriptionActivity extends GarvaFenActivity {

    @AfterViews
    public void buildView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, SubscriptionFragment_.builder().build());
        ft.commitAllowingStateLoss();
    }
}
