package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play's in-app billing (the Play Store can't be had here). The store of this
 * device answers unpaid: a purchase is never paid and nothing is owned. Only test code may plug in
 * another store.
 */
public class InAppBilling {

    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_PAID = 1;

    /**
     * The Play Store account of the device.
     */
    public interface Store {
        boolean pay(String sku);

        List<String> owned();
    }

    public interface OnSetupFinishedListener {
        void onSetupFinished(boolean subscriptionsSupported);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(int result, String sku);
    }

    public interface OnOwnedListener {
        void onOwned(List<String> skus);
    }

    private static final Store UNPAID = new Store() {
        @Override
        public boolean pay(String sku) {
            return false;
        }

        @Override
        public List<String> owned() {
            return new ArrayList<>();
        }
    };

    private static Store sStore = UNPAID;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDisposed;

    public InAppBilling(Context context) {
    }

    static void setStore(Store store) {
        sStore = store == null ? UNPAID : store;
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onSetupFinished(true);
            }
        });
    }

    public void launchSubscriptionPurchaseFlow(Activity activity, final String sku, int requestCode,
                                               final OnPurchaseFinishedListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseFinished(sStore.pay(sku) ? RESULT_OK : RESULT_NOT_PAID, sku);
            }
        });
    }

    /**
     * The purchase flow answers by itself, so no activity result is the store's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void queryOwned(final OnOwnedListener listener) {
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onOwned(sStore.owned());
            }
        });
    }

    public void dispose() {
        mDisposed = true;
    }

    private void answer(final Runnable answer) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed) {
                    answer.run();
                }
            }
        });
    }
}
