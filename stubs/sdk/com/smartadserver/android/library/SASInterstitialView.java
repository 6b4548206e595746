package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

/**
 * Stand-in for the Smart AdServer interstitial: it has no ad to show, so every load fails.
 */
public class SASInterstitialView extends SASAdView {

    public SASInterstitialView(Context context) {
        super(context);
    }

    @Override
    protected boolean hasAd(int siteId, String pageId) {
        return false;
    }
}
