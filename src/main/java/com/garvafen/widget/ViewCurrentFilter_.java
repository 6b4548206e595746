/*
 * Subclass of ViewCurrentFilter that inflates view_header_filter into itself and assigns the
 * competition and day TextViews. Each constructor creates the UserPrefs_ helper from the context
 * and registers the view on a private notifier. onFinishInflate inflates once and then notifies,
 * which runs onViewChanged. The build factories call onFinishInflate directly, so a view made from
 * code is ready for bind when it is returned.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.tools.UserPrefs_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewCurrentFilter_
    extends ViewCurrentFilter
    implements HasViews, OnViewChangedListener
{

    /**
     * Stops a second onFinishInflate call from inflating the layout again and adding duplicate
     * children.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewCurrentFilter_(Context context) {
        super(context);
        init_();
    }

    public ViewCurrentFilter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewCurrentFilter_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate because nothing else does for a view created with new; without this
     * call the TextViews would stay null and bind would fail.
     */
    public static ViewCurrentFilter build(Context context) {
        ViewCurrentFilter_ instance = new ViewCurrentFilter_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_header_filter, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier so the listener registration lands on it; the previous
        // notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Created in every constructor path before inflation, so mUserPrefs is set even if
        // onFinishInflate never runs.
        mUserPrefs = new UserPrefs_(getContext());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewCurrentFilter build(Context context, AttributeSet attrs) {
        ViewCurrentFilter_ instance = new ViewCurrentFilter_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewCurrentFilter build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewCurrentFilter_ instance = new ViewCurrentFilter_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These ids must exist in view_header_filter, otherwise the fields are null when bind
        // dereferences them.
        mTextViewCompetition = ((TextView) hasViews.findViewById(R.id.calendar_filter_competition));
        mTextViewDay = ((TextView) hasViews.findViewById(R.id.calendar_filter_day));
    }

}
