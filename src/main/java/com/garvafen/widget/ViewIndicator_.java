/*
 * Subclass of ViewIndicator that inflates view_indicator into itself and assigns the container
 * that the dots are added to. Each constructor registers the view on a private notifier.
 * onFinishInflate inflates once and then notifies, which runs onViewChanged. The build factories
 * call onFinishInflate directly, so bindCount can be called on a view made from code as soon as it
 * is returned.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.garvafen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewIndicator_
    extends ViewIndicator
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating view_indicator twice and replacing mContainerView with a second
     * container.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewIndicator_(Context context) {
        super(context);
        init_();
    }

    public ViewIndicator_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewIndicator_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate for a view created with new; without it mContainerView stays null and
     * bindCount fails.
     */
    public static ViewIndicator build(Context context) {
        ViewIndicator_ instance = new ViewIndicator_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates into this view so that indicatorcontent becomes a descendant that the
            // lookup below can find.
            inflate(getContext(), R.layout.view_indicator, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers on this instance's notifier only, then restores the previous static notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewIndicator build(Context context, AttributeSet attrs) {
        ViewIndicator_ instance = new ViewIndicator_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewIndicator build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewIndicator_ instance = new ViewIndicator_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Must resolve to a ViewGroup; bindCount adds the dots to it and removes them from it.
        mContainerView = ((ViewGroup) hasViews.findViewById(R.id.indicatorcontent));
    }

}
