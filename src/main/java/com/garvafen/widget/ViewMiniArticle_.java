/*
 * Inflates view_miniarticle into a ViewMiniArticle and binds its image, title and category views
 * by id. Each constructor registers the view on its private notifier. The first onFinishInflate
 * inflates the layout and then notifies, which reaches onViewChanged and fills the fields before
 * the superclass's onFinishInflate runs. The build factories call onFinishInflate themselves, so a
 * view created in code is ready as soon as build returns.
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

public final class ViewMiniArticle_
    extends ViewMiniArticle
    implements HasViews, OnViewChangedListener
{

    private boolean alreadyInflated_ = false;

    /**
     * This already exists when init_ runs, because field initializers execute right after the
     * super constructor returns.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ViewMiniArticle_(Context context) {
        super(context);
        init_();
    }

    public ViewMiniArticle_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewMiniArticle_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewMiniArticle build(Context context) {
        ViewMiniArticle_ instance = new ViewMiniArticle_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // The flag is set first, so a second call skips the inflate that would add the layout's
        // children twice. This happens when build runs onFinishInflate and the framework later
        // calls it again.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_miniarticle, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewMiniArticle build(Context context, AttributeSet attrs) {
        ViewMiniArticle_ instance = new ViewMiniArticle_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewMiniArticle build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewMiniArticle_ instance = new ViewMiniArticle_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // If the layout lacks an id, findViewById returns null and that field stays null. If the
        // id belongs to a view of another type, the cast throws ClassCastException.
        mImage = ((ObreRexImageView) hasViews.findViewById(R.id.image));
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        mCategory = ((TextView) hasViews.findViewById(R.id.category));
        mCategoryImage = ((ImageView) hasViews.findViewById(R.id.category_image));
    }

}
