/*
 * A frame for an ad banner whose layout is inflated through AndroidAnnotations: the generated
 * ViewAd_ subclass inflates view_ad_banner and fills mainView, which callers reach through
 * getMainView to place content.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garvafen.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_ad_banner)
public class ViewAd extends FrameLayout {

    @ViewById(R.id.mainview)
    FrameLayout mainView;

    public ViewAd(Context context) {
        super(context);
    }

    public ViewAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until the subclass has inflated the layout and bound its views.
     */
    public FrameLayout getMainView(){
        return mainView;
    }
}
