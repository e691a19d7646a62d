/*
 * Builds and sends the team time web service calls: each public method fills a RequestBuilder with
 * an ApiAction, an endpoint URL and body fields, builds the Request, and returns the int that the
 * inherited makeServiceCall gives back, without reading any response here. Several bodies take the
 * employee number from the signed-in user via UserManager, so a user must be set before those
 * calls. Some requests name TeamTimeProcessor as the class that handles their response, or carry a
 * screen id. punchRequest serializes a PunchRequest entity with Gson and picks the action and URL
 * from the PunchAction, while the static getStatusResourceId maps a numeric status to a display
 * string resource.
 */
package com.wellavel.ehub.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellavel.ehub.entity.PunchRequest;
import com.wellavel.ehub.entity.TeamTimeMessage;
import com.wellavel.ehub.processor.TeamTimeProcessor;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.service.ServiceUrls;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;

import app.actions.ApiAction;
import app.actions.FeatureId;
import app.actions.PunchAction;

/**
 * Holds no state of its own; each call depends only on its arguments, the signed-in user and what
 * BaseModel provides.
 */
public class TeamTimeModel extends BaseModel implements ITeamTimeModel {
    public TeamTimeModel(Context context) {
        super(context);
    }

    /**
     * Maps 0 to the "in" string, 1 to "meal", and every other value, such as 2 or -1, to "out".
     */
    public static int getStatusResourceId(int status) {
        switch (status) {
            case 0:
                return R.string.in;
            case 1:
                return R.string.meal;
            default:
                return R.string.out;
        }
    }

    @Override
    public int CalculateTimePromptDefault(PunchAction punchAction) {
        // NO_PUNCH sends a null punchActionId; any other action sends its ordinal(), its position
        // in the PunchAction declaration, so reordering that enum changes the number sent. A null
        // punchAction throws NullPointerException at ordinal().
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_GET_TEAMTIME_MEAL_AND_REST_EARLY_RETURN_VALIDATION)
                .url(ServiceUrls.GET_TEAM_TIME_MEAL_AND_REST_EARLY_RETURN_VALIDATION)
                .addIntToBody("punchActionId", punchAction == PunchAction.NO_PUNCH ? null : punchAction.ordinal());
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int CreateActionItemForDescription(String category, String actionItemTypeDescription, String jobNumber, String actionItemDescription, String comment) {
        // All five values go into the body as strings under the keys shown, with category sent as
        // CategoryId; they are passed through unchanged.
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_CREATE_ACTION_ITEM_ON_DESCRIPTION)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/CreateActionItemForDescription")
                .addToBody("CategoryId", category)
                .addToBody("TypeDescription", actionItemTypeDescription)
                .addToBody("jobNumber", jobNumber)
                .addToBody("Description", actionItemDescription)
                .addToBody("comment", comment);
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int IsEmployeeTrackable(String jobNumber) {
        // The employee number comes from the signed-in user, so UserManager.getUser() must return
        // a user or this throws before any request is built.
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_IS_EMPLOYEE_TRACKABLE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/IsEmployeeTrackable")
                .addToBody("JobNumber", jobNumber)
                .addToBody("EmployeeNumber", UserManager.getUser().getUserName());
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int getAvailableActions() {
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_GET_AVAILABLE_ACTIONS)
                .url(ServiceUrls.GET_AVAILABLE_ACTIONS);
        Request request = rb.build();
        // Writes the built request's toString() to logcat at debug level before sending it.
        Log.d("TeamTimeModel", "getAvailableActions: " + request.toString());
        return makeServiceCall(request);
    }

    @Override
    public int getIsTeamTimeEmployee() {
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_GET_IS_TEAMTIME_EMPLOYEE)
                .url(ServiceUrls.GET_IS_TEAM_TIME_EMPLOYEE);
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int getJobStaffDetails(String jobNumber) {
        // Names TeamTimeProcessor as the class that handles the response, which the plain calls
        // above do not.
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_GET_JOB_STAFF_DETAILS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetJobStaffDetails")
                .addToBody("jobNumber", jobNumber)
                .processorClassName(TeamTimeProcessor.class.getName());
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int getJobStaffSummary() {
        // Besides naming TeamTimeProcessor, tags the request with the TeamTime_Status screen id.
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_GET_JOB_STAFF_SUMMARY)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetJobStaffSummary")
                .processorClassName(TeamTimeProcessor.class.getName())
                .screenId(FeatureId.TeamTime_Status.getId());
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int getLastActions() {
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_GET_LAST_ACTIONS)
                .url(ServiceUrls.GET_LAST_ACTIONS);
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int getServerTime() {
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_GET_SERVER_TIME)
                .url(ServiceUrls.GET_SERVER_TIME);
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int getTeamTimeJobs(PunchAction punchAction) {
        // The punch action goes as the decimal string of getValue(), e.g. a value of 3 is sent as
        // "3"; a null punchAction throws here.
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_GET_TEAMTIME_JOBS)
                .url(ServiceUrls.GET_TEAM_TIME_JOBS)
                .addToBody("punchAction", String.valueOf(punchAction.getValue()));
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int getTeamTimeMessages(String jobNumber, String EmployeeNumber, PunchAction punchAction, DateTime dt, int includeGlobalMessages){
        // NO_PUNCH sends a null punchActionID and any other action its getValue(); a null dt sends
        // a null punchTime, otherwise it is formatted with DateTimeFormat.formatForServiceCall.
        // includeGlobalMessages is passed on as given.
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_GET_TEAMTIME_MESSAGES)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetMessagesForTeamTime")
                .addIntToBody("punchActionID",punchAction == PunchAction.NO_PUNCH ? null : punchAction.getValue())
                .addToBody("jobNumber", jobNumber)
                .addToBody("employeeNumber",EmployeeNumber)
                .addToBody("punchTime",dt != null ? DateTimeFormat.formatForServiceCall(dt) : null)
                .addIntToBody("IncludeGlobalMessages",includeGlobalMessages);
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int insertReadHistory(TeamTimeMessage message, String response) {
        // Builds the readHistory object by hand, so each key is named explicitly rather than taken
        // from TeamTimeMessage's field names; ids come from the message and the employee number
        // from the signed-in user.
        JsonObject jo = new JsonObject();
        jo.addProperty("MessageID",message.MessageID);
        jo.addProperty("EmployeeNumber", UserManager.getUser().getUserName());
        // DeviceSettingsID is always sent as 0.
        jo.addProperty("DeviceSettingsID",0);
        jo.addProperty("Response",response);
        jo.addProperty("LanguageID",message.LanguageID);
        jo.addProperty("ActionItemId",message.ActionItemID);
        jo.addProperty("CallLogId",message.CallLogId);
        jo.addProperty("TTHourID",message.TTHourID);
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_INSERT_TEAMTIME_SEND_READ_HISTORY)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/MessagesReadHistoryInsert")
                .addJsonElementToBody("readHistory", jo);
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int punchRequest(PunchAction action, String punchTime, Double latitude, Double longitude, float accuracy, String jobNumber, String workTicketNumber, boolean skipJobNumberEntry, boolean skipWorkTicketEntry, String callLog) {
        // Each field set here becomes part of the request JSON through Gson below, so the entity's
        // field names decide the JSON keys unless the entity overrides them.
        final PunchRequest request = new PunchRequest();
        request.punchTime = punchTime;
        request.jobNumber = jobNumber;
        request.workTicketNumber = workTicketNumber;
        request.skipWorkTicketEntry = skipWorkTicketEntry;
        request.skipJobNumberEntry = skipJobNumberEntry;
        // Latitude and longitude are unboxed for this comparison, so neither may be null. Only
        // when all three values are exactly zero is the location dropped; e.g. 0.0, 0.0 with
        // accuracy 5.0 still sends a coordinate.
        if (latitude == 0.0d && longitude == 0.0d && accuracy == 0.0f) {
            request.geoCoordinate = null;
        } else {
            // Writes into the geoCoordinate object already held by the request; horizontal and
            // vertical accuracy both receive the same single accuracy value.
            request.geoCoordinate.latitude = latitude;
            request.geoCoordinate.longitude = longitude;
            request.geoCoordinate.horizontalAccuracy = accuracy;
            request.geoCoordinate.verticalAccuracy = accuracy;
        }
        request.callLog = callLog;
        // serializeNulls keeps null fields, such as a dropped geoCoordinate or a null callLog, in
        // the body as JSON null instead of leaving them out.
        final Gson gson = new GsonBuilder().serializeNulls().create();
        // Round-trips the entity through a JSON string to obtain a JsonObject for
        // addJsonElementToBody, wrapped under the "request" key.
        RequestBuilder rb = new RequestBuilder().addJsonElementToBody("request", new JsonParser().parse(gson.toJson(request)).getAsJsonObject());
        // Action and URL are chosen only after the body is added; a PunchAction not listed here,
        // such as NO_PUNCH, reaches build() with neither set.
        switch (action) {
            case START_SHIFT:
                rb.action(ApiAction.ACTION_START_SHIFT).url(ServiceUrls.START_SHIFT);
                break;
            case END_SHIFT:
                rb.action(ApiAction.ACTION_END_SHIFT).url(ServiceUrls.END_SHIFT);
                break;
            case START_BREAK:
                rb.action(ApiAction.ACTION_START_BREAK).url(ServiceUrls.START_BREAK);
                break;
            case END_BREAK:
                rb.action(ApiAction.ACTION_END_BREAK).url(ServiceUrls.END_BREAK);
                break;
            case START_REST_BREAK:
                rb.action(ApiAction.ACTION_START_REST_BREAK).url(ServiceUrls.START_REST_BREAK);
                break;
            case END_REST_BREAK:
                rb.action(ApiAction.ACTION_END_REST_BREAK).url(ServiceUrls.END_REST_BREAK);
                break;
            case START_ON_DUTY_MEAL:
                rb.action(ApiAction.ACTION_START_ON_DUTY_MEAL).url(ServiceUrls.START_ON_DUTY_MEAL);
                break;
            case END_ON_DUTY_MEAL:
                rb.action(ApiAction.ACTION_END_ON_DUTY_MEAL).url(ServiceUrls.END_ON_DUTY_MEAL);
                break;
            case PERIODIC_CHECK:
                rb.action(ApiAction.ACTION_PERIODIC_CHECK).url(ServiceUrls.PERIODIC_CHECK);
                break;
        }
        // Named _request because request already holds the PunchRequest entity.
        Request _request = rb.build();
        return makeServiceCall(_request);
    }

    @Override
    public int saveActionItemWithComment(TeamTimeMessage teamTimeMessage) {
        // CategoryID is fixed at 2 and UserAdded at "Android"; the message text becomes the
        // description, and the separate comment field is always an empty string.
        JsonObject jo = new JsonObject();
        jo.addProperty("CategoryID",2);
        jo.addProperty("UserAdded","Android");
        jo.addProperty("Description",teamTimeMessage.Message);
        jo.addProperty("JobNumber",teamTimeMessage.JobNumber);
        jo.addProperty("TypeID",teamTimeMessage.ActionItemTypeID);
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_SAVE_ACTION_ITEM_WITH_COMMENT)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SaveActionItemWithComment")
                .addJsonElementToBody("actionItem", jo)
                .addToBody("comment", "");
        Request request = rb.build();
        return makeServiceCall(request);
    }

    @Override
    public int writeCallLog(String CallTrackingActions, String startTime, String endTime, String AdditionalNotes) {
        JsonObject jsonObject = new JsonObject();
        // One zero fills LineNumber, NumberOfSessions, OtherInfoID, JobNumber and CallTrackingCID,
        // so those go as the number 0, while the times and actions come from the caller and the
        // employee number from UserManager.
        int defaultVlaue = 0;
        jsonObject.addProperty("LineNumber", defaultVlaue);
        jsonObject.addProperty("StartTime", startTime);
        jsonObject.addProperty("EndTime", endTime);
        jsonObject.addProperty("NumberOfSessions", defaultVlaue);
        jsonObject.addProperty("OtherInfoID", defaultVlaue);
        jsonObject.addProperty("EmployeeNumber", UserManager.getUser().getUserName());
        jsonObject.addProperty("JobNumber", defaultVlaue);
        jsonObject.addProperty("CallTrackingActions", CallTrackingActions);
        jsonObject.addProperty("CallTrackingCID", defaultVlaue);
        RequestBuilder rb = new RequestBuilder()
                .action(ApiAction.ACTION_WRITE_CALL_LOG)
                .url(ServiceUrls.WRITE_CALL_LOG)
                .addJsonElementToBody("callLog", jsonObject);
        Request request = rb.build();
        return makeServiceCall(request);
    }
}
