/*
 * Inflates item_ranking_header into a ViewRankingHeader on the first onFinishInflate call. Its
 * build factories create a header in code and inflate it at once. The header has no child views to
 * look up, so this class is not an OnViewChangedListener and nothing registers on its notifier.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garvafen.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewRankingHeader_
    extends ViewRankingHeader
    implements HasViews
{

    /**
     * Prevents a second inflation when build and the framework both call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ViewRankingHeader_(Context context) {
        super(context);
        init_();
    }

    public ViewRankingHeader_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewRankingHeader_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewRankingHeader build(Context context) {
        ViewRankingHeader_ instance = new ViewRankingHeader_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ranking_header, this);
            // No listener has been registered on this notifier, so no field binding follows the
            // inflate.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in and straight back out, with no registration in between.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewRankingHeader build(Context context, AttributeSet attrs) {
        ViewRankingHeader_ instance = new ViewRankingHeader_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewRankingHeader build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewRankingHeader_ instance = new ViewRankingHeader_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

}
