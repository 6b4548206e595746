/*
 * Inflates view_custom_action_bar and, once its views are bound, makes the left toggle go back in
 * the hosting activity. Home can swap that for a drawer opener with switchArrowByDrawerToggle. The
 * send and team-file buttons keep their layout visibility until showActionSend or
 * showActionTeamFile makes one visible and routes its click to the given IActionBarSend's
 * onSendClick. Only the send button has a matching hide method.
 */
package com.garvafen.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.interfaces.IActionBarSend;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * The app's own bar: the left toggle (back, or the menu in Home), the title, and one action on the
 * right (send a form, open the team card).
 */
@EViewGroup(R.layout.view_custom_action_bar)
public class CustomActionBar extends FrameLayout {

    @ViewById(R.id.action_bar_toggle)
    CustomArrow mToggle;

    @ViewById(R.id.action_bar_title)
    TextView mTitle;

    @ViewById(R.id.action_bar_send)
    Button mSend;

    @ViewById(R.id.action_bar_team_file)
    Button mTeamFile;

    public CustomActionBar(Context context) {
        super(context);
    }

    public CustomActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void bindToggle() {
        // When the context is not an Activity itself, such as a ContextWrapper, the toggle is left
        // without any click handler.
        if (getContext() instanceof Activity) {
            mToggle.bind((Activity) getContext());
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public View getToggle() {
        return mToggle;
    }

    /**
     * The toggle opens the drawer of Home instead of going back.
     */
    public void switchArrowByDrawerToggle() {
        mToggle.setText("\u2630");
        // Replaces the back listener set in bindToggle, since a view holds only one click
        // listener.
        mToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is looked up from the root view at click time. If that id is absent
                // or is not a DrawerLayout, the click does nothing.
                View drawer = getRootView().findViewById(R.id.drawer_layout);
                if (drawer instanceof DrawerLayout) {
                    ((DrawerLayout) drawer).openDrawer(Gravity.START);
                }
            }
        });
    }

    public void showActionSend(IActionBarSend action) {
        show(mSend, action);
    }

    public void hideActionSend() {
        mSend.setVisibility(GONE);
    }

    public void showActionTeamFile(IActionBarSend action) {
        show(mTeamFile, action);
    }

    /**
     * Both buttons call the same onSendClick, so a caller can tell them apart only by which
     * IActionBarSend it passes. Each call replaces that button's previous listener.
     */
    private static void show(Button button, final IActionBarSend action) {
        button.setVisibility(VISIBLE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.onSendClick();
            }
        });
    }
}
