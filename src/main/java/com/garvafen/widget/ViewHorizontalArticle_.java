/*
 * Subclass of ViewHorizontalArticle that inflates view_horizontalarticle into itself and assigns
 * the title, image, category image and category fields declared higher in the hierarchy.
 * Constructors register the view on a private notifier. onFinishInflate inflates once and then
 * notifies, which runs onViewChanged. The build factories call onFinishInflate themselves, so
 * views made from code come back with these fields set.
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

public final class ViewHorizontalArticle_
    extends ViewHorizontalArticle
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the horizontal layout is inflated into this view only once, however many times
     * onFinishInflate runs.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewHorizontalArticle_(Context context) {
        super(context);
        init_();
    }

    public ViewHorizontalArticle_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewHorizontalArticle_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Returns the view typed as ViewHorizontalArticle after calling onFinishInflate, which a view
     * created with new would not otherwise get.
     */
    public static ViewHorizontalArticle build(Context context) {
        ViewHorizontalArticle_ instance = new ViewHorizontalArticle_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is the horizontal one, so the ids looked up below must exist in
            // view_horizontalarticle for the fields to be non-null.
            inflate(getContext(), R.layout.view_horizontalarticle, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The superclass hook runs after the fields are assigned, so it can already see them.
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier just long enough to register the view on it, then
        // restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewHorizontalArticle build(Context context, AttributeSet attrs) {
        ViewHorizontalArticle_ instance = new ViewHorizontalArticle_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewHorizontalArticle build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewHorizontalArticle_ instance = new ViewHorizontalArticle_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        // The image field is cast to ObreRexImageView, so the view with that id must be of that
        // type or this cast throws.
        mImage = ((ObreRexImageView) hasViews.findViewById(R.id.image));
        mCategoryImage = ((ImageView) hasViews.findViewById(R.id.category_image));
        mCategory = ((TextView) hasViews.findViewById(R.id.category));
    }

}
