/*
 * Holds the ad placement values for the app's ad views. ArticleDetailActivity reads SITE_ID and
 * the DETAIL_* values for its banner, and the SWIPE_* values for its swipe interstitial, each time
 * it calls loadAd.
 */
package com.garvafen;

import com.garvafen.tools.Tag;

public class AdTag {
    public static final String HOME_TARGET = "";
    public static final int HOME_FORMAT_ID = 7285;
    public static final String DETAIL_TARGET = "";
    public static final int DETAIL_FORMAT_ID = 7285;
    /**
     * Computed once, when the class is first initialized, from Tag.getSiteId().
     */
    public static final int SITE_ID = Tag.getSiteId();
    /**
     * The page ids without final can be reassigned at run time, and each loadAd call sends
     * whatever value the field holds at that moment.
     */
    public static String HOME_PAGE_ID = null;
    public static String DETAIL_PAGE_ID = null;
    public static final String SWIPE_TARGET = "";
    public static final int SWIPE_FORMAT_ID = 7284;
    public static String SWIPE_PAGE_ID = null;
    public static final String INTERSTITIAL_TARGET = "";
    public static final int INTERSTITIAL_FORMAT_ID = 7284;
    public static final String INTERSTITIAL_PAGE_ID = "577363";
    public static final int INFLUX_1_FORMAT_ID = 24531;
    public static final int INFLUX_2_FORMAT_ID = 30154;
    public static final int INFLUX_3_FORMAT_ID = 31761;
}
