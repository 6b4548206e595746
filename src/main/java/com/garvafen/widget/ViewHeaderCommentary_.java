/*
 * Subclass of ViewHeaderCommentary that inflates view_header_commentary into itself, assigns the
 * count, FAB, toggle and action bar fields, and attaches the react click. Constructors register
 * the view on a private notifier. onFinishInflate inflates once and then notifies, which runs
 * onViewChanged. onViewChanged finishes by calling buildView, so the FAB is styled only after all
 * fields are set. The build factories call onFinishInflate for views made from code.
 */
package com.garvafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.widget.actionbar.CustomActionBar;
import com.garvafen.widget.actionbar.CustomArrow;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ViewHeaderCommentary_
    extends ViewHeaderCommentary
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps inflation, field lookup, click wiring and buildView to one pass per instance.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ViewHeaderCommentary_(Context context) {
        super(context);
        init_();
    }

    public ViewHeaderCommentary_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ViewHeaderCommentary_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate by hand, so the returned header is already inflated, bound and styled
     * by buildView.
     */
    public static ViewHeaderCommentary build(Context context) {
        ViewHeaderCommentary_ instance = new ViewHeaderCommentary_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_header_commentary, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to this instance's notifier, and the previous static notifier is
        // restored right after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ViewHeaderCommentary build(Context context, AttributeSet attrs) {
        ViewHeaderCommentary_ instance = new ViewHeaderCommentary_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ViewHeaderCommentary build(Context context, AttributeSet attrs, int defStyleAttr) {
        ViewHeaderCommentary_ instance = new ViewHeaderCommentary_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mCount = ((TextView) hasViews.findViewById(R.id.count));
        mFabLoading = ((FABButton) hasViews.findViewById(R.id.fabcommentaryloading));
        mToggle = ((CustomArrow) hasViews.findViewById(R.id.toggle));
        mActionBar = ((CustomActionBar) hasViews.findViewById(R.id.customActionBar));
        // The react view is optional: if the layout has no such id, no listener is set and
        // onReactClicked can never fire.
        View view_react = hasViews.findViewById(R.id.react);
        if (view_react!= null) {
            view_react.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                        // Sends the click to the parent's handler, which starts AddCommentActivity
                        // with the current article id.
                        onReactClicked();
                }

            });
        }
        // Must come after the field assignments above, because buildView uses mFabLoading.
        buildView();
    }

}
