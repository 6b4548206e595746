/*
 * Dialog offering two video choices, take or select, that forwards each button press to a listener
 * the caller sets beforehand.
 */
package com.garvafen.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.garvafen.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fragment_pick_dialog)
public class GarvaFenPickDialog extends DialogFragment {

    /**
     * Listeners receive null as their View argument, so they must not rely on it. With no listener
     * set, the press is ignored.
     */
    private View.OnClickListener listenerTake;

    private View.OnClickListener listenerSelect;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title is set on the dialog the superclass builds, since the layout itself comes from
        // the annotation.
        dialog.setTitle(getActivity().getString(R.string.video_title));
        return dialog;
    }

    @Click(R.id.btn_select)
    public void selectVideo() {
        if (listenerSelect != null) {
            listenerSelect.onClick(null);
        }
    }

    @Click(R.id.btn_take)
    public void takeVideo() {
        if (listenerTake != null) {
            listenerTake.onClick(null);
        }
    }

    public void setListenerTake(View.OnClickListener listener) {
        this.listenerTake = listener;
    }

    public void setListenerSelect(View.OnClickListener listenerSelect) {
        this.listenerSelect = listenerSelect;
    }
}
