/*
 * Inflates view_smallarticle into a ViewSmallArticle and fills its public type, title, subtitle
 * and image fields. Registration on the view's own notifier happens in the constructor, and
 * inflation and notification happen in the first onFinishInflate. The id lookups happen in
 * onViewChanged, and bindArticle relies on mTitle being set by then. Each build factory calls
 * onFinishInflate, so a view created in code comes back populated.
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

public final class ViewSmallArticle_
    extends ViewSmallArticle
    implements HasViews, OnViewChangedListener
{

    /**
     * Set before inflating, so a later onFinishInflate call after build has already run it does
     * not inflate twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ViewSmallArticle_(Context context) {
        super(context);
        init_();
    }

    public ViewSmallArticle_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewSmallArticle_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewSmallArticle build(Context context) {
        ViewSmallArticle_ instance = new ViewSmallArticle_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_smallarticle, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration targets whichever notifier is current, so this view's notifier is made
        // current for that one call and the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewSmallArticle build(Context context, AttributeSet attrs) {
        ViewSmallArticle_ instance = new ViewSmallArticle_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewSmallArticle build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewSmallArticle_ instance = new ViewSmallArticle_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves its field null, and a view of a different type throws
        // ClassCastException during this cast.
        mType = ((ImageView) hasViews.findViewById(R.id.type));
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        mSubtitle = ((TextView) hasViews.findViewById(R.id.subtitle));
        mImage = ((ObreRexImageView) hasViews.findViewById(R.id.image));
    }

}
