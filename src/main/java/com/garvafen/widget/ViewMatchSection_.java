/*
 * Supplies ViewMatchSection's single child view from R.layout.item_calendar_section and fills
 * mSectionDate once that layout is attached. The constructors register the instance on its own
 * notifier through init_. onFinishInflate inflates the layout once and fires the notifier, whose
 * callback onViewChanged finds the date label by id. The build factories call onFinishInflate
 * directly so that code-created instances are ready to bind.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvafen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewMatchSection_
    extends ViewMatchSection
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures a repeated onFinishInflate call adds no second copy of the layout.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewMatchSection_(Context context) {
        super(context);
        init_();
    }

    public ViewMatchSection_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewMatchSection_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ViewMatchSection build(Context context) {
        ViewMatchSection_ instance = new ViewMatchSection_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout must be attached before the notifier fires, or the id lookup returns
            // null.
            inflate(getContext(), R.layout.item_calendar_section, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The shared current notifier is swapped only while registering, then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewMatchSection build(Context context, AttributeSet attrs) {
        ViewMatchSection_ instance = new ViewMatchSection_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewMatchSection build(Context context, AttributeSet attrs, int defStyle) {
        ViewMatchSection_ instance = new ViewMatchSection_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stays null if the layout has no TextView under this id.
        mSectionDate = ((TextView) hasViews.findViewById(R.id.calendar_section_date));
    }

}
