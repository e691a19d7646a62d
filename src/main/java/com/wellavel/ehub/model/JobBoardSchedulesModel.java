/*
 * Sends job-board shift requests: posting, claiming, swapping and closing shift postings, and
 * fetching shifts and swap details. Each method fills a RequestBuilder with string fields keyed by
 * the shared constants, or with Gson trees of request entities, and returns the int from the
 * inherited makeServiceCall. Some requests name JobBoardScheduleProcessor and some name no
 * processor class. The static getScheduleToSwap reads the local Schedules table through the
 * content resolver instead of the network, matching rows on jobBoardPostingID.
 */
package com.wellavel.ehub.model;

import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.JobBoardScheduleRequest;
import com.wellavel.ehub.entity.JobBoardSearchShiftRequest;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.processor.JobBoardScheduleProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.util.EntityMapper;

import app.actions.ApiAction;
import app.actions.FeatureId;

public class JobBoardSchedulesModel extends BaseModel implements IJobBoardSchedulesModel {

    /**
     * These body field names are shared by several calls, so one constant per server field keeps
     * postShift, claimShift and the others consistent.
     */
    public static final String JOB_NUMBER = "jobNumber";
    public static final String SCHEDULE_DETAILS_ID = "scheduleDetailsID";
    public static final String WORK_DATE = "workDate";
    /**
     * The constant's name differs from its value: the field is sent as originalDateChanged.
     */
    public static final String DATE_SHIFT_CHANGED = "originalDateChanged";
    public static final String POSTING_ID = "postingID";
    public static final String EMPLOYEE_NUMBER = "employeeNumber";
    /**
     * SHIFT_B and SHIFT_A are the wrapper keys for the two serialized shifts in postSwapShift; B
     * holds the shift to take and A the shift traded away.
     */
    public static final String SHIFT_B = "shiftToTake";
    public static final String SHIFT_A = "shiftToTradeAway";

    public JobBoardSchedulesModel(Context context) {
        super(context);
    }

    @Override
    public int acceptSwapShift(String postingId, String shiftToTakeDateChanged, String shiftToTradeAwayDateChanged) {
        // The two date-changed values are sent under literal keys rather than the shared
        // constants, one for each side of the swap.
        final Request acceptSwap = new RequestBuilder()
            .action(ApiAction.ACTION_SWAP_JOB_BOARD_SHIFT)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/AcceptSwapJobBoardShifts")
            .addToBody(POSTING_ID, postingId)
            .addToBody("shiftToTakeDateChanged", shiftToTakeDateChanged)
            .addToBody("shiftToTradeAwayDateChanged", shiftToTradeAwayDateChanged)
            .build();

        return makeServiceCall(acceptSwap);
    }

    @Override
    public int claimShift(String employeeNumber, String scheduleDetailsId, String workDate, String originalDateChanged, String postingId) {
        // All five values are sent as plain strings under the shared key constants.
        final Request claimShift = new RequestBuilder()
            .action(ApiAction.ACTION_CLAIM_JOB_BOARD_SHIFT)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/ClaimJobBoardShift")
            .addToBody(EMPLOYEE_NUMBER, employeeNumber)
            .addToBody(SCHEDULE_DETAILS_ID, scheduleDetailsId)
            .addToBody(WORK_DATE, workDate)
            .addToBody(DATE_SHIFT_CHANGED, originalDateChanged)
            .addToBody(POSTING_ID, postingId)
            .processorClassName(JobBoardScheduleProcessor.class.getName())
            .build();

        return makeServiceCall(claimShift);
    }

    @Override
    public int declineCancelSwap(String postingId) {
        // Declining and cancelling a swap both go to the close-posting endpoint, identified only
        // by the posting ID.
        final Request cancelSwap = new RequestBuilder()
            .action(ApiAction.ACTION_CLOSE_JOB_BOARD_POSTED_SHIFT)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/CloseJobBoardPostedShift")
            .addToBody(POSTING_ID, postingId)
            .processorClassName(JobBoardScheduleProcessor.class.getName())
            .build();

        return makeServiceCall(cancelSwap);
    }

    @Override
    public int getJobBoardShifts(String employeeNumber) {
        // screenId ties this request to the job board feature's ID.
        final Request jobBoardShift = new RequestBuilder()
            .action(ApiAction.ACTION_GET_JOB_BOARD_SHIFTS)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetJobBoardShifts")
            .addToBody(EMPLOYEE_NUMBER, employeeNumber)
            .screenId(FeatureId.PS_Job_Board.getId())
            .processorClassName(JobBoardScheduleProcessor.class.getName())
            .build();

        return makeServiceCall(jobBoardShift);
    }

    @Override
    public int getSwapDetails(String postingId) {
        final Request swapDetailsRequest = new RequestBuilder()
            .action(ApiAction.ACTION_GET_SWAP_DETAILS)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetJobBoardSwapDetails")
            .addToBody(POSTING_ID, postingId)
            .build();

        return makeServiceCall(swapDetailsRequest);
    }

    @Override
    public int postShift(String jobNumber, String scheduleDetailsId, String workDate, String originalDateChanged) {
        Request postShift = new RequestBuilder()
            .action(ApiAction.ACTION_POST_JOB_BOARD_SHIFT)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/PostJobBoardShift")
            .addToBody(JOB_NUMBER, jobNumber)
            .addToBody(SCHEDULE_DETAILS_ID, scheduleDetailsId)
            .addToBody(WORK_DATE, workDate)
            .addToBody(DATE_SHIFT_CHANGED, originalDateChanged)
            .processorClassName(JobBoardScheduleProcessor.class.getName())
            .build();

        return makeServiceCall(postShift);
    }

    @Override
    public int postSwapShift(JobBoardScheduleRequest shiftToTradeAway, JobBoardScheduleRequest shiftToTake) {
        // Each shift is serialized separately, so the body holds two nested objects, one under
        // shiftToTradeAway and one under shiftToTake; swapping the arguments swaps their roles.
        final Gson gson = new Gson();
        final Request request = new RequestBuilder()
            .action(ApiAction.ACTION_POST_SWAP_JOB_BOARD_SHIFT)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/PostSwapJobBoardShifts")
            .addJsonElementToBody(SHIFT_A, gson.toJsonTree(shiftToTradeAway))
            .addJsonElementToBody(SHIFT_B, gson.toJsonTree(shiftToTake))
            .build();
        return makeServiceCall(request);
    }

    @Override
    public int searchSwapShifts(JobBoardSearchShiftRequest searchRequest) {
        final Gson gson = new Gson();
        // The search entity becomes the whole body through body(object) rather than being nested
        // under a key. getAsJsonObject throws IllegalStateException if the entity serializes to
        // something other than an object, such as JSON null for a null argument.
        final JsonObject object = gson.toJsonTree(searchRequest).getAsJsonObject();
        final Request request = new RequestBuilder()
            .action(ApiAction.ACTION_GET_JOB_BOARD_SWAP_SHIFT)
            .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SearchJobBoardSwapShifts")
            .body(object)
            .build();
        return makeServiceCall(request);
    }

    /**
     * Helper to get the schedule based on posting ID
     * @param context The context
     * @param postingId The posting ID
     * @return The schedule that is attached to this posting
     */
    public static Schedule getScheduleToSwap(Context context, String postingId) {
        // The parameterized selection keeps the posting ID out of the SQL text.
        final String selection = "jobBoardPostingID = ?";
        final String[] selectionArgs = new String[]{postingId};

        final Cursor cursor = context.getContentResolver().query(EHubContract.Schedules.contentUri,
            null,
            selection,
            selectionArgs,
            null);

        // Only the first matching row is mapped, so any other schedules with the same posting ID
        // are ignored; with no match the method returns null, which callers must check for.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            final Schedule schedule = EntityMapper.getEntity(cursor, Schedule.class);
            cursor.close();
            return schedule;
        }

        cursor.close();
        return null;
    }
}
