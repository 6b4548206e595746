/*
 * Builds the home pager for a rubrique: the news list, calendar and ranking pages are chosen by
 * the Constants flag that matches the position. The page count depends on the rubrique id, and the
 * constructor and setRubrique both recompute it through setCount, so a rubrique change and the
 * count always move together.
 */
package com.garvafen.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garvafen.Constants;
import com.garvafen.R;
import com.garvafen.fragment.ArticleListFragment_;
import com.garvafen.fragment.CalendarFragment_;
import com.garvafen.fragment.RankingFragment_;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Overwritten by setCount in the constructor, so this starting value is never what getCount
     * returns.
     */
    private int mCount = 3;
    private String mRubriqueId;
    private String mRubriqueLabel;
    private Context mCtx;

    public HomePagerAdapter(Context ctx, FragmentManager fm, String idClub, String clubLabel) {
        super(fm);
        mCtx = ctx;
        mRubriqueId = idClub;
        mRubriqueLabel = clubLabel;
        setCount();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            // The list fragment is bound to the context right after it is built, before the pager
            // attaches it.
            case Constants.FLAG_RUBRIQUE_HOME:
                fragment =
                        ArticleListFragment_.builder()
                                .mArgIdRubrique(mRubriqueId)
                                .mArgLabelRubrique(mRubriqueLabel)
                                .mArgLabelRubriqueParent("")
                                .build();
                ((ArticleListFragment_) fragment).bind(mCtx);
                break;
            case Constants.FLAG_RUBRIQUE_CALENDAR:
                fragment = CalendarFragment_.builder().mArgTeam(mRubriqueId).build();
                break;
            case Constants.FLAG_RUBRIQUE_RANKING:
                fragment = RankingFragment_.builder().mArgTeam(mRubriqueId).build();
                break;
            // A position matching none of the three flags yields a null fragment.
            default:
                break;
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        switch (position) {
            case Constants.FLAG_RUBRIQUE_HOME:
                title = mCtx.getString(R.string.home_rubrique_actu);
                break;
            case Constants.FLAG_RUBRIQUE_CALENDAR:
                title = mCtx.getString(R.string.home_rubrique_cal);
                break;
            case Constants.FLAG_RUBRIQUE_RANKING:
                title = mCtx.getString(R.string.home_rubrique_rank);
                break;
            // Titles cover one more flag than getItem builds pages for; the count decides which
            // positions are ever asked for.
            case Constants.FLAG_RUBRIQUE_LIVE:
                title = mCtx.getString(R.string.home_rubrique_live);
                break;

            default:
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return mCount;
    }

    /**
     * Only the stored id, label and count change here; pages already built keep the arguments they
     * were built with.
     */
    public void setRubrique(String rubriqueId, String rubriqueLabel) {
        mRubriqueId = rubriqueId;
        mRubriqueLabel = rubriqueLabel;
        setCount();
    }

    /**
     * equals on the constant is null-safe: a null rubrique id gives a single page.
     */
    public void setCount() {
        // Only the PSG rubrique has the calendar and ranking pages
        mCount = Constants.RUBRIQUE_ID_PSG.equals(mRubriqueId) ? 3 : 1;
    }
}
