/*
 * Dialog offering three avatar actions: take a photo with the camera, pick one from the gallery,
 * or delete the current one. The camera and gallery intents are started from the host activity
 * with request codes from AccountCreateUpdateActivity, so the results go to that activity's
 * onActivityResult. Deletion casts the host to that class. None of the click handlers dismiss the
 * dialog; dismissDialog is there for the caller to do so.
 */
package com.garvafen.fragment;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garvafen.R;
import com.garvafen.activity.AccountCreateUpdateActivity;

import fr.obrerex.logs.LogObreRex;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.avatar_add_dialog_fragment)
public class AvatarAddDialogFragment extends DialogFragment {

    /**
     * Defaults to false when not passed, which hides the delete button.
     */
    @FragmentArg("displayDeleteButton")
    boolean mDisplayDeleteButton;

    @ViewById(R.id.avatar_delete_picture)
    Button mDeleteButton;

    @AfterViews
    public void buildView() {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (!mDisplayDeleteButton) {
            mDeleteButton.setVisibility(View.GONE);
        }
    }

    public void dismissDialog() {
        getDialog().dismiss();
    }

    @Click(R.id.avatar_take_picture)
    public void takePicture() {
        LogObreRex.d("Click pour prendre une photo");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT, the camera writes the full image to this shared URI instead of
        // returning a thumbnail in the result.
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AccountCreateUpdateActivity.PICTURE_URI);
        // The activity tells the camera result from the gallery result by these codes.
        getActivity().startActivityForResult(takePictureIntent, AccountCreateUpdateActivity.TAKE_PICTURE_REQUEST_CODE);
    }

    @Click(R.id.avatar_pick_picture)
    public void pickPicture() {
        LogObreRex.d("Click pour choisir une photo");
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        getActivity().startActivityForResult(photoPickerIntent, AccountCreateUpdateActivity.PICK_GALLERY_REQUEST_CODE);
    }

    @Click(R.id.avatar_delete_picture)
    public void deletePicture(){
        LogObreRex.d("Click delete picture");
        ((AccountCreateUpdateActivity)getActivity()).selectDeleteAvatar();
    }
}
