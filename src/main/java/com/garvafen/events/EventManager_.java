/*
 * Makes EventManager an application-wide singleton and moves both post methods onto the main
 * thread. Each post call queues a runnable on a main-looper Handler, which then runs the parent's
 * null check, logging and bus post.
 */
package com.garvafen.events;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Custom EventBus
 */
public final class EventManager_
        extends EventManager {

    private static EventManager_ instance_;
    private Context context_;
    private Handler handler_ = new Handler(Looper.getMainLooper());

    private EventManager_(Context context) {
        context_ = context;
    }

    private void init_() {
    }

    /**
     * Creates the instance on the first call only and keeps the application context rather than
     * the one given; later calls ignore their argument.
     */
    public static EventManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is cleared during construction and restored right after.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new EventManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    public void postStickyToBus(final Object object) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
            	EventManager_.super.postStickyToBus(object);
            }
        });
    }

    public void postToBus(final Object object) {
        handler_.post(new Runnable() {
            @Override
            public void run() {
            	EventManager_.super.postToBus(object);
            }
        });
    }

}
