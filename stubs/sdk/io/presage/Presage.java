package io.presage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.presage.utils.IADHandler;

/**
 * Stand-in for the Presage ad SDK (the ad network can't be had here): it never has an ad, so every
 * request is answered "not found" on the main thread.
 */
public class Presage {

    private static final Presage INSTANCE = new Presage();

    private Context mContext;
    private boolean mStarted;

    public static Presage getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void start() {
        mStarted = true;
    }

    public void adToServe(String type, final IADHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onAdNotFound();
            }
        });
    }
}
