/*
 * Gives ViewLive its child views from R.layout.view_live and fills its view fields once that
 * layout is attached. Each constructor runs init_, which registers the instance as a listener on
 * its own notifier. onFinishInflate then inflates the layout into the view and fires that
 * notifier, which calls onViewChanged to look up every field by id. The static build methods call
 * onFinishInflate themselves, because a view created in code never gets that callback from a
 * layout inflater; until it has run, every field is null.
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

public final class ViewLive_
    extends ViewLive
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being added a second time if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewLive_(Context context) {
        super(context);
        init_();
    }

    public ViewLive_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewLive_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public static ViewLive build(Context context) {
        ViewLive_ instance = new ViewLive_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout's children are attached to this view itself; only after that can
            // notifyViewChanged's lookups find them.
            inflate(getContext(), R.layout.view_live, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier swaps the shared current notifier and returns the old one. Registering
        // in between attaches this listener to this instance's notifier only, and putting the old
        // one back leaves any enclosing registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewLive build(Context context, AttributeSet attrs) {
        ViewLive_ instance = new ViewLive_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewLive build(Context context, AttributeSet attrs, int defStyle) {
        ViewLive_ instance = new ViewLive_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout holds a view of that type under that id; an id the layout
        // lacks leaves the field null.
        mHomeLabel = ((TextView) hasViews.findViewById(R.id.live_club_home_label));
        mMark = ((TextView) hasViews.findViewById(R.id.live_match_mark));
        mHomeImage = ((ObreRexImageView) hasViews.findViewById(R.id.live_club_home_image));
        mAwayImage = ((ObreRexImageView) hasViews.findViewById(R.id.live_club_away_image));
        mAwayLabel = ((TextView) hasViews.findViewById(R.id.live_club_away_label));
        mState = ((TextView) hasViews.findViewById(R.id.live_state));
        mMatchStartTime = ((TextView) hasViews.findViewById(R.id.live_matchstart_time));
        mCurrentTime = ((TextView) hasViews.findViewById(R.id.live_match_currenttime));
        mHeader = ((TextView) hasViews.findViewById(R.id.live_league_day));
        mMatchStart = ((TextView) hasViews.findViewById(R.id.live_matchstart));
    }

}
