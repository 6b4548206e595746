/*
 * Wraps one EventBus instance shared by every EventManager object. Callers use it to register and
 * unregister subscribers, post normal or sticky events, and read or remove sticky events. Posting
 * skips null events and logs the class of each event it sends.
 */
package com.garvafen.events;

import de.greenrobot.event.EventBus;

import fr.obrerex.logs.LogObreRex;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;

/**
 * Custom EventBus
 */
@EBean(scope = EBean.Scope.Singleton)
public class EventManager {

    /**
     * Static, so every instance and subclass posts to and reads from this same bus.
     */
    private static final EventBus BUS = new EventBus();

    @UiThread
    public void postToBus(Object object) {
        if (object == null) {
            LogObreRex.d("postToBus object to post is null ");
        } else {
            LogObreRex.d("postToBus: " + object.getClass());
            BUS.post(object);
        }
    }

    @UiThread
    public void postStickyToBus(Object object) {
        if (object == null) {
            LogObreRex.d("postToBus object to post is null ");
        } else {
            LogObreRex.d("postToBus: " + object.getClass());
            BUS.postSticky(object);
        }
    }

    public void registerToBus(Object object) {
        BUS.register(object);
    }

    public void unRegisterToBus(Object object) {
        try {
            BUS.unregister(object);
        } catch (Exception e) {
            LogObreRex.e("Unregister from bus", e);
        }
    }

    /**
     * The cast is unchecked, so a mismatch between T and the stored event shows up as a
     * ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getSticky(Class<?> eventType) {
        return (T) BUS.getStickyEvent(eventType);
    }

    public boolean removeStickyEvent(Object event) {
        return BUS.removeStickyEvent(event);
    }

    public boolean isRegistered(Object subscriber) {
        return BUS.isRegistered(subscriber);
    }
}
