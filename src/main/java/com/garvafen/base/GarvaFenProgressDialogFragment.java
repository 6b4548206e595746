/*
 * Builds, each time the dialog is created, a ProgressDialog with an endless spinner that neither
 * back nor a touch outside can close.
 */
package com.garvafen.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import org.androidannotations.annotations.EFragment;

/**
 * Non-cancelable loading dialog with an endless spinner, while a request runs.
 */
@EFragment
public class GarvaFenProgressDialogFragment extends DialogFragment {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        // DialogFragment applies the fragment's own cancelable flag to its dialog when it is
        // shown, so this call, not the dialog's flag alone, is what blocks back.
        setCancelable(false);
        return dialog;
    }
}
