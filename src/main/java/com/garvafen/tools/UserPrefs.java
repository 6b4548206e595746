package com.garvafen.tools;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * The user's preferences, shared by every screen: account, subscription, metered counter, push
 * choice and analytics markers.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface UserPrefs {

    boolean abo();

    /**
     * Articles a non-subscriber may read, from the metered rules.
     */
    int articles_limit();

    /**
     * Ids of the articles already read, comma-joined.
     */
    String articleSeen();

    int nbArticleSeen();

    boolean hidePopupMetered();

    boolean hidePopupMeteredEver();

    boolean hasAcceptedPush();

    boolean isConnected();

    String userId();

    String userinfoid();

    String email();

    String login();

    String username();

    String firstname();

    String lastname();

    String fullName();

    String title();

    String address();

    String city();

    String zip();

    String country();

    String birthday();

    String job();

    String company();

    String avatar();

    String avatarlocal();

    String facebookid();

    String googleid();

    boolean cguAgreement();

    boolean oneclick();

    /**
     * ParsingMarkers as JSON.
     */
    String markers();
}
