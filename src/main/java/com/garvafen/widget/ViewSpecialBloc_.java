/*
 * Concrete ViewSpecialBloc that inflates view_specialbloc into itself and looks up its pager and
 * indicator. Each constructor registers the instance on its own OnViewChangedNotifier. The first
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to assign
 * mPager and mIndicator. In code, create it with the static build methods so these fields exist
 * before bind is called.
 */
package com.garvafen.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.garvafen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewSpecialBloc_ extends ViewSpecialBloc implements HasViews, OnViewChangedListener {

    /**
     * Set by the first onFinishInflate, so later calls neither add the layout's children again nor
     * reassign the fields.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewSpecialBloc_(Context context) {
        super(context);
        init_();
    }

    public ViewSpecialBloc_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewSpecialBloc_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_specialbloc, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier current only for the register call, so the listener attaches
        // to it, then restores the notifier that was current before.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static ViewSpecialBloc build(Context context) {
        ViewSpecialBloc_ view = new ViewSpecialBloc_(context);
        // The framework calls onFinishInflate only for views inflated from XML, so it is called
        // here to inflate the layout and bind the fields before returning.
        view.onFinishInflate();
        return view;
    }

    public static ViewSpecialBloc build(Context context, AttributeSet attrs) {
        ViewSpecialBloc_ view = new ViewSpecialBloc_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static ViewSpecialBloc build(Context context, AttributeSet attrs, int defStyle) {
        ViewSpecialBloc_ view = new ViewSpecialBloc_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts throw ClassCastException if these ids name other view types in the layout, and an
        // id the layout lacks leaves its field null.
        mIndicator = ((ViewIndicator) hasViews.findViewById(R.id.indicatorview));
        mPager = ((ViewPager) hasViews.findViewById(R.id.pager));
    }
}
