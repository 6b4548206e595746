/*
 * Shows article images in a pager with one viewer fragment per image. Each fragment is built with
 * no arguments and then given its image through a setter, and the page count follows the image
 * list size.
 */
package com.garvafen.adapter.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garvafen.fragment.PhotoViewerFragment;
import com.garvafen.fragment.PhotoViewerFragment_;
import com.garvafen.models.ArticleImage;

import java.util.List;

public class PhotosPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<ArticleImage> mListArticleImages;

    public PhotosPagerAdapter(FragmentManager fm, Context ctx, List<ArticleImage> listArticleImages) {
        super(fm);
        mContext = ctx;
        mListArticleImages = listArticleImages;
    }

    @Override
    public Fragment getItem(int position) {

        ArticleImage articleImage = mListArticleImages.get(position);

        // The image reaches the fragment through setArticleImage after the build rather than
        // through the builder.
        PhotoViewerFragment photoViewerFragment = PhotoViewerFragment_.builder().build();
        photoViewerFragment.setArticleImage(articleImage);

        return photoViewerFragment;
    }

    @Override
    public int getCount() {
        return mListArticleImages.size();
    }
}
