/*
 * Asks the user for a work ticket number in an alert dialog and reports the choice to the host
 * activity through WorkTicketSelectionEvents. OK needs a non-empty entry and sends the text, while
 * Don't Know sends null with the flag set; each choice is recorded in the team-time call log.
 * mIsCanceling starts true and either choice clears it, so a dismissal by any other route is
 * logged as a cancel in onDismiss. Neither button's replaced handler closes the dialog, and
 * dismissDialog() exists for that.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.util.TeamTimeCallLogHelper;

import org.ehub1100.eh.ui.R;

public class TeamTimeWTSelectionDialogFragment extends DialogFragment {
    /**
     * Stays true until OK or Don't Know is handled; only onDismiss reads it.
     */
    private boolean mIsCanceling;
    private TeamTimeWTSelectionDialogFragment.WorkTicketSelectionEvents mWorkTicketSelectionEvents;

    public TeamTimeWTSelectionDialogFragment() {
        mIsCanceling = true;
    }

    public interface WorkTicketSelectionEvents {
        void onWorkTicketSelected(String workTicket, boolean iDontKnow);
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            mWorkTicketSelectionEvents = (TeamTimeWTSelectionDialogFragment.WorkTicketSelectionEvents) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement WorkTicketSelectionEvents");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the screen each time the fragment instance is created, not on every show.
        AnalyticsManager.getInstance(getActivity()).trackScreen("teamtime_additional_info");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    submit();
                }
            })
            .setNegativeButton(R.string.dont_know, null)
            .setTitle(R.string.enter_wt)
            .setView(getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_work_ticket_selection, null, false));

        final AlertDialog alertDialog = builder.create();

        // The buttons exist only once the dialog is shown, so their listeners are replaced here;
        // the replacements skip AlertDialog's automatic dismiss after a click.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EditText etWorkTicket = (EditText) getDialog().findViewById(R.id.etWTNumber);
                        // An empty field has length 0, so it shows the error on the field and the
                        // dialog stays open; "WT12" has length 4 and is submitted.
                        int workTicketLength = etWorkTicket.getText().length();
                        if (workTicketLength == 0) {
                            etWorkTicket.setError(getActivity().getString(R.string.enter_a_work_ticket));
                        } else {
                            submit();
                        }
                    }
                });
                Button n = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                n.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cleared before the callback so that a later dismissal is not logged as a
                        // cancel.
                        mIsCanceling = false;
                        TeamTimeCallLogHelper.getInstance().addEvent(
                            TeamTimeCallLogHelper.CallLogAction.WORK_TICKET_I_DONT_KNOW
                        );
                        // Sends null as the ticket with the flag set, and the host decides what
                        // comes next.
                        mWorkTicketSelectionEvents.onWorkTicketSelected(null, true);
                    }
                });
            }
        });


        return alertDialog;
    }


    private void submit() {
        // Reads the field from the shown dialog, so this works only while the dialog exists.
        EditText etWorkTicket = (EditText) getDialog().findViewById(R.id.etWTNumber);
        mIsCanceling = false;
        // The text is sent exactly as typed, with no trimming, both to the call log and to the
        // host.
        String workTicketText = etWorkTicket.getText().toString();
        TeamTimeCallLogHelper.getInstance().addEvent(
            TeamTimeCallLogHelper.CallLogAction.WORK_TICKET_ENTERED,
            workTicketText
        );
        mWorkTicketSelectionEvents.onWorkTicketSelected(workTicketText, false);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Logs a cancel only when neither button path ran, such as when the user presses back.
        if (mIsCanceling) {
            TeamTimeCallLogHelper.getInstance().addEvent(
                TeamTimeCallLogHelper.CallLogAction.WORK_TICKET_CANCELED
            );
        }
    }

    @Override
     public void onStart() {
         // super.onStart() shows the dialog, and only after that does getButton() return the
         // buttons, so both can then be set to the accent color.
         super.onStart();
         ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.accent));
         ((AlertDialog) getDialog()).getButton(Dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.accent));
     }
}
