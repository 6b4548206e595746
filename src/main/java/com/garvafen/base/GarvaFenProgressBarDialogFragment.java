/*
 * Non-cancelable horizontal progress dialog showing the "message" argument. Callers push values
 * through updateProgress and can read the current one back.
 */
package com.garvafen.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class GarvaFenProgressBarDialogFragment extends DialogFragment {

    @FragmentArg("message")
    String mMessage;

    private ProgressDialog mProgressDialog;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setMessage(mMessage);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Progress runs from 0 to 100, so updateProgress(40) fills 40% of the bar.
        mProgressDialog.setMax(100);
        mProgressDialog.setCancelable(false);

        setCancelable(false);

        updateProgress(0);

        return mProgressDialog;
    }

    /**
     * Does nothing until onCreateDialog has built the dialog; getCurrentProgress likewise reports
     * 0 until then.
     */
    public void updateProgress(int progress) {
        if (mProgressDialog != null) {
            mProgressDialog.setProgress(progress);
        }
    }

    public int getCurrentProgress() {
        int progress = 0;

        if (mProgressDialog != null) {
            progress = mProgressDialog.getProgress();
        }

        return progress;
    }
}
