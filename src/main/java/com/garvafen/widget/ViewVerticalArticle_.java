/*
 * Concrete ViewVerticalArticle that inflates view_verticalarticle into itself and assigns the
 * image, category, category image and title children to inherited fields. Each constructor
 * attaches the instance to a private OnViewChangedNotifier. The first onFinishInflate inflates the
 * layout, then fires that notifier so onViewChanged can look up the children. The build methods
 * give a ready instance in code by running that inflation step at once.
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

public final class ViewVerticalArticle_ extends ViewVerticalArticle implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is added only once, even though build calls onFinishInflate itself and
     * the framework may call it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewVerticalArticle_(Context context) {
        super(context);
        init_();
    }

    public ViewVerticalArticle_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewVerticalArticle_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_verticalarticle, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to whichever notifier is current, so this view's own notifier is
        // swapped in for the call and the previous one restored right after.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    public static ViewVerticalArticle build(Context context) {
        ViewVerticalArticle_ view = new ViewVerticalArticle_(context);
        // The framework does not call onFinishInflate for a view constructed in code, so it is
        // called here to inflate and bind the children.
        view.onFinishInflate();
        return view;
    }

    public static ViewVerticalArticle build(Context context, AttributeSet attrs) {
        ViewVerticalArticle_ view = new ViewVerticalArticle_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static ViewVerticalArticle build(Context context, AttributeSet attrs, int defStyle) {
        ViewVerticalArticle_ view = new ViewVerticalArticle_(context, attrs, defStyle);
        view.onFinishInflate();
        return view;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The fields are filled from the inflated layout by id; an id the layout lacks yields
        // null, and a mismatched view type throws ClassCastException.
        mImage = ((ObreRexImageView) hasViews.findViewById(R.id.image));
        mCategory = ((TextView) hasViews.findViewById(R.id.category));
        mCategoryImage = ((ImageView) hasViews.findViewById(R.id.category_image));
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
    }
}
