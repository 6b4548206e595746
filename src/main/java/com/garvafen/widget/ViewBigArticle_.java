/*
 * AndroidAnnotations subclass of ViewBigArticle that inflates view_bigarticle and fills its four
 * view fields. Each constructor registers this view with its own notifier; onFinishInflate, run by
 * the layout inflater or by a build factory, inflates the layout once and has the notifier call
 * onViewChanged to look the views up. Instances made with a plain constructor stay empty until
 * onFinishInflate runs, and bindArticle does nothing on them.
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

public final class ViewBigArticle_
        extends ViewBigArticle
        implements HasViews, OnViewChangedListener {

    /**
     * Stops a second onFinishInflate from adding the layout's children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ViewBigArticle_(Context context) {
        super(context);
        init_();
    }

    public ViewBigArticle_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewBigArticle_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewBigArticle build(Context context) {
        ViewBigArticle_ instance = new ViewBigArticle_(context);
        // Views made in code get no callback from an inflater, so the factory calls
        // onFinishInflate directly.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_bigarticle, this);
            // Binding runs right after inflation, so the fields are set before the superclass
            // callback and before any bindArticle.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registers on this view's own notifier and then puts back whatever notifier was current,
        // leaving other views' setup undisturbed.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewBigArticle build(Context context, AttributeSet attrs) {
        ViewBigArticle_ instance = new ViewBigArticle_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewBigArticle build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewBigArticle_ instance = new ViewBigArticle_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup gives null if the id is missing from the layout; bindArticle checks only
        // title and image.
        mCategoryImage = ((ImageView) hasViews.findViewById(R.id.category_image));
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        mCategory = ((TextView) hasViews.findViewById(R.id.category));
        mImage = ((ObreRexImageView) hasViews.findViewById(R.id.image));
    }

}
