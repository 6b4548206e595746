/*
 * Article tile in the view_media layout that binds like ViewBigArticle, then hides the category
 * image and category label.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garvafen.R;
import com.garvafen.models.ArticleMini;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_media)
public class ViewMediaArticle extends ViewBigArticle {

    public ViewMediaArticle(Context context) {
        super(context);
    }

    public ViewMediaArticle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewMediaArticle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void bindArticle(final ArticleMini articleMini) {
        // The parent binding runs first, so the hiding below overrides whatever visibility it set.
        super.bindArticle(articleMini);
        mCategoryImage.setVisibility(View.GONE);
        mCategory.setVisibility(View.GONE);
    }
}
