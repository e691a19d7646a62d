package com.wellavel.ehub.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.wellavel.ehub.entity.OfferedEmployee;
import com.wellavel.ehub.entity.PSClaimPositionResponse;
import com.wellavel.ehub.entity.PSOfferPositionResponse;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.fragment.OfferDetailsClaimingFragment;
import com.wellavel.ehub.fragment.OfferDetailsFragment;
import com.wellavel.ehub.model.ISchedulesModel;
import com.wellavel.ehub.service.OnRequestFinishedListener;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;

import javax.inject.Inject;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import app.actions.ApiAction;

/**
 * One offered shift. Started for a shift offered to the user, it lets them claim or pass it;
 * started by a supervisor with the employees picked, it sends the offer to them.
 */
public class OfferDetailsActivity extends BaseActivity implements OfferDetailsFragment.OnFragmentInteractionListener,
        OfferDetailsClaimingFragment.OnFragmentInteractionListener, OnRequestFinishedListener {

    private static final String EXTRA_SCHEDULE = "schedule";
    private static final String EXTRA_OFFERED_EMPLOYEES = "offeredEmployees";
    private static final String EXTRA_CLAIMING = "claiming";
    private static final String STATE_ANSWERED_SCHEDULE = "answeredSchedule";

    @Inject
    ISchedulesModel mSchedulesModel;

    private Schedule mAnsweredSchedule;

    /**
     * The claim or pass screen for a shift offered to the user.
     */
    public static Intent getActivityIntentForPassClaim(Context context, Schedule schedule) {
        Intent intent = new Intent(context, OfferDetailsActivity.class);
        intent.putExtra(EXTRA_SCHEDULE, schedule);
        intent.putExtra(EXTRA_CLAIMING, true);
        return intent;
    }

    /**
     * The offer summary for a shift and the employees a supervisor picked.
     */
    public static Intent getActivityIntent(Context context, Schedule schedule, ArrayList<OfferedEmployee> offeredEmployees) {
        Intent intent = new Intent(context, OfferDetailsActivity.class);
        intent.putExtra(EXTRA_SCHEDULE, schedule);
        intent.putExtra(EXTRA_OFFERED_EMPLOYEES, offeredEmployees);
        return intent;
    }

    @Override
    protected String getScreenNameForAnalytics() {
        return getIntent().getBooleanExtra(EXTRA_CLAIMING, false) ? "Offer Claim" : "Offer Details";
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getModelComponent().inject(this);
        setContentView(R.layout.activity_schedule_list);
        if (savedInstanceState != null) {
            mAnsweredSchedule = savedInstanceState.getParcelable(STATE_ANSWERED_SCHEDULE);
        }
        if (savedInstanceState == null) {
            Schedule schedule = getIntent().getParcelableExtra(EXTRA_SCHEDULE);
            OfferDetailsFragment fragment = getIntent().getBooleanExtra(EXTRA_CLAIMING, false)
                    ? OfferDetailsClaimingFragment.newInstance(schedule)
                    : OfferDetailsFragment.newInstance(schedule, (ArrayList<OfferedEmployee>) getIntent().getSerializableExtra(EXTRA_OFFERED_EMPLOYEES));
            getFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mSchedulesModel.addOnServiceRequestCompletedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSchedulesModel.removeOnServiceRequestCompleteListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_ANSWERED_SCHEDULE, mAnsweredSchedule);
    }

    @Override
    public void setHeader(String jobNumber, String jobDescription) {
        ((TextView) findViewById(R.id.tvHeaderTitle)).setText(jobDescription);
        ((TextView) findViewById(R.id.tvHeaderSubtitle)).setText(getString(R.string.numberSign) + jobNumber);
    }

    @Override
    public void viewOfferedEmployees(ArrayList<OfferedEmployee> offeredEmployees, String jobNumber, String jobDescription) {
        startActivity(OfferedEmployeeActivity.getActivityIntent(this, offeredEmployees, jobNumber, jobDescription));
    }

    @Override
    public void doOffer(int scheduleDetailsId, DateTime scheduleWorkDate, String notes, ArrayList<OfferedEmployee> offeredEmployees) {
        ToolKit.startProgress(this, R.string.loading);
        mSchedulesModel.offerPosition(scheduleDetailsId, scheduleWorkDate, notes, offeredEmployees);
    }

    @Override
    public void claim(Schedule schedule) {
        mAnsweredSchedule = schedule;
        ToolKit.startProgress(this, R.string.loading);
        mSchedulesModel.claimPosition(schedule.getOfferId());
    }

    @Override
    public void pass(int offerId) {
        mAnsweredSchedule = getIntent().getParcelableExtra(EXTRA_SCHEDULE);
        ToolKit.startProgress(this, R.string.loading);
        mSchedulesModel.passPosition(offerId);
    }

    /**
     * A claim, pass or offer the server took closes the screen after the user reads the result; a
     * refused one only says so.
     */
    /**
     * The server's answer to a claim or pass (PSClaimPositionResponse) or to an offer
     * (PSOfferPositionResponse) says whether it was taken.
     */
    private static boolean isSuccessful(ApiAction action, Response response) {
        Gson gson = new Gson();
        return action == ApiAction.ACTION_OFFER_POSITION
                ? gson.fromJson(response.getBody(), PSOfferPositionResponse.class).getIsSuccessful()
                : gson.fromJson(response.getBody(), PSClaimPositionResponse.class).getIsSuccessful();
    }

    @Override
    public void onRequestFinished(int requestId, int resultCode, Response response, Request request, ApiAction action) {
        final int done;
        final int failed;
        switch (action) {
            case ACTION_CLAIM_POSITION:
                done = R.string.offer_claimed;
                failed = R.string.offer_not_available;
                break;
            case ACTION_PASS_POSITION:
                done = R.string.offer_passed;
                failed = R.string.offer_not_available;
                break;
            case ACTION_OFFER_POSITION:
                done = R.string.offer_sent;
                failed = R.string.offer_not_sent;
                break;
            default:
                return;
        }
        ToolKit.stopprogess();
        if (resultCode != 0 || !isSuccessful(action, response)) {
            Alerts.displayAlertOneButton(this, failed, R.string.ok, () -> { });
            return;
        }
        if (action != ApiAction.ACTION_OFFER_POSITION) {
            // The answered offer is no longer open to the user.
            mSchedulesModel.clearOfferedToMe(mAnsweredSchedule.getScheduleDetailsId(), mAnsweredSchedule.getScheduledWorkDateDateTime());
        } else {
            // The offered shift keeps its offer id, so its details show who it was offered to.
            Schedule offered = getIntent().getParcelableExtra(EXTRA_SCHEDULE);
            mSchedulesModel.insertOfferId(offered.getScheduleDetailsId(), offered.getScheduledWorkDateDateTime(),
                    new Gson().fromJson(response.getBody(), PSOfferPositionResponse.class).getOfferID());
        }
        Alerts.displayAlertOneButton(this, done, R.string.ok, () -> {
            setResult(RESULT_OK, new Intent().putExtra("ToastMessage", done));
            finish();
        });
    }
}
