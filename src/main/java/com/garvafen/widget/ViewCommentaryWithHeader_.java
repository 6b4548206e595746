/*
 * AndroidAnnotations subclass of ViewCommentaryWithHeader that inflates
 * view_commentary_with_header and binds both its own header field and the five fields inherited
 * from ViewCommentary. Each constructor registers this view with its own notifier;
 * onFinishInflate, called by the inflater or by a build factory, inflates once and has the
 * notifier run onViewChanged. The layout must hold every id looked up there, because
 * bindCommentary and setActionBarVisibility use the fields without checks.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvafen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewCommentaryWithHeader_
        extends ViewCommentaryWithHeader
        implements HasViews, OnViewChangedListener {

    /**
     * Makes onFinishInflate idempotent so the layout's children are never added twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ViewCommentaryWithHeader_(Context context) {
        super(context);
        init_();
    }

    public ViewCommentaryWithHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewCommentaryWithHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewCommentaryWithHeader build(Context context) {
        ViewCommentaryWithHeader_ instance = new ViewCommentaryWithHeader_(context);
        // A view built in code has no inflater to finish it, so the factory does it before
        // returning.
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_commentary_with_header, this);
            // Fields are bound here, right after inflation and before the superclass callback.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Temporarily makes this view's notifier current so the static registration targets it,
        // then restores the previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewCommentaryWithHeader build(Context context, AttributeSet attrs) {
        ViewCommentaryWithHeader_ instance = new ViewCommentaryWithHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewCommentaryWithHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewCommentaryWithHeader_ instance = new ViewCommentaryWithHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fills the fields declared in ViewCommentary from the same layout; a missing id leaves
        // its field null.
        mDesc = ((TextView) hasViews.findViewById(R.id.desc));
        mDate = ((TextView) hasViews.findViewById(R.id.date));
        mContent = hasViews.findViewById(R.id.content);
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        mAuthor = ((TextView) hasViews.findViewById(R.id.author));
        // Binds the header used by setActionBarVisibility.
        mHeaderCommentary = ((ViewHeaderCommentary) hasViews.findViewById(R.id.headercommentary));
    }

}
