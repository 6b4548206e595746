/*
 * Lets the user either start an in-app billing subscription or log in with a login and password.
 * The subscribe button sends an Adjust event and hands the host activity to BillingUtils, but only
 * once billing reports it is initialised. The login button checks both fields, sends an Adjust
 * event and starts a network connect. It then disables itself and shows the loading FAB until an
 * InfoUserEvent arrives, which shows a toast on error or moves on depending on the host activity.
 * Billing gets the first chance at activity results and is released in onDestroy.
 */
package com.garvafen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.garvafen.R;
import com.garvafen.activity.HomeActivity;
import com.garvafen.activity.SubscriptionActivity;
import com.garvafen.base.GarvaFenActivity;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.info.InfoUserEvent;
import com.garvafen.tools.BillingUtils;
import com.garvafen.widget.FABButton;
import com.garvafen.widget.actionbar.CustomActionBar;

import fr.obrerex.text.StringUtils;
import fr.obrerex.ui.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * detail of subscriptions
 */
@EFragment(R.layout.fragment_subscription)
public class SubscriptionFragment extends GarvaFenFragment
{
    /**
     * When the host activity's intent carries this extra, afterViews leaves focus off the login
     * field.
     */
    public static final String INTENT_SUBSCRIBE = "INTENT_SUBSCRIBE";

    private String SKU_SUBSCRIPTION;

    // MODEL
    private GarvaFenActivity mActivity;

    // IN-APP-BILLING
    @Bean
    BillingUtils mBillingUtils;
    private int IAB_REQUEST_CODE;

    // UI
    @ViewById(R.id.customActionBar)
    CustomActionBar mCustomActionBar;
    @ViewById(R.id.loginField)
    EditText mLoginField;
    @ViewById(R.id.passwordField)
    EditText mPasswordField;
    @ViewById(R.id.loginButton)
    Button mLoginButton;
    @ViewById(R.id.fabloading)
    FABButton mFabLoading;

    @Override
    public void onAttach(Activity activity)
    {
        // mActivity stays null for a host that is not a GarvaFenActivity, yet afterViews,
        // onSubscribe and the event handler all call through it.
        super.onAttach(activity);
        // get sender activity
        if (activity instanceof GarvaFenActivity)
        {
            // Later code dereferences mActivity without a check, so this fragment relies on a
            // GarvaFenActivity host.
            mActivity = (GarvaFenActivity) activity;
        }
    }

    @AfterViews
    void afterViews()
    {
        mCustomActionBar.setTitle(getString(R.string.subscriptions));

        // Only the presence of the extra is checked, not its value.
        if (!mActivity.getIntent().hasExtra(INTENT_SUBSCRIBE))
        {
            mLoginField.requestFocus();
        }

        // prepare loading animation
        mFabLoading.setFabColor(getResources().getColor(R.color.color_light_grey));
        mFabLoading.setDirection(6);
        // The spinner stays hidden until onLoginClick sends a connect request, and the
        // InfoUserEvent handler hides it again.
        mFabLoading.hide();
    }

    /**
     * Subscription button
     */
    @Click(R.id.subPriceButt)
    public void onSubscribe()
    {
        // check if user can subscribe
        if (mBillingUtils.isInit())
        {
            // send tag
            Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_event_subscribe)));
            // When billing is not initialised, the tap does nothing: no event is sent and no
            // purchase starts.
            mBillingUtils.subscribe(mActivity);
        }

    }

    /**
     * Get user name and password to connect
     */
    @Click(R.id.buttonConnectLogin)
    void onLoginClick()
    {
        // Both fields are checked on their own, so an empty login and an empty password show their
        // errors together.
        String login = mLoginField.getText().toString();
        String password = mPasswordField.getText().toString();

        //Check required field
        boolean error = false;

        // Login
        if (StringUtils.isNullOrEmpty(login))
        {
            mLoginField.setError(getString(R.string.login_error_login_empty));
            error = true;
        }
        else
        {
            // Clearing the error here removes a message left over from an earlier failed attempt
            // once the field is filled.
            mLoginField.setError(null);
        }

        //password
        if (StringUtils.isNullOrEmpty(password))
        {
            mPasswordField.setError(getString(R.string.login_error_password_empty));
            error = true;
        }
        else
        {
            mPasswordField.setError(null);
        }

        //Check all is OK
        if (!error)
        {
            //send tag
            Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_event_connect)));
            // The button stays disabled and the FAB stays visible until
            // onEventMainThread(InfoUserEvent) gets the connect result.
            mNetworkUtils.connect(getDataBaseHelper(), login, password);
            mLoginButton.setEnabled(false);
            mFabLoading.show();
        }
    }

    /**
     * Whether the event is an error or a success, the login button is enabled again and the
     * spinner hidden at the end.
     */
    public void onEventMainThread(InfoUserEvent event)
    {
        if (event.isError())
        {
            //display error
            UiUtils.toast(mActivity, event.getErrorMessage());
        }
        else
        {
            // prepare refresh of home and display activity
            if (mActivity instanceof HomeActivity)
            {
                ((HomeActivity) mActivity).displayMyAccount(true);
            }
            else if (mActivity instanceof SubscriptionActivity)
            {
                // A SubscriptionActivity host is closed after a successful login. Other host
                // types, apart from HomeActivity, get no navigation.
                mActivity.finish();
            }
        }
        mLoginButton.setEnabled(true);
        mFabLoading.hide();
    }

    /**
     * Handle billing activity result (for purchase result)
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        //if is for billing, do not go for parent dispatch
        if (!mBillingUtils.handleActivityResult(requestCode, resultCode, data))
        {
            // Results that BillingUtils does not claim go on to the default fragment handling.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Release purchase api when over
     */
    @Override
    public void onDestroy()
    {
        // The null check covers the case where the injected bean was never set before destruction.
        if (mBillingUtils != null)
        {
            mBillingUtils.release();
        }
        super.onDestroy();
    }
}
