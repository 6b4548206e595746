/*
 * Account screen that shows avatar, name and either the connected or the not-connected layout, all
 * read from user preferences, and handles subscription purchase and restore plus links to account
 * pages. Each resume requests the user from the network with a loading FAB shown. InfoUserEvent
 * hides the FAB and, on success, redraws from preferences. Opening the subscription area shows a
 * progress dialog while its URL is fetched. InfoUserAreaUrl then closes the dialog and opens a web
 * view or an error dialog. Billing results that come back through onActivityResult go to
 * BillingUtils first, and BillingUtils is released in onDestroy.
 */
package com.garvafen.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.garvafen.R;
import com.garvafen.activity.AccountCreateUpdateActivity_;
import com.garvafen.activity.HomeActivity;
import com.garvafen.activity.WebViewActivity_;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.base.GarvaFenInfoDialogFragment_;
import com.garvafen.base.GarvaFenProgressDialogFragment;
import com.garvafen.base.GarvaFenProgressDialogFragment_;
import com.garvafen.events.info.InfoUserAreaUrl;
import com.garvafen.events.info.InfoUserEvent;
import com.garvafen.tools.BillingUtils;
import com.garvafen.widget.FABButton;
import com.garvafen.widget.actionbar.CustomActionBar;
import com.garvafen.widget.drawable.CropCircleTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import fr.obrerex.image.ObreRexImageView;
import fr.obrerex.text.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_my_account)
public class MyAccountFragment extends GarvaFenFragment {

    @ViewById(R.id.userAvatar)
    ObreRexImageView mUserAvatar;
    @ViewById(R.id.userName)
    TextView mUserName;
    @ViewById(R.id.layout_not_connected)
    LinearLayout mNotConnectedLayout;
    @ViewById(R.id.layout_connected)
    LinearLayout mConnectedLayout;
    @ViewById(R.id.customActionBar)
    CustomActionBar mCustomActionBar;
    @ViewById(R.id.fabloading)
    FABButton mFabLoading;
    @ViewById(R.id.restore_subscription)
    View mRestoreSubButton;

    /**
     * Injected billing helper. Purchase and restore act only once it reports isInit.
     */
    @Bean
    protected BillingUtils mBillingUtils;

    @AfterViews
    void afterViews() {
        ((HomeActivity) getActivity()).setFabVisibility(false);
        updateAccountUi();

        mCustomActionBar.setTitle(getString(R.string.menu_my_account));
        mCustomActionBar.switchArrowByDrawerToggle();

        mFabLoading.setFabColor(getResources().getColor(R.color.color_light_grey));
        mFabLoading.setDirection(6);

        // Decided once when the views are built: an empty or null stored user id hides the restore
        // button, and later events do not update it.
        mRestoreSubButton.setVisibility(StringUtils.isNullOrEmpty(mUserPrefs.userId().get()) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getOr(null) sends null as the id when none is stored. The FAB is shown until
        // InfoUserEvent arrives.
        mNetworkUtils.getUser(getDataBaseHelper(), mUserPrefs.userId().getOr(null));
        changeLoadingFabVisibility(true);
    }

    public void onEventMainThread(InfoUserEvent event) {
        changeLoadingFabVisibility(false);
        if(!event.isError()) {
            updateAccountUi();
        }
    }

    private void updateAccountUi() {
        // Avatar priority is the local path, then the remote URL, then the default drawable. For
        // example, an empty local path with a set URL loads the URL. The local load skips
        // Picasso's memory cache, so a new image saved at the same path is read again instead of
        // reusing the old bitmap. Both loads crop to a circle and fall back to the default
        // drawable on error.
        String url = mUserPrefs.avatar().get();
        String urllocal = mUserPrefs.avatarlocal().get();
        if (StringUtils.isNullOrEmpty(urllocal)) {
            if (StringUtils.isNullOrEmpty(url))
                mUserAvatar.setImageResource(R.drawable.default_avatar_grey);
            else {
                Transformation cropCircleTransformation = new CropCircleTransformation();
                Picasso.with(getActivity()).load(url)
                        .error(R.drawable.default_avatar_grey)
                        .transform(cropCircleTransformation)
                        .into(mUserAvatar);
            }
        } else {
            Transformation cropCircleTransformation = new CropCircleTransformation();
            Picasso.with(getActivity()).load(urllocal)
                    .skipMemoryCache()
                    .error(R.drawable.default_avatar_grey)
                    .transform(cropCircleTransformation)
                    .into(mUserAvatar);
        }

        // The tracking tag depends on connection state and is sent on every redraw, that is, after
        // the views are built and after each successful user event.
        if (mUserPrefs.isConnected().get()) {
            mConnectedLayout.setVisibility(View.VISIBLE);
            mNotConnectedLayout.setVisibility(View.GONE);
            mSendTag.sendTag(getActivity(), mTag.getCompte_mon_compte());
        } else {
            mConnectedLayout.setVisibility(View.GONE);
            mNotConnectedLayout.setVisibility(View.VISIBLE);
            mSendTag.sendTag(getActivity(), mTag.getCompte_identification_creation_compte());
        }
        mUserName.setText(mUserPrefs.fullName().get());
    }

    private void changeLoadingFabVisibility(boolean visibility) {
        if (visibility) {
            mFabLoading.setVisibility(View.VISIBLE);
            mFabLoading.show();
        } else
            mFabLoading.hide();
    }

    @Click(R.id.buy_subscription)
    void onSubscribe() {
        // Acts only when the abo preference is false and billing is initialised; otherwise the
        // click does nothing. The Adjust event is tracked just before the purchase flow starts.
        if (!mUserPrefs.abo().get()) {
            if (mBillingUtils.isInit()) {
                Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_event_subscribe)));
                mBillingUtils.subscribe(getActivity());
            }
        }
        else {
            Toast.makeText(getActivity(), R.string.subscription_already, Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.restore_subscription)
    void onRestoreSub() {
        // Follows the same checks as onSubscribe but tracks no Adjust event.
        if (!mUserPrefs.abo().get()) {
            if (mBillingUtils.isInit()) {
                mBillingUtils.restore();
            }
        }
        else {
            Toast.makeText(getActivity(), R.string.subscription_already, Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.account_infos)
    void onClickMyInfo() {
        AccountCreateUpdateActivity_.intent(getActivity()).start();
    }

    @Click(R.id.account_create)
    void onClickCreate() {
        Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_event_create_account)));
        // Opens the same screen as onClickMyInfo, adding only the Adjust tracking event.
        AccountCreateUpdateActivity_.intent(getActivity()).start();
    }

    @Click(R.id.account_newsletter)
    void onClickNewsLetter() {
        WebViewActivity_.intent(getActivity()).mLabel(getString(R.string.account_newsletters)).mUrl(getString(R.string.url_newsletter)).start();
        mSendTag.sendTag(getActivity(), mTag.getCompte_mes_newsletters());
    }

    @Click(R.id.account_subscription)
    void onClickMyAbo() {
        loadUserAreaUrl();
    }

    @Click(R.id.account_connect)
    void onClickConnect() {
        Adjust.trackEvent(new AdjustEvent(getString(R.string.adjust_event_connect)));
        ((HomeActivity) getActivity()).displaySubscription();
    }

    /**
     * Non-null only while the subscription-area URL request is pending. It is cleared when the
     * answer arrives and in onPause.
     */
    private GarvaFenProgressDialogFragment mProgressDialog;

    private void loadUserAreaUrl() {
        mProgressDialog = GarvaFenProgressDialogFragment_.builder().build();
        // The dialog is shown before the request is sent, so it is already up when InfoUserAreaUrl
        // arrives.
        mProgressDialog.show(getChildFragmentManager(), "loading");
        mNetworkUtils.getAboUserUrl(getDataBaseHelper(), mUserPrefs.userId().get());
    }

    public void onEventMainThread(InfoUserAreaUrl event) {
        if (mProgressDialog != null) {
            // dismissAllowingStateLoss avoids the exception a plain dismiss throws after the
            // fragment state has been saved.
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
        if (event.isError()) {
            GarvaFenInfoDialogFragment_.builder().mMessage(event.getErrorMessage()).mFinishOnDismiss(false).build().show(getChildFragmentManager(), "error");
        } else {
            // A successful answer with an empty URL only closes the dialog.
            if (!StringUtils.isNullOrEmpty(event.getUrl())) {
                WebViewActivity_.intent(getActivity()).mLabel(getString(R.string.account_subscriptions)).mUrl(event.getUrl()).start();
                mSendTag.sendTag(getActivity(), mTag.getCompte_mes_abonnementss());
            }
        }
    }

    @Override
    public void onPause() {
        // Dismissed before pausing so the dialog does not remain attached to the child fragment
        // manager.
        if (mProgressDialog != null) {
            mProgressDialog.dismissAllowingStateLoss();
            mProgressDialog = null;
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A true result from BillingUtils means it consumed the purchase result; anything else
        // goes to the default handling.
        if (!mBillingUtils.handleActivityResult(requestCode, resultCode, data) ) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Releases billing before the fragment is torn down.
        if (mBillingUtils != null) {
            mBillingUtils.release();
        }
        super.onDestroy();
    }
}
