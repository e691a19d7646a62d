/*
 * Offer details screen with claim and pass actions, built on the base offer details fragment. On
 * activity creation it requests the schedule detail, and while populating it requests the job
 * profile so a tappable address can be shown. Claiming asks for confirmation, then either claims
 * at once or first asks the model whether the schedule overlaps another; the overlap response
 * decides between claiming and showing the server's details text. Model responses arrive through
 * onRequestFinished and are told apart by their action, while claim and pass go to the host
 * activity.
 */
package com.wellavel.ehub.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellavel.ehub.customview.ButtonBarView;
import com.wellavel.ehub.customview.DetailsItemView;
import com.wellavel.ehub.di.ModelComponent;
import com.wellavel.ehub.entity.JobProfile;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.model.IJobModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.ToolKit;

import javax.inject.Inject;

import org.ehub1100.eh.ui.R;

import app.actions.ApiAction;

public class OfferDetailsClaimingFragment extends OfferDetailsFragment implements OnRequestFinishedListener {

    /**
     * Used only for the job profile request; schedule requests go through getModel.
     */
    @Inject
    IJobModel mJobModel;

    /**
     * Host activity that performs claim and pass; cleared on detach.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Kept so the address click builds the map query from the latest profile.
     */
    private JobProfile mJobProfile;

    /**
     * Both buttons ignore taps until the inherited mSchedule is non-null.
     */
    private final ButtonBarView.ButtonBarListener buttonBarListener = new ButtonBarView.ButtonBarListener() {
        @Override
        public void onPositiveButtonClick() {
            if (mSchedule == null) {
                return;
            }
            Alerts.AlertTwoButtonListener alertTwoButtonListener = new Alerts.AlertTwoButtonListener() {
                @Override
                public void onPositiveButtonClicked() {
                    // When VersionManager.usePreSchedulingCheck is true, claims directly;
                    // otherwise asks the model for an overlap check whose answer comes back as
                    // ACTION_PS_OVERLAPPING_SCHEDULE.
                    if (VersionManager.usePreSchedulingCheck()) {
                        mListener.claim(mSchedule);
                    } else {
                        getModel().isScheduleOverlapping(mSchedule, UserManager.getUser().getUserName());
                    }
                }

                @Override
                public void onNegativeButtonClicked() {
                    // Do Nothing
                }
            };

            Alerts.displayAlertTwoButtons(getActivity(), R.string.confirm_claim, R.string.confirm_claim_message, R.string.yes, R.string.no, alertTwoButtonListener);
        }

        @Override
        public void onNegativeButtonClick() {
            if (mSchedule == null) {
                return;
            }
            // Passing needs no confirmation and sends only the offer id.
            mListener.pass(mSchedule.getOfferId());
        }
    };

    /**
     * The schedule argument is what retrieveSchedule reads its id and dates from.
     */
    public static OfferDetailsClaimingFragment newInstance(Schedule schedule) {
        OfferDetailsClaimingFragment fragment = new OfferDetailsClaimingFragment();
        Bundle args = new Bundle();
        args.putParcelable("schedule", schedule);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void populateView(Schedule schedule) {
        super.populateView(schedule);

        // The profile response arrives as ACTION_GET_JOB_PROFILE and fills in the address view.
        mJobModel.getJobProfileWithoutProcessing(schedule.getJobNumber());

        View view = getView();
        // Hides the offered-employees list and the editable notes, which the base layout provides.
        view.findViewById(R.id.offeredEmployees).setVisibility(View.GONE);
        view.findViewById(R.id.etNotes).setVisibility(View.GONE);

        setupOfferNotes(schedule.getOfferNotes());
    }

    /**
     * Both the notes view and its header show only when ToolKit.isValidStringCheck accepts the
     * text.
     */
    private void setupOfferNotes(String text) {
        setText(R.id.dvNotes, text);

        getView().findViewById(R.id.dvNotes).setVisibility(ToolKit.isValidStringCheck(text) ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.tvOfferDetailsHeader).setVisibility(ToolKit.isValidStringCheck(text) ? View.VISIBLE : View.GONE);
    }

    public void retrieveSchedule() {
        // Progress stays visible until the ACTION_GET_SCHEDULE_DETAILS response arrives.
        getActivity().setProgressBarVisibility(true);

        Schedule schedule = getArguments().getParcelable("schedule");
        getModel().getScheduleDetail(schedule.getScheduleDetailsId(), schedule.getScheduledWorkDateDateTime(), schedule.getWorkDateOffset());
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {

        // A body that Gson parses to null, such as an empty body or a JSON null, means no overlap
        // and the claim goes ahead; otherwise the Details field is shown in an alert and nothing
        // is claimed.
        if(action == ApiAction.ACTION_PS_OVERLAPPING_SCHEDULE) {
            Gson gson = new Gson();
            Schedule schedule = gson.fromJson(response.getBody(), Schedule
                    .class);
            if(schedule == null) {
                mListener.claim(mSchedule);
            } else {
                JsonParser parser = new JsonParser();
                JsonObject obj = (JsonObject) parser.parse(response.getBody());
                // toString yields JSON text with its quotes, so every double quote is removed; for
                // example "Overlaps shift" becomes Overlaps shift.
                String details = obj.get("Details").toString().replace("\"", "");

                Alerts.displayAlertOneButton(getActivity(),
                        getString(R.string.overlapping),
                        details, android.R.string.ok,
                        new Alerts.AlertOneButtonListener() {
                            @Override
                            public void onButtonClicked() {
                            }
                        });
            }
        } else if(action == ApiAction.ACTION_GET_SCHEDULE_DETAILS) {
            // Only hides the progress bar started in retrieveSchedule.
            getActivity().setProgressBarVisibility(false);

        } else if (action == ApiAction.ACTION_GET_JOB_PROFILE) {
            Gson gson = new Gson();
            mJobProfile = gson.fromJson(response.getBody(), JobProfile.class);

            // Without a profile or a valid address, the address view is left as the layout has it.
            if (mJobProfile == null || !mJobProfile.hasValidJobAddress()) {
                return;
            }

            String address = mJobProfile.formattedJobAddressMultiline();

            final DetailsItemView addressDetailsItemView = (DetailsItemView) getView().findViewById(R.id.dvAddress);
            addressDetailsItemView.setPrimaryText(address);
            addressDetailsItemView.setVisibility(View.VISIBLE);
            addressDetailsItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String addressUri = mJobProfile.formattedJobAddressUri();
                    try {
                        // A geo URI at 0,0 with an encoded query asks a maps app to search for the
                        // address.
                        String url = "geo:0,0?q=" + Uri.encode(addressUri);
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no maps app installed, fall back to the browser
                        String url = "http://www.google.com/maps?q=" + Uri.encode(addressUri);
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }
            });
        }

    }

    @Override
    protected void setupButtonBar() {
        // Wires the shared listener and labels the positive button claim and the negative button
        // pass.
        View view = getView();
        ((ButtonBarView) view.findViewById(R.id.bbvBottomButtonBar)).setListener(buttonBarListener);
        ((ButtonBarView) view.findViewById(R.id.bbvBottomButtonBar)).setPositiveButton(R.string.claim, 0);
        ((ButtonBarView) view.findViewById(R.id.bbvBottomButtonBar)).setNegativeButton(R.string.pass, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the base class setup, so the view and arguments are ready.
        retrieveSchedule();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached activity is not kept by this fragment.
        mListener = null;
    }

    @Override
    protected void injectComponent(ModelComponent component) {
        component.inject(this);
    }

    /**
     * Contract the host activity must implement, checked in onAttach.
     */
    public interface OnFragmentInteractionListener {
        void claim(Schedule schedule);

        void pass(int offerId);
    }
}
