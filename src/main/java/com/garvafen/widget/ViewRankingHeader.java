/*
 * Holds no fields or binding logic; its content comes entirely from the item_ranking_header
 * layout, and the constructors just pass their arguments to FrameLayout.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garvafen.R;

import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.item_ranking_header)
public class ViewRankingHeader extends FrameLayout
{
    public ViewRankingHeader(Context context)
    {
        super(context);
    }

    public ViewRankingHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ViewRankingHeader(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
