/*
 * Article view with no behaviour of its own beyond ViewSmallArticle; it only names
 * view_ultrabigarticle as the layout that ViewUltraBigArticle_ inflates.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garvafen.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_ultrabigarticle)
public class ViewUltraBigArticle extends ViewSmallArticle {

    public ViewUltraBigArticle(Context context) {
        super(context);
    }

    public ViewUltraBigArticle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewUltraBigArticle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
