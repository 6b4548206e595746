/*
 * Pages a team's details across five tabs: statistics, ranking, calendar, players and palmares.
 * The ranking, calendar and players pages need a team set through setTeam and are built from its
 * team rubrique. The two web pages take HTML and a base url from setters that also update the
 * fragment last built for that page. The count stays at five whether or not a team is set.
 */
package com.garvafen.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garvafen.R;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.fragment.CalendarFragment_;
import com.garvafen.fragment.PlayerListFragment_;
import com.garvafen.fragment.RankingFragment_;
import com.garvafen.fragment.SimpleWebViewFragment;
import com.garvafen.fragment.SimpleWebViewFragment_;
import com.garvafen.models.Team;

public class TeamPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Nothing in the adapter changes this, so five pages are always offered.
     */
    private int mCount = 5;
    private Context mCtx;
    private Team mTeam;

    private String mPalmaresHtml;
    private String mPalmaresBaseUrl;
    private String mStatisticsHtml;
    private String mStatisticsBaseUrl;

    /**
     * Each field holds the most recently built web fragment for its page and stays null until that
     * page is built.
     */
    private SimpleWebViewFragment mPalmaresFragment;
    private SimpleWebViewFragment mStatsFragment;

    public TeamPagerAdapter(Context ctx, FragmentManager fm) {
        super(fm);
        mCtx = ctx;
    }

    @Override
    public Fragment getItem(int position) {
        GarvaFenFragment fragment;
        // Without a team, the team pages fall through to the palmares page
        switch (position) {
            // With no team, position 1 fails its check and runs on through cases 2 and 3 into case
            // 4, so the page holds palmares content under the ranking title.
            case 1:
                if (mTeam != null) {
                    fragment =
                            RankingFragment_.builder()
                                    .mArgTeam(mTeam.getTeamRubrique()).build();
                    break;
                }
            case 2:
                if (mTeam != null) {
                    fragment =
                            CalendarFragment_.builder()
                                    .mArgTeam(mTeam.getTeamRubrique()).build();
                    break;
                }
            case 3:
                if (mTeam != null) {
                    fragment =
                            PlayerListFragment_.builder()
                                    .mArgTeam(mTeam.getTeamRubrique())
                                    .withSections(true)
                                    .build();
                    break;
                }
            // Reached directly at position 4, or by fall-through from positions 1 to 3 when there
            // is no team; either way this fragment becomes the palmares reference, so setter
            // updates go to whichever palmares fragment was built last.
            case 4:
                fragment = SimpleWebViewFragment_.builder().mHtml(mPalmaresHtml).mBaseUrl(mPalmaresBaseUrl).build();
                mPalmaresFragment = (SimpleWebViewFragment) fragment;
                break;
            // Any position outside 1 to 4 builds the statistics page.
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
            // Titles follow the position alone and do not change when a missing team swaps a
            // page's content.
            case 1:
                title = mCtx.getString(R.string.team_ranking);
                break;
            case 2:
                title = mCtx.getString(R.string.team_calendar);
                break;
            case 3:
                title = mCtx.getString(R.string.team_players);
                break;
            case 4:
                title = mCtx.getString(R.string.team_palmares);
                break;
            case 0:
            default:
                title = mCtx.getString(R.string.team_stats);
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Only pages built after this call see the team; pages already built keep what they were built
     * with.
     */
    public void setTeam(Team team) {
        this.mTeam = team;
    }

    /**
     * Each setter keeps the value for the page and pushes it into the live fragment, once getItem
     * has built that page.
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
}
