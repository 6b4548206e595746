package com.smartadserver.android.library.model;

import android.location.Location;

/**
 * Stand-in for the Smart AdServer ad description: the placement an ad was served for.
 */
public class SASAdElement {

    private final int mSiteId;
    private final String mPageId;
    private final int mFormatId;
    private final String mTarget;
    private final Location mLocation;

    public SASAdElement(int siteId, String pageId, int formatId, String target, Location location) {
        mSiteId = siteId;
        mPageId = pageId;
        mFormatId = formatId;
        mTarget = target;
        mLocation = location;
    }

    public String getPageId() {
        return mPageId;
    }

    public int getFormatId() {
        return mFormatId;
    }
}
