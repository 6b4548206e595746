/*
 * Builds a ViewMediaVideo from the view_media layout and wires its four child views into the
 * inherited fields. A constructor registers this view as a listener on its own notifier.
 * onFinishInflate then inflates the layout once and fires that notifier, which calls onViewChanged
 * to look up the category image, category label, image and title by id. The static build methods
 * run onFinishInflate straight away, so a view created in code gets its children just as one
 * inflated from XML does.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvafen.R;

import fr.obrerex.image.ObreRexImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewMediaVideo_
        extends ViewMediaVideo
        implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated only once, even when build has already
     * called it and the framework calls it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ViewMediaVideo_(Context context) {
        super(context);
        init_();
    }

    public ViewMediaVideo_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewMediaVideo_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewMediaVideo build(Context context) {
        ViewMediaVideo_ instance = new ViewMediaVideo_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_media, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this view's notifier the current one, registers on it, then puts the previous
        // notifier back so any other view under construction keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewMediaVideo build(Context context, AttributeSet attrs) {
        ViewMediaVideo_ instance = new ViewMediaVideo_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewMediaVideo build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewMediaVideo_ instance = new ViewMediaVideo_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCategoryImage = ((ImageView) hasViews.findViewById(R.id.category_image));
        mCategory = ((TextView) hasViews.findViewById(R.id.category));
        mImage = ((ObreRexImageView) hasViews.findViewById(R.id.image));
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
    }

}
