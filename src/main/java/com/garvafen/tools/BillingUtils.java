/*
 * Wraps an InAppBilling helper around the one subscription SKU named by R.string.billing_sku.
 * Setup starts right after injection, and isInit reports its outcome. Both subscribe and restore
 * end in onSubscribed on success, which sets the abo preference, shows a toast and, for a
 * connected user, posts the subscription through NetworkUtils. The hosting activity forwards its
 * results through handleActivityResult so the purchase flow can complete, and calls release when
 * it no longer needs billing.
 */
package com.garvafen.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.vending.billing.InAppBilling;
import com.garvafen.R;
import com.garvafen.activity.AccountCreateUpdateActivity_;
import com.garvafen.network.NetworkUtils;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * The subscription bought in the app through Google Play: a paid or restored subscription makes
 * the user a subscriber and is told to the backend for a connected user.
 */
@EBean
public class BillingUtils {

    private static final int PURCHASE_REQUEST_CODE = 10001;

    @RootContext
    Context mContext;

    @Pref
    UserPrefs_ mUserPrefs;

    @Bean
    NetworkUtils mNetworkUtils;

    private InAppBilling mBilling;

    private boolean mInit;

    @AfterInject
    void setUp() {
        mBilling = new InAppBilling(mContext);
        mBilling.startSetup(new InAppBilling.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(boolean subscriptionsSupported) {
                // Stays false until setup reports that subscriptions are supported, so isInit
                // reads false both before setup finishes and when they are unsupported.
                mInit = subscriptionsSupported;
            }
        });
    }

    public boolean isInit() {
        return mInit;
    }

    public void subscribe(Activity activity) {
        mBilling.launchSubscriptionPurchaseFlow(activity, mContext.getString(R.string.billing_sku), PURCHASE_REQUEST_CODE,
                new InAppBilling.OnPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseFinished(int result, String sku) {
                        // Any other result only shows the not-paid toast and leaves abo as it was.
                        if (result == InAppBilling.RESULT_OK) {
                            onSubscribed();
                            // A user without an account is sent to account creation, flagged as
                            // having subscribed. A connected user was already reported to the
                            // backend inside onSubscribed.
                            if (!mUserPrefs.isConnected().get()) {
                                AccountCreateUpdateActivity_.intent(mContext).mHasSubscribed(true).start();
                            }
                        } else {
                            Toast.makeText(mContext, R.string.billing_not_paid, Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    public void restore() {
        mBilling.queryOwned(new InAppBilling.OnOwnedListener() {
            @Override
            public void onOwned(List<String> skus) {
                // Only the SKU from resources counts, so other owned SKUs are ignored.
                if (skus.contains(mContext.getString(R.string.billing_sku))) {
                    onSubscribed();
                } else {
                    Toast.makeText(mContext, R.string.billing_nothing_to_restore, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void onSubscribed() {
        mUserPrefs.edit().abo().put(true).apply();
        Toast.makeText(mContext, R.string.billing_subscribed, Toast.LENGTH_LONG).show();
        // A user who is not connected gets only the local flag, and the backend hears nothing
        // here.
        if (mUserPrefs.isConnected().get()) {
            mNetworkUtils.postSubscription();
        }
    }

    /**
     * Passes the activity's result on to the billing helper, which the purchase flow launched by
     * subscribe depends on.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mBilling.handleActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        mBilling.dispose();
    }
}
