/*
 * Modal message dialog with a title and a single OK button, showing the "message" argument.
 * Pressing OK dismisses it and, unless "finishOnDismiss" is false, also finishes the host
 * activity.
 */
package com.garvafen.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.garvafen.R;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class GarvaFenInfoDialogFragment extends DialogFragment {

    @FragmentArg("message")
    String mMessage;

    @FragmentArg("finishOnDismiss")
    boolean mFinishOnDismiss = true;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        builder.setCancelable(false);
        builder.setTitle(this.getString(R.string.dialog_title));
        builder.setMessage(mMessage);
        builder.setPositiveButton(this.getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (mFinishOnDismiss) {
                    GarvaFenInfoDialogFragment.this.getActivity().finish();
                }
            }
        });

        // DialogFragment applies its own cancelable flag to its dialog, so this call is what stops
        // back presses from closing it, leaving OK as the only way out.
        this.setCancelable(false);

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
