package com.garvafen.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list whose returning view (a header over it) slides away while the list scrolls down and comes
 * back as soon as it scrolls up. The offset is the part of the view that always stays visible.
 */
public class QuickReturnRecyclerView extends RecyclerView {

    private View mReturningView;
    private int mOffset;

    public QuickReturnRecyclerView(Context context) {
        super(context);
    }

    public QuickReturnRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReturningView(View view) {
        mReturningView = view;
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (mReturningView != null) {
            float hidden = -Math.max(0, mReturningView.getHeight() - mOffset);
            mReturningView.setTranslationY(Math.max(hidden, Math.min(0, mReturningView.getTranslationY() - dy)));
        }
    }
}
