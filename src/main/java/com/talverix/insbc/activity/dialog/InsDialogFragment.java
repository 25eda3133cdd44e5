package com.talverix.insbc.activity.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;

/**
 * Shows the dialog of the builder it is given. The builder is not kept across recreation, so a
 * fragment recreated by the framework removes itself without showing anything.
 */
public class InsDialogFragment extends DialogFragment {

    private AlertDialog.Builder builder;

    public InsDialogFragment() {
    }

    public void show(FragmentManager manager, String tag, AlertDialog.Builder builder) {
        this.builder = builder;
        show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (builder == null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return builder.create();
    }
}
