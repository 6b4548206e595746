/*
 * Keeps the fields and behavior of ViewBigArticle but inflates the smaller view_miniarticle
 * layout. Each constructor only passes its arguments on to the superclass.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garvafen.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_miniarticle)
public class ViewMiniArticle extends ViewBigArticle
{

    public ViewMiniArticle(Context context)
    {
        super(context);
    }

    public ViewMiniArticle(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ViewMiniArticle(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
