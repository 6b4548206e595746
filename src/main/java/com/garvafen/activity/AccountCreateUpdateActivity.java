/*
 * Hosts the account create or update form fragment and manages how its avatar is picked. buildView
 * installs the fragment in form_content. The avatar dialog then starts a camera or gallery
 * request, and the result handlers dismiss the dialog and pass the image URI to that fragment.
 * addPhotoLocal records whether a picture was chosen on this screen, so that the dialog's delete
 * button can be offered before anything is saved to the stored avatar preference.
 */
package com.garvafen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;

import com.garvafen.R;
import com.garvafen.base.FormActivity;
import com.garvafen.fragment.AccountCreateUpdateFragment;
import com.garvafen.fragment.AccountCreateUpdateFragment_;
import com.garvafen.fragment.AvatarAddDialogFragment;
import com.garvafen.fragment.AvatarAddDialogFragment_;

import fr.obrerex.logs.LogObreRex;
import fr.obrerex.text.StringUtils;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;

@EActivity(R.layout.activity_form)
public class AccountCreateUpdateActivity extends FormActivity {
    /**
     * The two request codes route each activity result to its annotated handler,
     * onTakePictureResult or onPickPictureResult.
     */
    public static final int TAKE_PICTURE_REQUEST_CODE = 941;
    public static final int PICK_GALLERY_REQUEST_CODE = 942;
    /**
     * The camera result handler ignores the returned intent and shows PICTURE_URI, so the captured
     * image has to be written to this fixed file in the external storage root.
     */
    public static final File TMP_PICTURE_FILE = new File(Environment.getExternalStorageDirectory(), "0.jpg");
    public static final Uri PICTURE_URI = Uri.fromFile(TMP_PICTURE_FILE);

    private static final String EXTRA_HAS_SUBSCRIBED = "EXTRA_HAS_SUBSCRIBED";
    @Extra(EXTRA_HAS_SUBSCRIBED)
    boolean mHasSubscribed = false;

    AvatarAddDialogFragment dialog;
    private boolean addPhotoLocal;

    @AfterViews
    public void buildView() {
        // Starts each view build with no locally chosen photo, so the delete button depends only
        // on the stored avatar until a new picture arrives.
        addPhotoLocal = false;
        FragmentTransaction transac = getSupportFragmentManager().beginTransaction();
        // Passes the subscription extra through to the form fragment.
        AccountCreateUpdateFragment recordsFrag = AccountCreateUpdateFragment_.builder().mHasSubscribed(mHasSubscribed).build();
        transac.replace(R.id.form_content, recordsFrag);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // transaction can then be lost on restore.
        transac.commitAllowingStateLoss();
    }

    public void displayAvatarAddDialogFragment() {
        // The delete button is shown when the stored local avatar path is non-empty or a photo was
        // picked on this screen. For example, with no stored avatar and one camera shot taken, the
        // button is shown.
        final boolean isAvatarLocalDefined = !StringUtils.isNullOrEmpty(mUserPrefs.avatarlocal().get());
        dialog = AvatarAddDialogFragment_.builder().mDisplayDeleteButton(isAvatarLocalDefined || addPhotoLocal).build();
        dialog.show(getSupportFragmentManager(), "ChooseAvatar");
    }

    /**
     * Closes the dialog if it is open, clears the local pick flag and asks the form fragment to
     * remove its avatar.
     */
    public void selectDeleteAvatar() {
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }

        addPhotoLocal = false;
        // The cast relies on form_content still holding the AccountCreateUpdateFragment that
        // buildView placed there.
        AccountCreateUpdateFragment frag = (AccountCreateUpdateFragment) getSupportFragmentManager().findFragmentById(R.id.form_content);
        frag.selectDeleteAvatar();
    }

    @OnActivityResult(TAKE_PICTURE_REQUEST_CODE)
    protected void onTakePictureResult(int result, Intent data) {
        LogObreRex.d("onTakePictureResult() CALLED !!!");

        // A cancelled or failed capture leaves the dialog open and the state unchanged.
        if (result == RESULT_OK) {
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                dialog = null;
            }

            // Marks a local pick so that the next time the dialog opens it offers delete.
            addPhotoLocal = true;

            AccountCreateUpdateFragment frag = (AccountCreateUpdateFragment) getSupportFragmentManager().findFragmentById(R.id.form_content);
            frag.displaySelectedAvatar(PICTURE_URI);
        }
    }

    @OnActivityResult(PICK_GALLERY_REQUEST_CODE)
    protected void onPickPictureResult(int result, Intent data) {
        LogObreRex.d("onPickPictureResult() CALLED !!!");

        if (result == RESULT_OK) {
            // For gallery picks, the image location comes from the result intent, unlike the
            // camera path.
            Uri selectedImage = data.getData();
            LogObreRex.d("Selected image URI: " + selectedImage.toString());

            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                dialog = null;
            }

            addPhotoLocal = true;

            AccountCreateUpdateFragment frag = (AccountCreateUpdateFragment) getSupportFragmentManager().findFragmentById(R.id.form_content);
            frag.displaySelectedAvatar(selectedImage);
        }
    }
}
