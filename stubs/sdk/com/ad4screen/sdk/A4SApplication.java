package com.ad4screen.sdk;

import android.app.Application;

/**
 * Stand-in for the Accengage (A4S) application base: the app's start goes to onApplicationCreate.
 */
public class A4SApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        onApplicationCreate();
    }

    public void onApplicationCreate() {
    }
}
