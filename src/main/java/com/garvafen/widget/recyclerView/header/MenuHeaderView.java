/*
 * Inflates view_menu_header. Its callers refresh the user line through
 * updateUiAccordingToUserStatus and pass the read counter to setReadCount, since the view reads
 * only the connection status and name itself. Clicking the user line opens My account in the
 * HomeActivity that hosts it.
 */
package com.garvafen.widget.recyclerView.header;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvafen.R;
import com.garvafen.activity.HomeActivity;
import com.garvafen.tools.UserPrefs_;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Top of the menu: who is connected (a click opens My account) and how many free articles were
 * read.
 */
@EViewGroup(R.layout.view_menu_header)
public class MenuHeaderView extends FrameLayout {

    @ViewById(R.id.menu_header_user)
    TextView mUser;

    @ViewById(R.id.menu_header_read_count)
    TextView mReadCount;

    @Pref
    UserPrefs_ mUserPrefs;

    public MenuHeaderView(Context context) {
        super(context);
    }

    public void updateUiAccordingToUserStatus() {
        // A connected user is shown with the stored fullName as it is, even when empty. Anyone
        // else sees the not-connected string.
        mUser.setText(mUserPrefs.isConnected().get() ? mUserPrefs.fullName().get()
                : getContext().getString(R.string.menu_header_not_connected));
    }

    /**
     * A subscriber sees only the subscriber string, and the counts are ignored. Otherwise, for 3
     * articles read out of 10, the format gets 3 and then 10, in that order.
     */
    public void setReadCount(int articlesLimit, int nbArticleSeen, boolean abo) {
        mReadCount.setText(abo ? getContext().getString(R.string.menu_header_subscriber)
                : getContext().getString(R.string.menu_header_read_count, nbArticleSeen, articlesLimit));
    }

    @Click(R.id.menu_header_user)
    void onUserClick() {
        ((HomeActivity) getContext()).displayMyAccount(false);
    }
}
