/*
 * Supplies ViewMatch's child views from R.layout.item_calendar_match and fills its label, mark and
 * crest fields once that layout is attached. Constructors register the instance on a private
 * notifier through init_. onFinishInflate inflates the layout at most once, then fires the
 * notifier so that onViewChanged looks up every field by id. The build factories run
 * onFinishInflate themselves, because a view made in code gets no inflater callback, and bindMatch
 * needs the fields set first.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garvafen.R;

import fr.obrerex.image.ObreRexImageView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewMatch_
    extends ViewMatch
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls skip inflation and only run the superclass
     * hook.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewMatch_(Context context) {
        super(context);
        init_();
    }

    public ViewMatch_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewMatch_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ViewMatch build(Context context) {
        ViewMatch_ instance = new ViewMatch_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The children go into this view itself, and the lookups that follow depend on them
            // being present.
            inflate(getContext(), R.layout.item_calendar_match, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier, not to whichever notifier was current
        // before; the old one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewMatch build(Context context, AttributeSet attrs) {
        ViewMatch_ instance = new ViewMatch_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewMatch build(Context context, AttributeSet attrs, int defStyle) {
        ViewMatch_ instance = new ViewMatch_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The assignment order is free, since each lookup is independent of the others.
        mMarkPenalties = ((TextView) hasViews.findViewById(R.id.match_mark_penalties));
        mHomeClubImage = ((ObreRexImageView) hasViews.findViewById(R.id.match_club_home_image));
        mMark = ((TextView) hasViews.findViewById(R.id.match_mark));
        mAwayClubImage = ((ObreRexImageView) hasViews.findViewById(R.id.match_club_away_image));
        mAwayClub = ((TextView) hasViews.findViewById(R.id.match_club_away_label));
        mHomeClub = ((TextView) hasViews.findViewById(R.id.match_club_home_label));
    }

}
