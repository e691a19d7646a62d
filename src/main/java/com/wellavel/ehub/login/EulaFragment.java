/*
 * Non-cancellable licence dialog. newInstance stores the message, title and button texts in the
 * arguments, and onCreateDialog builds the AlertDialog from them. The fragment handles both
 * buttons itself in onClick and passes the choice to the host, which onAttach casts to
 * DialogFragmentListener.
 */
package com.wellavel.ehub.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows the end user licence agreement. It cannot be dismissed: the user either accepts it or
 * declines it, and the host decides what follows.
 */
public class EulaFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_TITLE = "title";
    private static final String ARG_POSITIVE = "positive";
    private static final String ARG_NEGATIVE = "negative";

    private DialogFragmentListener dialogFragmentListener;

    /**
     * The host activity must implement this interface.
     */
    public interface DialogFragmentListener {
        public void onEulaAgree();

        public void onEulaDecline();
    }

    /**
     * The message and button labels are string resource ids; the title is plain text.
     */
    public static EulaFragment newInstance(int messageResource, String title, int positiveButtonResource,
                                           int negativeButtonResource) {
        EulaFragment f = new EulaFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageResource);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_POSITIVE, positiveButtonResource);
        args.putInt(ARG_NEGATIVE, negativeButtonResource);
        f.setArguments(args);
        // DialogFragment applies its own flag to the dialog it shows, so this call is what blocks
        // back-press and outside taps; the builder's setCancelable matches it.
        f.setCancelable(false);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host doesn't implement the interface.
        dialogFragmentListener = ((DialogFragmentListener) activity);
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        switch (whichButton) {
        // Either button closes the alert by itself; only the callback differs.
        case DialogInterface.BUTTON_POSITIVE:
            dialogFragmentListener.onEulaAgree();
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            dialogFragmentListener.onEulaDecline();
            break;
        // No neutral button is set, so no other button value is expected here.
        default:
            break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments are read each time the dialog is built, so a recreated dialog shows the
        // same texts.
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getString(ARG_TITLE))
                .setMessage(args.getInt(ARG_MESSAGE))
                .setPositiveButton(args.getInt(ARG_POSITIVE), this)
                .setNegativeButton(args.getInt(ARG_NEGATIVE), this)
                .setCancelable(false)
                .create();
    }
}
