/*
 * Inflates view_player into a ViewPlayer and assigns its separator, number, name and image views.
 * Construction registers the view on its own notifier, the first onFinishInflate inflates and then
 * notifies, and onViewChanged does the lookups by id. Until that happens the fields are null,
 * which is why bindPlayer checks them. The build methods call onFinishInflate directly, so views
 * created in code are populated before they are returned.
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

public final class ViewPlayer_
    extends ViewPlayer
    implements HasViews, OnViewChangedListener
{

    /**
     * True once the layout has been inflated, which keeps repeated onFinishInflate calls from
     * inflating it again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public ViewPlayer_(Context context) {
        super(context);
        init_();
    }

    public ViewPlayer_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewPlayer_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    public static ViewPlayer build(Context context) {
        ViewPlayer_ instance = new ViewPlayer_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's children to this view, so hasViews.findViewById in
            // onViewChanged searches them.
            inflate(getContext(), R.layout.view_player, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Runs after the super constructor, when onViewChangedNotifier_ already exists. The previous
     * notifier is restored so that the registration affects only this one.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewPlayer build(Context context, AttributeSet attrs) {
        ViewPlayer_ instance = new ViewPlayer_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewPlayer build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewPlayer_ instance = new ViewPlayer_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        separator = hasViews.findViewById(R.id.bottomSeparator);
        mPlayerNumber = ((TextView) hasViews.findViewById(R.id.player_number));
        mPlayerLastName = ((TextView) hasViews.findViewById(R.id.player_lastname));
        mPlayerFirstName = ((TextView) hasViews.findViewById(R.id.player_firstname));
        mPlayerImage = ((ObreRexImageView) hasViews.findViewById(R.id.player_image));
    }

}
