package com.wellavel.ehub.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Dialog fragment that shows a given Play Services error dialog.
 */
public class PlayServicesErrorDialogFragment extends DialogFragment {
    /**
     * Must be set through setDialog before the fragment is shown; otherwise onCreateDialog returns
     * null.
     */
    private Dialog mDialog = null;

    public PlayServicesErrorDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This dialog is not rebuilt from saved state, so after recreation the field is null
        // again.
        return mDialog;
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }
}
