/*
 * Runs the account form in one of two modes, fixed when the views are bound: update when the prefs
 * say a user is connected, create otherwise. In update mode the fields are filled from the stored
 * prefs. The host FormActivity's bar calls send, which validates the fields, shows the loading
 * screen and passes every field to the network helper. The reply comes back as an InfoUserEvent on
 * the main thread. That handler hides the loading screen, then either toasts the error or saves
 * the avatar choice and closes the activity. Until that success, the avatar choice lives only in
 * mAvatarLocal.
 */
package com.garvafen.fragment;

import android.net.Uri;
import android.util.Patterns;
import android.widget.EditText;

import com.garvafen.R;
import com.garvafen.activity.AccountCreateUpdateActivity;
import com.garvafen.base.FormActivity;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.info.InfoUserEvent;
import com.garvafen.interfaces.IActionBarSend;
import com.garvafen.widget.drawable.CropCircleTransformation;
import com.squareup.picasso.Picasso;

import fr.obrerex.image.ObreRexImageView;
import fr.obrerex.ui.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The account form: it creates an account, or updates the connected user's. The fields are checked
 * before they are sent from the bar's send action; the avatar stays on the device.
 */
@EFragment(R.layout.fragment_account_form)
public class AccountCreateUpdateFragment extends GarvaFenFragment {

    /**
     * Checked on every create, and on an update only when a new password is typed.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;

    /**
     * Given by the caller as a fragment argument; it only picks which tag is sent when an account
     * is created.
     */
    @FragmentArg
    boolean mHasSubscribed;

    @ViewById(R.id.account_avatar)
    ObreRexImageView mAvatar;
    @ViewById(R.id.account_username)
    EditText mUsername;
    @ViewById(R.id.account_email)
    EditText mEmail;
    @ViewById(R.id.account_password)
    EditText mPassword;
    @ViewById(R.id.account_firstname)
    EditText mFirstname;
    @ViewById(R.id.account_lastname)
    EditText mLastname;
    @ViewById(R.id.account_address)
    EditText mAddress;
    @ViewById(R.id.account_zip)
    EditText mZip;
    @ViewById(R.id.account_city)
    EditText mCity;
    @ViewById(R.id.account_country)
    EditText mCountry;
    @ViewById(R.id.account_birthday)
    EditText mBirthday;
    @ViewById(R.id.account_job)
    EditText mJob;
    @ViewById(R.id.account_company)
    EditText mCompany;

    /**
     * The avatar chosen in the form, "" once deleted; saved with the account.
     */
    private String mAvatarLocal;

    /**
     * True when a user was connected as the views were bound; it picks the title, the prefilled
     * fields, the tag and which network call send makes.
     */
    private boolean mUpdate;

    @AfterViews
    void afterViews() {
        mUpdate = mUserPrefs.isConnected().get();
        // The host must be a FormActivity; send and the event handler make the same cast.
        FormActivity activity = (FormActivity) getActivity();
        activity.getCustomActionbar().setTitle(getString(mUpdate ? R.string.account_infos : R.string.account_create));
        activity.getCustomActionbar().showActionSend(new IActionBarSend() {
            @Override
            public void onSendClick() {
                send();
            }
        });
        // Starts from the stored local avatar, so an earlier local choice is shown again; an empty
        // value falls back to the server avatar in showAvatar.
        mAvatarLocal = mUserPrefs.avatarlocal().get();
        showAvatar();
        if (mUpdate) {
            mUsername.setText(mUserPrefs.username().get());
            mEmail.setText(mUserPrefs.email().get());
            mFirstname.setText(mUserPrefs.firstname().get());
            mLastname.setText(mUserPrefs.lastname().get());
            mAddress.setText(mUserPrefs.address().get());
            mZip.setText(mUserPrefs.zip().get());
            mCity.setText(mUserPrefs.city().get());
            mCountry.setText(mUserPrefs.country().get());
            mBirthday.setText(mUserPrefs.birthday().get());
            mJob.setText(mUserPrefs.job().get());
            mCompany.setText(mUserPrefs.company().get());
            mSendTag.sendTag(getActivity(), mTag.getCompte_mes_informations());
        } else {
            mSendTag.sendTag(getActivity(), mHasSubscribed ? mTag.getCompte_creation_compte_apres_abonnement()
                    : mTag.getCompte_creation_compte());
        }
    }

    @Click(R.id.account_avatar)
    void onAvatarClick() {
        ((AccountCreateUpdateActivity) getActivity()).displayAvatarAddDialogFragment();
    }

    /**
     * Keeps the chosen picture's URI as text; it reaches the prefs only after a successful reply
     * in onEventMainThread.
     */
    public void displaySelectedAvatar(Uri uri) {
        mAvatarLocal = uri.toString();
        showAvatar();
    }

    /**
     * The empty value marks the deletion: showAvatar then falls back to the server avatar, and on
     * success the empty value is what gets saved.
     */
    public void selectDeleteAvatar() {
        mAvatarLocal = "";
        showAvatar();
    }

    private void showAvatar() {
        // A local choice wins; with none, the server avatar URL is used, and when both are empty
        // the grey default is shown.
        String url = mAvatarLocal.isEmpty() ? mUserPrefs.avatar().get() : mAvatarLocal;
        if (url.isEmpty()) {
            mAvatar.setImageResource(R.drawable.default_avatar_grey);
        } else {
            // skipMemoryCache makes Picasso fetch the picture again instead of reusing a bitmap
            // cached for the same URL; a failed load shows the grey default, and the image is
            // cropped to a circle.
            Picasso.with(getActivity()).load(url).skipMemoryCache().error(R.drawable.default_avatar_grey)
                    .transform(new CropCircleTransformation()).into(mAvatar);
        }
    }

    /**
     * Trimmed text of a field, used for every field but the password.
     */
    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    /**
     * Pseudo of 2 characters or more, a well-formed e-mail, and a password of 6 or more (needed to
     * create, optional to update).
     */
    private void send() {
        String username = text(mUsername);
        String email = text(mEmail);
        // Not trimmed: leading and trailing spaces belong to the password and count towards its
        // length.
        String password = mPassword.getText().toString();
        // The checks run in order and only the first failure is toasted; for example, a one-letter
        // pseudo with a bad e-mail reports only the pseudo.
        if (username.length() < 2) {
            UiUtils.toast(getActivity(), getString(R.string.account_error_pseudo_malformed), true);
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            UiUtils.toast(getActivity(), getString(R.string.comment_add_malformed_email), true);
        } else if ((!mUpdate || !password.isEmpty()) && password.length() < PASSWORD_MIN_LENGTH) {
            UiUtils.toast(getActivity(), getString(R.string.account_error_password), true);
        } else {
            ((FormActivity) getActivity()).setLoadingScreenVisibility(true);
            // The loading screen shown just before stays until onEventMainThread receives the
            // reply; update also sends the stored user id.
            if (mUpdate) {
                mNetworkUtils.updateUser(getDataBaseHelper(), mUserPrefs.userId().get(), username, email, password,
                        text(mFirstname), text(mLastname), text(mAddress), text(mZip), text(mCity), text(mCountry),
                        text(mBirthday), text(mJob), text(mCompany), "");
            } else {
                mNetworkUtils.createUser(getDataBaseHelper(), username, email, password, text(mFirstname),
                        text(mLastname), text(mAddress), text(mZip), text(mCity), text(mCountry), text(mBirthday),
                        text(mJob), text(mCompany), "");
            }
        }
    }

    /**
     * Handles the reply to either network call of send on the main thread.
     */
    public void onEventMainThread(InfoUserEvent event) {
        ((FormActivity) getActivity()).setLoadingScreenVisibility(false);
        // On error the form stays filled, so the user can correct it and send again.
        if (event.isError()) {
            UiUtils.toast(getActivity(), event.getErrorMessage());
        } else {
            // Only a successful reply commits the avatar choice, including the empty value after a
            // delete, before the activity closes.
            mUserPrefs.edit().avatarlocal().put(mAvatarLocal).apply();
            getActivity().finish();
        }
    }
}
