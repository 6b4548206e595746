package com.garvafen.tools;

import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * Stylesheet and script that article pages carry, and when they were fetched.
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface CSSPrefs {

    String CSS();

    String JS();

    long lastRetrieving();
}
