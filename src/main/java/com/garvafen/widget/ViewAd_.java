/*
 * AndroidAnnotations subclass of ViewAd that inflates the banner layout and binds mainView. Each
 * constructor registers this view as a listener on its own notifier; onFinishInflate, called by
 * the layout inflater or by a build factory, inflates the layout once and makes the notifier call
 * onViewChanged, which looks up the view. Plain constructors do not inflate, so instances come
 * from a build method or from XML.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garvafen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewAd_
        extends ViewAd
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating twice, for instance when a view built in code is later finished
     * again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ViewAd_(Context context) {
        super(context);
        init_();
    }

    public ViewAd_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewAd_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewAd build(Context context) {
        ViewAd_ instance = new ViewAd_(context);
        // No inflater runs for a view made in code, so the factory finishes inflation itself.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_ad_banner, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier so the static registration lands on it, then restores the
        // previous one for other views.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewAd build(Context context, AttributeSet attrs) {
        ViewAd_ instance = new ViewAd_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewAd build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewAd_ instance = new ViewAd_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Null if the layout has no such id; a view of another class makes the cast fail.
        mainView = ((FrameLayout) hasViews.findViewById(R.id.mainview));
    }

}
