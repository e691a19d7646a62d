/*
 * Shows a three-button rating dialog, forwards each choice to the host activity and then logs that
 * choice to analytics. The fragment itself is the click listener for every button, so onClick
 * receives the button constants set in onCreateDialog.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsManager;

import org.ehub1100.eh.ui.R;

/**
 * Class to display the Rate This App Dialog.
 */
public class RateThisAppDialogFragment extends DialogFragment implements
        DialogInterface.OnClickListener {

    /**
     * The host activity, captured in onAttach and called from onClick.
     */
    private DialogFragmentListener dialogFragmentListener;

    /**
     * When this dialog instance calls the interface methods, it is this
     * interface that's really called.
     * 
     */
    public interface DialogFragmentListener {
        public void rateEhub();

        public void remindMeLater();

        public void noThanks();
    }

    public static RateThisAppDialogFragment newInstance() {
        RateThisAppDialogFragment f = new RateThisAppDialogFragment();
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast has no catch, so a host that doesn't implement DialogFragmentListener makes
        // attaching throw ClassCastException.
        dialogFragmentListener = ((DialogFragmentListener) activity);
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        // Positive rates, neutral reminds later and negative declines. Each calls the listener
        // before logging its label (rate, remind_later or no_thanks), and any other button value
        // does nothing.
        switch (whichButton) {
        case DialogInterface.BUTTON_POSITIVE:
            dialogFragmentListener.rateEhub();
            AnalyticsManager.getInstance(getActivity()).logEvent(
                    AnalyticsEvent.RATE_DIALOG_SELECTIONS, "rate", null);
            break;
        case DialogInterface.BUTTON_NEUTRAL:
            dialogFragmentListener.remindMeLater();
            AnalyticsManager.getInstance(getActivity()).logEvent(
                    AnalyticsEvent.RATE_DIALOG_SELECTIONS, "remind_later", null);
            break;
        case DialogInterface.BUTTON_NEGATIVE:
            dialogFragmentListener.noThanks();
            AnalyticsManager.getInstance(getActivity()).logEvent(
                    AnalyticsEvent.RATE_DIALOG_SELECTIONS, "no_thanks", null);
            break;
        default:
            // NO-OP case
            break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The title and the positive button use the same string resource.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rateeHub)
                .setMessage(R.string.reviewmessage)
                .setPositiveButton(R.string.rateeHub, this)
                .setNeutralButton(R.string.remindlater, this)
                .setNegativeButton(R.string.nothanks, this).create();
    }

}
