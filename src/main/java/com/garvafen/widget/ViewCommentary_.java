/*
 * Subclass of ViewCommentary that inflates view_commentary into itself and fills the parent's
 * title, desc, date, author and content fields by id. Each constructor registers the view as a
 * listener on its own notifier. onFinishInflate inflates the layout, then fires that notifier,
 * which calls onViewChanged to look up the children. The build factories create the view from code
 * and call onFinishInflate themselves, so the fields are set before the view is returned.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvafen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewCommentary_
    extends ViewCommentary
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated and the fields are looked up at most once, even if
     * onFinishInflate runs both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;
    /**
     * Private to this instance, so notifying it reaches only this view's onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewCommentary_(Context context) {
        super(context);
        init_();
    }

    public ViewCommentary_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewCommentary_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * No XML inflater will call onFinishInflate for a view made with new, so it is called here;
     * the returned view already has its children and fields.
     */
    public static ViewCommentary build(Context context) {
        ViewCommentary_ instance = new ViewCommentary_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Inflates with this view as the parent, so the layout's contents become this view's
            // children before the lookup.
            inflate(getContext(), R.layout.view_commentary, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current static one, registers the view on it, then
        // puts the previous notifier back, so the registration reaches only this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewCommentary build(Context context, AttributeSet attrs) {
        ViewCommentary_ instance = new ViewCommentary_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewCommentary build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewCommentary_ instance = new ViewCommentary_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id makes findViewById return null and leaves that field null; mContent is kept
        // as a plain View with no cast.
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        mDesc = ((TextView) hasViews.findViewById(R.id.desc));
        mDate = ((TextView) hasViews.findViewById(R.id.date));
        mAuthor = ((TextView) hasViews.findViewById(R.id.author));
        mContent = hasViews.findViewById(R.id.content);
    }

}
