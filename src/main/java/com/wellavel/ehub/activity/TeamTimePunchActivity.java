/*
 * Sends a mobile punch and follows it through to the server's answer. onButtonPunch clears the
 * state left by the previous punch and calls sendPunch, which records the request id.
 * onRequestFinished acts only on that id and ends in success, an error or a job or work ticket
 * dialog. The dialog's answer callback stores the answer and sends the same punch again. The
 * activity listens to the model only between onResume and onPause.
 */
package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.location.LocationListener;
import com.google.gson.Gson;
import com.wellavel.ehub.entity.DailyPayIntegrationStatus;
import com.wellavel.ehub.entity.PunchResponse;
import com.wellavel.ehub.fragment.DailyPayBannerSimplifiedFragment;
import com.wellavel.ehub.fragment.TeamTimeJobSelectionDialogFragment;
import com.wellavel.ehub.fragment.TeamTimeLastActionsFragment;
import com.wellavel.ehub.fragment.TeamTimePunchFragment;
import com.wellavel.ehub.fragment.TeamTimeWTSelectionDialogFragment;
import com.wellavel.ehub.model.BaseModel;
import com.wellavel.ehub.model.ITeamTimeModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.PlayServicesManager;
import com.wellavel.ehub.util.TeamTimeCallLogHelper;
import com.wellavel.ehub.util.TeamTimeCallLogHelper.CallLogAction;

import org.ehub1100.eh.ui.R;

import javax.inject.Inject;

import app.actions.ApiAction;
import app.actions.GpsQuality;
import app.actions.PunchAction;
import app.actions.PunchStatus;

/**
 * Mobile punches: the punch buttons and the last punches, under the DailyPay banner where the site
 * shows DailyPay at clock-in. A punch is sent with the device's latest
 * location and the call log; when the server asks for a job or a work ticket the matching dialog
 * is shown and the punch sent again with the answer.
 */
public class TeamTimePunchActivity extends BaseActivity implements TeamTimePunchFragment.PunchEvents,
        TeamTimeJobSelectionDialogFragment.JobSelectionEvents,
        TeamTimeWTSelectionDialogFragment.WorkTicketSelectionEvents, LocationListener,
        OnRequestFinishedListener {

    /**
     * Injected in onCreate before any use; onResume and onPause cast it to BaseModel to add and
     * remove the request listener.
     */
    @Inject
    ITeamTimeModel mTeamTimeModel;

    private PlayServicesManager mPlayServicesManager;
    /**
     * The latest fix from onLocationChanged; it is null until the first one arrives.
     */
    private Location mLocation;

    /**
     * The punch in progress. These fields survive the dialog round trip so the resend repeats the
     * same action and time with the answers added.
     */
    private PunchAction mPunchAction;
    private String mPunchTime;
    private String mJobNumber;
    private String mWorkTicketNumber;
    private boolean mSkipJobNumberEntry;
    private boolean mSkipWorkTicketEntry;
    /**
     * -1 means no punch response is awaited; a matched response resets it, so a second response
     * with the same id is ignored.
     */
    private int mPunchRequestId = -1;

    public static Intent getActivityIntent(Context context) {
        return new Intent(context, TeamTimePunchActivity.class);
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return "teamtime_punch";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModelComponent().inject(this);
        setContentView(R.layout.activity_teamtime_punch);
        // Added only on first creation; after recreation the fragment manager restores these
        // fragments, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.tt_punch_container, new TeamTimePunchFragment())
                    .add(R.id.tt_last_actions_container, new TeamTimeLastActionsFragment())
                    .commit();
            DailyPayIntegrationStatus dailyPay = UserManager.getUser().getDailyPayIntegrationStatus();
            // The banner appears only when DailyPay is set up, enabled and set to show at
            // clock-in; a null status skips it.
            if (dailyPay != null && dailyPay.isEnabled() && dailyPay.isShowInMobileClockIn()) {
                getFragmentManager().beginTransaction().add(R.id.dailypay_banner_container,
                        DailyPayBannerSimplifiedFragment.newInstance(UserManager.getUser().getUserName())).commit();
            }
        }
        // Constructed with this activity, which is also the LocationListener; onResume asks it for
        // a new location.
        mPlayServicesManager = new PlayServicesManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((BaseModel) mTeamTimeModel).addOnServiceRequestCompletedListener(this);
        mPlayServicesManager.GetNewLocationRequest();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((BaseModel) mTeamTimeModel).removeOnServiceRequestCompleteListener(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        mLocation = location;
        TeamTimePunchFragment punchFragment = getPunchFragment();
        if (punchFragment != null) {
            // A null location shows ACQUIRING; otherwise the quality is derived from the fix.
            punchFragment.setGpsStatus(location == null ? GpsQuality.ACQUIRING : GpsQuality.fromLocation(location));
        }
    }

    @Override
    public void onButtonPunch(PunchAction action, String punchTime) {
        mPunchAction = action;
        mPunchTime = punchTime;
        // Clearing the answers from the previous punch lets a new server request for a job or
        // ticket show its dialog again, because those branches check for null.
        mJobNumber = null;
        mWorkTicketNumber = null;
        mSkipJobNumberEntry = false;
        mSkipWorkTicketEntry = false;
        // The press is logged before sending, so the call log sent with this punch already
        // includes it.
        TeamTimeCallLogHelper.getInstance().addEvent(CallLogAction.fromPunchAction(action));
        sendPunch();
    }

    @Override
    public void onJobSelected(String jobNumber, boolean isDontKnowJob) {
        mJobNumber = jobNumber;
        // The dialog is found by the same "jobSelection" tag used when showing it; a "don't know"
        // answer sets the skip flag and logs an empty string instead of the number.
        mSkipJobNumberEntry = isDontKnowJob;
        ((TeamTimeJobSelectionDialogFragment) getFragmentManager().findFragmentByTag("jobSelection")).dismissDialog();
        TeamTimeCallLogHelper.getInstance().addEvent(isDontKnowJob ? CallLogAction.JOB_I_DONT_KNOW : CallLogAction.JOB_ENTERED,
                isDontKnowJob ? "" : jobNumber);
        sendPunch();
    }

    @Override
    public void onWorkTicketSelected(String workTicket, boolean iDontKnow) {
        mWorkTicketNumber = workTicket;
        // Mirrors onJobSelected for work tickets, using the "workTicketSelection" tag.
        mSkipWorkTicketEntry = iDontKnow;
        ((TeamTimeWTSelectionDialogFragment) getFragmentManager().findFragmentByTag("workTicketSelection")).dismissDialog();
        TeamTimeCallLogHelper.getInstance().addEvent(iDontKnow ? CallLogAction.WORK_TICKET_I_DONT_KNOW : CallLogAction.WORK_TICKET_ENTERED,
                iDontKnow ? "" : workTicket);
        sendPunch();
    }

    /** Without a fix the punch carries no location (all zeros). */
    private void sendPunch() {
        double latitude = mLocation == null ? 0.0d : mLocation.getLatitude();
        double longitude = mLocation == null ? 0.0d : mLocation.getLongitude();
        float accuracy = mLocation == null ? 0.0f : mLocation.getAccuracy();
        // Every send carries the answers gathered so far and the helper's shared call log, which
        // this class resets only after a successful punch.
        mPunchRequestId = mTeamTimeModel.punchRequest(mPunchAction, mPunchTime, latitude, longitude, accuracy,
                mJobNumber, mWorkTicketNumber, mSkipJobNumberEntry, mSkipWorkTicketEntry,
                TeamTimeCallLogHelper.getInstance().mCallLog);
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        // The model is shared, so responses to other requests arrive here too and are skipped.
        if (requestId != mPunchRequestId) {
            return;
        }
        mPunchRequestId = -1;
        TeamTimePunchFragment punchFragment = getPunchFragment();
        // A non-zero result code or a missing response logs SERVER_ERROR with the code and shows a
        // generic punch-failed message.
        if (resultCode != 0 || response == null) {
            TeamTimeCallLogHelper.getInstance().addEvent(CallLogAction.SERVER_ERROR, String.valueOf(resultCode));
            PunchResponse failed = new PunchResponse();
            failed.statusReason = getString(R.string.punch_failed);
            punchFragment.displayError(failed);
            return;
        }
        // The response body is parsed by Gson into PunchResponse, whose status picks the branch
        // below.
        PunchResponse punchResponse = new Gson().fromJson(response.getBody(), PunchResponse.class);
        PunchStatus status = punchResponse.getStatus();
        if (status == PunchStatus.SUCCESS) {
            // Success clears the call log for the next punch and refreshes the last punches list
            // if its fragment is present.
            TeamTimeCallLogHelper.getInstance().reset();
            punchFragment.displaySuccess(mPunchAction, punchResponse);
            TeamTimeLastActionsFragment lastActions = (TeamTimeLastActionsFragment) getFragmentManager()
                    .findFragmentById(R.id.tt_last_actions_container);
            if (lastActions != null) {
                lastActions.refresh();
            }
        } else if (status == PunchStatus.INVALID_JOB && punchResponse.canEnterJobNumber && mJobNumber == null) {
            TeamTimeCallLogHelper.getInstance().addEvent(CallLogAction.PUNCH_MORE_INFO_NEEDED);
            // Passes the action's value and whether the server forces job entry.
            TeamTimeJobSelectionDialogFragment.newInstance(mPunchAction.getValue(), punchResponse.forceToEnterJobNumber)
                    .show(getFragmentManager(), "jobSelection");
        } else if (status == PunchStatus.INVALID_WORK_TICKET && punchResponse.canEnterWorkTicket && mWorkTicketNumber == null) {
            TeamTimeCallLogHelper.getInstance().addEvent(CallLogAction.PUNCH_MORE_INFO_NEEDED);
            new TeamTimeWTSelectionDialogFragment().show(getFragmentManager(), "workTicketSelection");
        } else {
            // A rejection counts as a location rejection when the server requires location and no
            // fix exists.
            TeamTimeCallLogHelper.getInstance().addEvent(punchResponse.isLocationRequired && mLocation == null
                    ? CallLogAction.PUNCH_REJECTION_GEO : CallLogAction.PUNCH_REJECTION);
            // The local location message is used only when the server sent no reason of its own.
            if (punchResponse.isLocationRequired && mLocation == null && (punchResponse.statusReason == null || punchResponse.statusReason.isEmpty())) {
                punchResponse.statusReason = getString(R.string.punch_location_required);
            }
            punchFragment.displayError(punchResponse);
        }
    }

    private TeamTimePunchFragment getPunchFragment() {
        // Returns null when the punch container holds no fragment.
        return (TeamTimePunchFragment) getFragmentManager().findFragmentById(R.id.tt_punch_container);
    }
}
