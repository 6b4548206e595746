/*
 * Pages a player's details as three web pages: statistics at 0, biography at 1 and palmares at 2,
 * with titles matching that order. Each HTML and base-url setter stores the value for the next
 * build and also updates the fragment last built for that page, so content that arrives before or
 * after a page exists ends up in the same place.
 */
package com.garvafen.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garvafen.R;
import com.garvafen.fragment.SimpleWebViewFragment;
import com.garvafen.fragment.SimpleWebViewFragment_;

public class PlayerDetailsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Fixed at three; nothing in the adapter changes it.
     */
    private int mCount = 3;
    private Context mCtx;

    private String mBioHtml;
    private String mBioBaseUrl;
    private String mPalmaresHtml;
    private String mPalmaresBaseUrl;
    private String mStatisticsHtml;
    private String mStatisticsBaseUrl;

    /**
     * Each field points to the fragment most recently built for its page and stays null until
     * getItem first builds that page.
     */
    private SimpleWebViewFragment mPalmaresFragment;
    private SimpleWebViewFragment mStatsFragment;
    private SimpleWebViewFragment mBioFragment;

    public PlayerDetailsPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mCtx = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (position) {
            // Building a page replaces the stored reference, so later setter calls reach the
            // newest fragment for that page.
            case 1:
                fragment = SimpleWebViewFragment_.builder().mHtml(mBioHtml).mBaseUrl(mBioBaseUrl).build();
                mBioFragment = (SimpleWebViewFragment) fragment;
                break;
            case 2:
                fragment = SimpleWebViewFragment_.builder().mHtml(mPalmaresHtml).mBaseUrl(mPalmaresBaseUrl).build();
                mPalmaresFragment = (SimpleWebViewFragment) fragment;
                break;
            // Any position other than 1 or 2 builds the statistics page and becomes the statistics
            // reference.
            case 0:
            default:
                fragment = SimpleWebViewFragment_.builder().mHtml(mStatisticsHtml).mBaseUrl(mStatisticsBaseUrl).build();
                mStatsFragment = (SimpleWebViewFragment) fragment;
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 1:
                title = mCtx.getString(R.string.player_file);
                break;
            case 2:
                title = mCtx.getString(R.string.player_palmares);
                break;
            case 0:
            default:
                title = mCtx.getString(R.string.player_stats);
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Each setter stores the value for later rebuilds and also pushes it into the live fragment,
     * once getItem has built that page.
     */
    public void setPalmaresBaseUrl(String palmaresBaseUrl) {
        mPalmaresBaseUrl = palmaresBaseUrl;
        if (mPalmaresFragment != null)
            mPalmaresFragment.setBaseUrl(mPalmaresBaseUrl);
    }

    public void setPalmaresHtml(String palmaresHtml) {
        mPalmaresHtml = palmaresHtml;
        if (mPalmaresFragment != null)
            mPalmaresFragment.setHtml(mPalmaresHtml);
    }

    public void setStatisticsBaseUrl(String statsBaseUrl) {
        mStatisticsBaseUrl = statsBaseUrl;
        if (mStatsFragment != null)
            mStatsFragment.setBaseUrl(mStatisticsBaseUrl);
    }

    public void setStatisticsHtml(String statsHtml) {
        mStatisticsHtml = statsHtml;
        if (mStatsFragment != null)
            mStatsFragment.setHtml(mStatisticsHtml);
    }

    public void setBioHtml(String bioHtml) {
        mBioHtml = bioHtml;
        if (mBioFragment != null)
            mBioFragment.setHtml(mBioHtml);
    }

    public void setBioBaseUrl(String bioBaseUrl) {
        mBioBaseUrl = bioBaseUrl;
        if (mBioFragment != null)
            mBioFragment.setBaseUrl(mBioBaseUrl);
    }
}
