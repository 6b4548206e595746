/*
 * Hosts CommentaryListFragment in its content container, passing along the article id received as
 * a launch extra so the fragment knows which article's comments to show.
 */
package com.garvafen.activity;

import android.support.v4.app.FragmentTransaction;

import com.garvafen.R;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.fragment.CommentaryListFragment;
import com.garvafen.fragment.CommentaryListFragment_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_commentary_list)
public class CommentaryListActivity extends GarvaFenActivity {
    public static final String EXTRA_ID_ARTICLE = "EXTRA_ID_ARTICLE";
    @Extra(EXTRA_ID_ARTICLE)
    String mIdArticle;

    @AfterViews
    public void buildView() {
        FragmentTransaction transac = getSupportFragmentManager().beginTransaction();
        CommentaryListFragment recordsFragment = CommentaryListFragment_.builder().mArgIdArticle(mIdArticle).build();
        transac.replace(R.id.content, recordsFragment);
        // commitAllowingStateLoss avoids an exception if the activity state was already saved, at
        // the cost of possibly losing this transaction.
        transac.commitAllowingStateLoss();
    }
}
