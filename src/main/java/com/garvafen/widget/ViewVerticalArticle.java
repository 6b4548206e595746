/*
 * Article view that adds nothing to ViewBigArticle except naming view_verticalarticle as the
 * layout ViewVerticalArticle_ inflates, so all display behaviour comes from the parent.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garvafen.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_verticalarticle)
public class ViewVerticalArticle extends ViewBigArticle {

    public ViewVerticalArticle(Context context) {
        super(context);
    }

    public ViewVerticalArticle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewVerticalArticle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
