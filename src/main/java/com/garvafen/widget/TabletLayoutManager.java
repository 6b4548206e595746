/*
 * A RecyclerView layout manager whose single override returns null as its default layout params.
 */
package com.garvafen.widget;

import android.support.v7.widget.RecyclerView;

public class TabletLayoutManager extends RecyclerView.LayoutManager {


    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

}
