package com.ad4screen.sdk;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Accengage (A4S) push and in-app SDK (its servers and GCM can't be had here): it
 * keeps what the app tells it, the locks, the GCM switch and the activity on screen.
 */
public class A4S {

    private static A4S sInstance;

    private boolean mPushNotificationLocked;
    private boolean mInAppDisplayLocked;
    private boolean mGCMEnabled;
    private Activity mActivity;

    public static synchronized A4S get(Context context) {
        if (sInstance == null) {
            sInstance = new A4S();
        }
        return sInstance;
    }

    public void setPushNotificationLocked(boolean locked) {
        mPushNotificationLocked = locked;
    }

    public void setInAppDisplayLocked(boolean locked) {
        mInAppDisplayLocked = locked;
    }

    public void setGCMEnabled(boolean enabled) {
        mGCMEnabled = enabled;
    }

    public boolean isGCMEnabled() {
        return mGCMEnabled;
    }

    public void startActivity(Activity activity) {
        mActivity = activity;
    }

    public void stopActivity(Activity activity) {
        if (mActivity == activity) {
            mActivity = null;
        }
    }
}
