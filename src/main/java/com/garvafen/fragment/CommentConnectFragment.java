/*
 * Lets the user choose how to go on before writing a comment: continue without an account, open
 * account creation, or log in through the inline form. A login attempt checks both fields, tracks
 * an event and starts a network connect, then disables the button and shows the loading screen
 * until an InfoUserEvent arrives. That event always restores the form and either toasts the error
 * or moves on to the comment screen. The casts need the host activity to be an AddCommentActivity_
 * that is also a FormActivity, or they throw ClassCastException.
 */
package com.garvafen.fragment;

import android.widget.Button;
import android.widget.EditText;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.garvafen.R;
import com.garvafen.activity.AccountCreateUpdateActivity_;
import com.garvafen.activity.AddCommentActivity_;
import com.garvafen.base.FormActivity;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.info.InfoUserEvent;

import fr.obrerex.text.StringUtils;
import fr.obrerex.ui.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_comment_connect_layout)
public class CommentConnectFragment extends GarvaFenFragment {


    //REGION Views

    @ViewById(R.id.comment_continue_button)
    Button mContinueButton;

    @ViewById(R.id.comment_signin_button)
    Button mSigninButton;

    @ViewById(R.id.loginField)
    EditText mLoginField;

    @ViewById(R.id.passwordField)
    EditText mPasswordField;

    @ViewById(R.id.loginButton)
    Button mLoginButton;

    //ENDREGION

    @AfterViews
    public void buildView() {
        ((AddCommentActivity_) getActivity()).getCustomActionbar().hideActionSend();
        ((AddCommentActivity_) getActivity()).getCustomActionbar().setTitle(getString(R.string.menu_react_dash_title));
    }

    /**
     * Records the account-creation event before starting the activity. Nothing here waits for a
     * result from that activity.
     */
    @Click(R.id.comment_signin_button)
    public void onSigninButtonClick() {
        Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_event_create_account)));
        AccountCreateUpdateActivity_.intent(this).start();
    }

    /**
     * Passes true here, while the path after a successful login passes false, so
     * switchToAddCommentFragment can tell the two entry routes apart.
     */
    @Click(R.id.comment_continue_button)
    public void onContinueButtonClick() {
        ((AddCommentActivity_) getActivity()).switchToAddCommentFragment(true);
    }

    @Click(R.id.loginButton)
    void onLoginClick() {
        // Both fields are checked before anything returns, so both errors can show at once. The
        // else branches clear an error left over from an earlier attempt.
        boolean error = false;
        String login = mLoginField.getText().toString();
        String password = mPasswordField.getText().toString();
        if (StringUtils.isNullOrEmpty(login)) {
            mLoginField.setError(getString(R.string.login_error_login_empty));
            error = true;
        } else {
            mLoginField.setError(null);
        }
        if (StringUtils.isNullOrEmpty(password)) {
            mPasswordField.setError(getString(R.string.login_error_password_empty));
            error = true;
        } else {
            mPasswordField.setError(null);
        }

        if (!error) {
            Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_event_connect_validate)));
            mNetworkUtils.connect(getDataBaseHelper(), login, password);
            // The button stays disabled until the InfoUserEvent callback enables it again, so a
            // second connect cannot start while one is pending.
            mLoginButton.setEnabled(false);
            ((FormActivity) getActivity()).setLoadingScreenVisibility(true);
        }
    }

    /**
     * API callback
     *
     * @param event InfoUserEvent
     */
    public void onEventMainThread(InfoUserEvent event) {
        // On failure the user stays on this form and sees the message as a toast. On success the
        // host swaps in the comment fragment.
        if (event.isError()) {
            UiUtils.toast(getActivity(), event.getErrorMessage());
        } else {
            ((AddCommentActivity_) getActivity()).switchToAddCommentFragment(false);
        }
        // Runs after both outcomes, so the form becomes usable again and the loader is hidden
        // whether login failed or not.
        mLoginButton.setEnabled(true);
        ((FormActivity) getActivity()).setLoadingScreenVisibility(false);
    }

}
