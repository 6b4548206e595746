/*
 * Inflates item_ranking into a ViewRanking and binds its nine cells by id: rank, club image and
 * label, points, played, wins, draws, losses and balance. A constructor registers the view with
 * its own notifier. The first onFinishInflate inflates the layout and fires that notifier, and
 * onViewChanged does the lookups, so bindRanking can only run after that. The build methods
 * trigger onFinishInflate themselves, so a row made in code is complete on return.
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

public final class ViewRanking_
    extends ViewRanking
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes inflation happen at most once, even if onFinishInflate is called again after build.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ViewRanking_(Context context) {
        super(context);
        init_();
    }

    public ViewRanking_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewRanking_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewRanking build(Context context) {
        ViewRanking_ instance = new ViewRanking_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.item_ranking, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // Runs after the children are attached and the fields bound, so the superclass sees a
        // finished view.
        super.onFinishInflate();
    }

    private void init_() {
        // The notifier is swapped in only for the registration and the prior one restored, so this
        // registration touches no other view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewRanking build(Context context, AttributeSet attrs) {
        ViewRanking_ instance = new ViewRanking_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewRanking build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewRanking_ instance = new ViewRanking_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookup order does not matter, since each id maps to one field. An id missing from the
        // layout leaves its field null.
        mPoints = ((TextView) hasViews.findViewById(R.id.ranking_points));
        mClubImage = ((ObreRexImageView) hasViews.findViewById(R.id.ranking_club_image));
        mBalance = ((TextView) hasViews.findViewById(R.id.ranking_balance));
        mRank = ((TextView) hasViews.findViewById(R.id.ranking_rank));
        mWins = ((TextView) hasViews.findViewById(R.id.ranking_wins));
        mClub = ((TextView) hasViews.findViewById(R.id.ranking_club_label));
        mLoses = ((TextView) hasViews.findViewById(R.id.ranking_loses));
        mDraws = ((TextView) hasViews.findViewById(R.id.ranking_draws));
        mPlayed = ((TextView) hasViews.findViewById(R.id.ranking_played));
    }

}
