package com.smartadserver.android.library.model;

/**
 * Stand-in for the Smart AdServer ad description: the placement an ad was served for.
 */
public class SASAdElement {

    private final String mPageId;
    private final int mFormatId;

    public SASAdElement(String pageId, int formatId) {
        mPageId = pageId;
        mFormatId = formatId;
    }
}
