/*
 * Subclass of ViewInternSpecialBloc that inflates view_intern_special_bloc into itself and assigns
 * the image, description, title and head fields. Each constructor registers the view on a private
 * notifier. onFinishInflate inflates once and then notifies, which runs onViewChanged to look up
 * the children. The build factories call onFinishInflate themselves, so a card made from code is
 * ready for onBindSpecialBloc when it is returned.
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

public final class ViewInternSpecialBloc_
    extends ViewInternSpecialBloc
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures one inflation and one field lookup per instance, even if both build and the
     * framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewInternSpecialBloc_(Context context) {
        super(context);
        init_();
    }

    public ViewInternSpecialBloc_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewInternSpecialBloc_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * For cards created in code: calls onFinishInflate here, since only XML inflation would call
     * it otherwise.
     */
    public static ViewInternSpecialBloc build(Context context) {
        ViewInternSpecialBloc_ instance = new ViewInternSpecialBloc_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is attached to this view, so its children are direct descendants when the
            // notifier fires next.
            inflate(getContext(), R.layout.view_intern_special_bloc, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this instance's notifier for the registration only, then restores the previous
        // static notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewInternSpecialBloc build(Context context, AttributeSet attrs) {
        ViewInternSpecialBloc_ instance = new ViewInternSpecialBloc_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewInternSpecialBloc build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewInternSpecialBloc_ instance = new ViewInternSpecialBloc_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The view with this id must be an ObreRexImageView or the cast throws; ids missing from
        // the layout leave their fields null.
        mImage = ((ObreRexImageView) hasViews.findViewById(R.id.image));
        mDescription = ((TextView) hasViews.findViewById(R.id.description));
        mTitle = ((TextView) hasViews.findViewById(R.id.title));
        mHead = ((TextView) hasViews.findViewById(R.id.head));
    }

}
