/*
 * Header above a comment list. It shows a count, a loading FAB that appears or hides with the
 * comment state, and an action bar with a toggle arrow. A "react" click opens AddCommentActivity
 * for the stored article id. ViewHeaderCommentary_ assigns the views and wires the click, then
 * calls buildView.
 */
package com.garvafen.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.activity.AddCommentActivity_;
import com.garvafen.widget.actionbar.CustomActionBar;
import com.garvafen.widget.actionbar.CustomArrow;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_header_commentary)
public class ViewHeaderCommentary extends FrameLayout {

    @ViewById(R.id.count)
    TextView mCount;

    @ViewById(R.id.fabcommentaryloading)
    FABButton mFabLoading;

    @ViewById(R.id.toggle)
    CustomArrow mToggle;

    @ViewById(R.id.customActionBar)
    CustomActionBar mActionBar;

    /**
     * Passed to AddCommentActivity on a react click; it stays null until setArticleId is called.
     */
    private String mArticleId;

    public ViewHeaderCommentary(Context context) {
        super(context);
    }

    public ViewHeaderCommentary(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewHeaderCommentary(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The click listener is attached to R.id.react by the subclass during inflation, and only if
     * that view exists.
     */
    @Click(R.id.react)
    public void onReactClicked() {
        // Reads mArticleId when the click happens, so a later setArticleId changes the id that is
        // sent.
        AddCommentActivity_.intent(getContext()).mArticleId(mArticleId).start();
    }

    /**
     * Runs after all fields are assigned. It colors the FAB light grey and passes direction 7 to
     * it.
     */
    @AfterViews()
    public void buildView() {

        int backgroundColor = getResources().getColor(R.color.color_light_grey);
        mFabLoading.setFabColor(backgroundColor);
        mFabLoading.setDirection(7);

    }

    /**
     * true shows the FAB and false hides it.
     */
    public void setFabCommentaryVisibility(boolean commentsopen) {
        if (commentsopen) {
            mFabLoading.show();
        } else {
            mFabLoading.hide();
        }
    }

    public void setCount(int count) {
        // The count is shown in parentheses, so 5 becomes "(5)" and 0 becomes "(0)".
        mCount.setText("(" + count + ")");
    }

    /**
     * The title is set again on every call, whatever the visibility, and the toggle arrow is bound
     * to the given activity each time.
     */
    public void setActionBarVisibility(int visibility, Activity activity) {
        mActionBar.setTitle(getContext().getString(R.string.menu_commentary_title));
        mActionBar.setVisibility(visibility);
        mToggle.bind(activity);
    }

    public void setArticleId(String articleId) {
        mArticleId = articleId;
    }
}
