/*
 * Form for posting a comment on the article held by the host activity. The send action in the
 * custom action bar checks the fields, posts them through the network utils and shows the host's
 * loading screen. The InfoCommentPostedEvent handler then closes the activity on success or shows
 * the error. Connected users get their stored email and login filled in and locked, and the
 * keyboard opens on the first field they must type in.
 */
package com.garvafen.fragment;

import android.content.Context;
import android.util.Patterns;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garvafen.R;
import com.garvafen.activity.AddCommentActivity;
import com.garvafen.activity.AddCommentActivity_;
import com.garvafen.base.FormActivity;
import com.garvafen.base.GarvaFenFragment;
import com.garvafen.events.info.InfoCommentPostedEvent;
import com.garvafen.interfaces.IActionBarSend;

import fr.obrerex.ui.UiUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_comment_add_layout)
public class CommentAddFragment extends GarvaFenFragment {

    @ViewById(R.id.comment_add_pseudo_edittext)
    EditText mPseudoEditText;

    @ViewById(R.id.comment_add_email_edittext)
    EditText mEmailEditText;

    @ViewById(R.id.comment_add_title_edittext)
    EditText mTitleEditText;

    @ViewById(R.id.comment_add_content_edittext)
    EditText mContentEditText;

    /**
     * Guards against double posting: set on the first send tap, then cleared on any validation
     * failure and whenever a post result arrives.
     */
    private boolean hasClickedOnSend;

    @AfterViews
    void afterViews() {
        hasClickedOnSend = false;

        ((AddCommentActivity_) getActivity()).getCustomActionbar().setTitle(getString(R.string.menu_react_title));
        ((AddCommentActivity_) getActivity()).getCustomActionbar().showActionSend(new IActionBarSend() {
            @Override
            public void onSendClick() {
                if (!hasClickedOnSend) {
                    hasClickedOnSend = true;
                    String inputtedPseudo = mPseudoEditText.getText().toString();
                    String inputtedEmail = mEmailEditText.getText().toString();
                    String inputtedContent = mContentEditText.getText().toString();

                    // Checks run in order and stop at the first failure: an empty email, pseudo or
                    // content, then a pseudo shorter than two characters, then the email pattern.
                    // For example, pseudo "A" with a valid email and content gets the malformed
                    // pseudo toast.
                    if (inputtedEmail.isEmpty() || inputtedPseudo.isEmpty() || inputtedContent.isEmpty()) {
                        UiUtils.toast(getActivity(), getResources().getString(R.string.comment_add_missing_fields), true);
                        hasClickedOnSend = false;
                    } else if (inputtedPseudo.length() < 2) {
                        UiUtils.toast(getActivity(), getResources().getString(R.string.account_error_pseudo_malformed), true);
                        hasClickedOnSend = false;
                    } else if (!Patterns.EMAIL_ADDRESS.matcher(inputtedEmail).matches()) {
                        UiUtils.toast(getActivity(), getResources().getString(R.string.comment_add_malformed_email), true);
                        hasClickedOnSend = false;
                    } else {
                        // The host must be both an AddCommentActivity, which supplies the article
                        // id, and a FormActivity, which shows the loading screen; the guard stays
                        // set until InfoCommentPostedEvent arrives.
                        mNetworkUtils.postCommentForArticle(getDataBaseHelper(), ((AddCommentActivity) getActivity()).getArticleId(), inputtedPseudo, inputtedEmail, inputtedContent);
                        ((FormActivity)getActivity()).setLoadingScreenVisibility(true);
                    }
                }
            }
        });

        // A connected user cannot edit the email and pseudo, so focus goes straight to the content
        // field.
        if (mUserPrefs.isConnected().get()) {
            mEmailEditText.setText(mUserPrefs.email().get());
            mPseudoEditText.setText(mUserPrefs.login().get());

            mEmailEditText.setEnabled(false);
            mPseudoEditText.setEnabled(false);

            // Open Keyboard
            mContentEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mContentEditText, InputMethodManager.SHOW_IMPLICIT);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            // Open Keyboard
            mPseudoEditText.requestFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mPseudoEditText, InputMethodManager.SHOW_IMPLICIT);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void onEventMainThread(InfoCommentPostedEvent event) {
        // Reset before handling the result so the user can send again after an error.
        hasClickedOnSend = false;
        if (event.isError()) {
            UiUtils.toast(getActivity(), event.getErrorMessage());
        } else {
            getActivity().finish();
        }
        ((FormActivity)getActivity()).setLoadingScreenVisibility(false);
    }

    @Override
    public void onDestroy() {
        // Close Keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view in the fragment's window gives the token, so the pseudo field serves even when
        // another field has focus.
        imm.hideSoftInputFromWindow(mPseudoEditText.getWindowToken(), 0);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        super.onDestroy();
    }
}
