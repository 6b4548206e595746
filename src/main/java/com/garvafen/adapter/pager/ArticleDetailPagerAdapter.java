/*
 * Pages through article details, one page per article id. Each page is built fresh as a detail
 * fragment carrying the team slug, that article's id and the shared rubrique id. The fragment
 * state pager may destroy and rebuild pages, so every rebuild passes the same arguments again.
 */
package com.garvafen.adapter.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garvafen.fragment.ArticleDetailFragment_;

import java.util.List;

public class ArticleDetailPagerAdapter extends FragmentStatePagerAdapter {

	List<String> mIdArticles;
    private int mFirstArticleIndex;
    private String idRubrique;
    private String mTeamSlug;
    
	public ArticleDetailPagerAdapter(FragmentManager fm, List<String> idArticles, String rubriqueId, int firstArticleIndex, String teamSlug) {
		super(fm);
		mIdArticles = idArticles;
        mFirstArticleIndex = firstArticleIndex;
        idRubrique = rubriqueId;
        mTeamSlug = teamSlug;
	}

	@Override
	public Fragment getItem(int index) {
		
		// The selected flag is worked out again on each build, so for a first index of 2 only the
		// page at index 2 gets true, including when it is rebuilt after being swiped away.
		return ArticleDetailFragment_.builder()
                 .mTeamSlug(mTeamSlug)
                 .mArgIdArticle(mIdArticles.get(index))
                 .mArgIdRubrique(idRubrique)
                 .mArgIsSelected(mFirstArticleIndex == index).build();
	}

	@Override
	public int getCount() {
		// A null id list gives an empty pager instead of failing.
		return mIdArticles == null ? 0 : mIdArticles.size();
	}

}
