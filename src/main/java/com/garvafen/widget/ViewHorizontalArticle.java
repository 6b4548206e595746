/*
 * ViewBigArticle variant that only swaps the layout for view_horizontalarticle; all behaviour and
 * fields come from ViewBigArticle. The three constructors only pass their arguments up.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garvafen.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_horizontalarticle)
public class ViewHorizontalArticle extends ViewBigArticle {


    public ViewHorizontalArticle(Context context) {
        super(context);
    }

    public ViewHorizontalArticle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewHorizontalArticle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
