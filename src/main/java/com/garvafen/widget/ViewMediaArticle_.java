/*
 * Supplies ViewMediaArticle's child views from R.layout.view_media and fills the inherited
 * category, title, image and category-image fields by id. init_, called from each constructor,
 * registers the instance on its own notifier. onFinishInflate inflates the layout once and fires
 * the notifier, which calls onViewChanged. The build methods invoke onFinishInflate directly, so
 * an instance made in code is ready before bindArticle is called.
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

public final class ViewMediaArticle_
    extends ViewMediaArticle
    implements HasViews, OnViewChangedListener
{

    /**
     * Prevents a second inflation if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewMediaArticle_(Context context) {
        super(context);
        init_();
    }

    public ViewMediaArticle_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewMediaArticle_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ViewMediaArticle build(Context context) {
        ViewMediaArticle_ instance = new ViewMediaArticle_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // view_media is inflated here, so the inherited fields are filled from this layout's
            // ids.
            inflate(getContext(), R.layout.view_media, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared current notifier is swapped around the registration and restored, so only
        // this instance's notifier gains the listener.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewMediaArticle build(Context context, AttributeSet attrs) {
        ViewMediaArticle_ instance = new ViewMediaArticle_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewMediaArticle build(Context context, AttributeSet attrs, int defStyle) {
        ViewMediaArticle_ instance = new ViewMediaArticle_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All four targets are fields declared in the superclass chain; a missing id leaves its
        // field null.
        mCategory = ((TextView) hasViews.findViewById(R.id.category));
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        mImage = ((ObreRexImageView) hasViews.findViewById(R.id.image));
        mCategoryImage = ((ImageView) hasViews.findViewById(R.id.category_image));
    }

}
