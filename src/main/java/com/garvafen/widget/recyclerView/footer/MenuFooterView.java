/*
 * Inflates view_menu_footer. Account and notifications clicks call into the HomeActivity that
 * hosts the view. Logout sends an analytics click, clears the account preferences, runs the
 * database logout step with Home's helper, and then posts InfoUserLogoutEvent.
 * changeVisibilityAccordingToUserStatus must be called again after the user connects or
 * disconnects, since the view does not watch the preferences itself.
 */
package com.garvafen.widget.recyclerView.footer;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.atinternet.tag.ATParams;
import com.garvafen.R;
import com.garvafen.activity.HomeActivity;
import com.garvafen.events.EventManager;
import com.garvafen.events.info.InfoUserLogoutEvent;
import com.garvafen.models.utils.DatabaseWriteUtils;
import com.garvafen.tools.SendTag;
import com.garvafen.tools.Tag;
import com.garvafen.tools.UserPrefs_;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Bottom of the menu: My account, notifications, and logout for a connected user.
 */
@EViewGroup(R.layout.view_menu_footer)
public class MenuFooterView extends FrameLayout {

    @ViewById(R.id.menu_footer_logout)
    View mLogout;

    @Pref
    UserPrefs_ mUserPrefs;

    @Bean
    EventManager mEventManager;

    @Bean
    DatabaseWriteUtils mDBWriteUtils;

    @Bean
    SendTag mSendTag;

    public MenuFooterView(Context context) {
        super(context);
    }

    /**
     * Only the logout entry follows the status; the account and notifications entries stay as the
     * layout sets them.
     */
    public void changeVisibilityAccordingToUserStatus() {
        mLogout.setVisibility(mUserPrefs.isConnected().get() ? VISIBLE : GONE);
    }

    /**
     * The cast expects the view to live in HomeActivity; any other context throws
     * ClassCastException.
     */
    @Click(R.id.menu_footer_account)
    void onAccountClick() {
        ((HomeActivity) getContext()).displayMyAccount(false);
    }

    @Click(R.id.menu_footer_notifications)
    void onNotificationsClick() {
        ((HomeActivity) getContext()).displayNotification();
    }

    /**
     * The user's details and subscription are forgotten and articles lose their readable mark.
     */
    @Click(R.id.menu_footer_logout)
    void onLogoutClick() {
        // Sent before anything is cleared.
        mSendTag.sendEvent(getContext(), Tag.CLIC_ME_DECONNECTER, ATParams.clicType.action);
        // One apply removes the account fields and abo. articles_limit, articleSeen,
        // nbArticleSeen, the popup flags, hasAcceptedPush and markers are not in the chain and are
        // kept.
        mUserPrefs.edit().isConnected().remove().abo().remove().userId().remove().userinfoid().remove().email().remove()
                .login().remove().username().remove().firstname().remove().lastname().remove().fullName().remove()
                .title().remove().address().remove().city().remove().zip().remove().country().remove().birthday().remove()
                .job().remove().company().remove().avatar().remove()
                .avatarlocal().remove().facebookid().remove().googleid().remove().cguAgreement().remove().oneclick().remove()
                .apply();
        // Uses the same HomeActivity cast as the clicks above to reach its database helper.
        mDBWriteUtils.deconnect(((HomeActivity) getContext()).getDataBaseHelper());
        // Posted last, so listeners already read the cleared values, because apply updates the
        // in-memory preferences at once.
        mEventManager.postToBus(new InfoUserLogoutEvent());
    }
}
