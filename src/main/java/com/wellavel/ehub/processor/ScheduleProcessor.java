/*
 * Turns schedule-related service responses into rows in the app's ContentProvider. parse picks a
 * handler from the ApiAction. Each handler deserializes the response body with Gson, and some also
 * read keys such as employee or job numbers from the request body. A handler then replaces a whole
 * table, updates matching rows, or hands a list to OperationBuilder, which compares it against
 * stored hash codes loaded for a selection before the operations are applied. buildSelection
 * supplies the WHERE clause shared by the detail refresh and the accept flow, and the two static
 * builders produce the text columns used for searching and filtering.
 */
package com.wellavel.ehub.processor;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.entity.EligibleEmployee;
import com.wellavel.ehub.entity.OfferedEmployee;
import com.wellavel.ehub.entity.PSEligibleEmployeeResponse;
import com.wellavel.ehub.entity.PsValidationResult;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.user.UserType;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.OperationBuilder;
import com.wellavel.ehub.util.ToolKit;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import app.actions.ApiAction;
import app.actions.ValidationFilter;
import app.actions.ValidationLevel;

/**
 * Handlers write through contentResolver, mContext and applyOperations, which come from
 * BaseProcessor.
 */
public class ScheduleProcessor extends BaseProcessor
{
    // add employee schedules from CSS call into the ContentProvider
    private void addSchedulesCss(Response response)
    {
        // Parse the JSON to create a list of Schedule objects using Gson.
        Type schedListType = new TypeToken<List<Schedule>>() {
        }.getType();
        List<Schedule> schedules = new Gson().fromJson(response.getBody(), schedListType);
        // Create a list of ContentValues to store in the ContentProvider.
        List<ContentValues> contentValuesList = buildScheduleContentValues(schedules, null, null, null);
        // Remove existing records.
        contentResolver.delete(EHubContract.Schedules.contentUri, null, null);
        // Insert the records.
        final int len = contentValuesList.size();
        contentResolver.bulkInsert(EHubContract.Schedules.contentUri, contentValuesList.toArray(new ContentValues[len]));
    }

    /**
     * Builds a string for the filterableDate column.
     *
     * @param workDate Work date as milliseconds, must have hhmm zeroed out
     * @param clockedIn Clock in time as milliseconds, if null an empty string is used
     * @param offset Offset as text -0400 for example
     * @return The work date, "T", the clock in time and the offset, for storing in the db and filtering on
     */
    public static String buildFilterableDate(Long workDate, Long clockedIn, String offset)
    {
        // A null work date gives an empty date part, so the result then starts with "T".
        String workDateString = workDate != null ? DateTimeFormat.get(DateTimeFormat.DATE_YMD, workDate) : "";
        String clockedInTimeString = clockedIn != null ? DateTimeFormat.get(DateTimeFormat.TIME_24_WITH_SECONDS, clockedIn) : "";

        String fixedOffset = "";

        // A null offset leaves fixedOffset empty, and nothing is appended after the time.
        if(offset != null)
        {
            StringBuilder offsetBuilder = new StringBuilder(offset);
            // This puts a colon after the sign and the two hour digits, so "-0400" becomes
            // "-04:00". The offset needs at least three characters, or insert throws
            // StringIndexOutOfBoundsException.
            offsetBuilder.insert(3, ":");
            fixedOffset = offsetBuilder.toString();
        }

        // For example, a DATE_YMD work date, "T", a 24-hour time with seconds and "-04:00" are
        // joined with no separators. With null clock-in and null offset, the result is the date
        // followed only by "T".
        return workDateString + "T" + clockedInTimeString + fixedOffset;
    }

    /**
     * A non-empty jobNumber, jobDescription or postDescription replaces that schedule's own value
     * on every row, while null or empty falls back to the schedule. The only caller in this class
     * passes null for all three.
     */
    private List<ContentValues> buildScheduleContentValues(List<Schedule> schedules, String jobNumber, String jobDescription, String postDescription)
    {
        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues contentValues = null;
        for (Schedule sched : schedules)
        {
            // A fresh ContentValues is needed for each row because every instance is kept in the
            // returned list.
            contentValues = new ContentValues();
            contentValues.put("jobNumber", TextUtils.isEmpty(jobNumber) ? sched.getJobNumber() : jobNumber);
            contentValues.put("jobdescription", TextUtils.isEmpty(jobDescription) ? sched.getJobDescription() : jobDescription);
            contentValues.put("jobPostID", sched.getJobPostId());
            contentValues.put("postdescription", TextUtils.isEmpty(postDescription) ? sched.getPostDescription() : postDescription);
            contentValues.put("cellID", sched.getCellId());
            contentValues.put("cellLocked", sched.isCellLocked());
            contentValues.put("multipleCells", sched.isMultipleCells());
            contentValues.put("nextDay", sched.isNextDay());
            //The workDate cant/shouldn't change so we don't need to make null check.
            contentValues.put("workDate", sched.getWorkDateAsMillis());
            // The offset is read from the raw work date string, and the same value is passed to
            // buildFilterableDate below, so both columns agree.
            contentValues.put("workDateTimeZoneOffset", DateTimeHelper.getOffset(sched.getWorkDate()));
            contentValues.put("employeeNumber", sched.getEmployeeNumber());
            contentValues.put("employeeName", sched.getEmployeeName());
            // A valid time string is first re-rendered as HH:mm:ss in the zone it carries, then
            // converted to millis. An invalid string stores null instead.
            contentValues.put("intime", ToolKit.isValidStringCheck(sched.getInTime()) ? DateTimeHelper.formatDateIntoMillis(getTimeForCssSchedule(sched.getInTime())) : null);
            contentValues.put("outtime", ToolKit.isValidStringCheck(sched.getOutTime()) ? DateTimeHelper.formatDateIntoMillis(getTimeForCssSchedule(sched.getOutTime())) : null);
            contentValues.put("lunch", sched.getLunch());
            contentValues.put("hours", sched.getHours());
            // The work date fills both the first and the third date argument.
            contentValues.put("searchableDate", buildSearchableDate(sched.getWorkDateAsMillis(), sched.getInTimeAsMillis(), sched.getWorkDateAsMillis()));
            contentValues.put("scheduledworkdate", sched.getWorkDateAsMillis());
            contentValues.put("borrowedJob", sched.isBorrowedJob());
            contentValues.put("dateChanged", sched.getDateChanged());
            contentValues.put("scheduleDetailsId", sched.getScheduleDetailsId());
            contentValues.put("shiftCode", sched.getShiftCode());
            contentValues.put("isSplitShiftEnable", sched.getIsSplitShiftEnable());
            // The split shift start goes through the same string-to-millis path as intime and
            // outtime.
            contentValues.put("splitShiftStartTime", ToolKit.isValidStringCheck(sched.getSplitShiftTime()) ? DateTimeHelper.formatDateIntoMillis(getTimeForCssSchedule(sched.getSplitShiftTime())) : null);
            contentValues.put("jobBoardPostingID", sched.getJobBoardPostingID());
            contentValues.put("jobBoardPostingStatus", sched.getJobBoardPostingStatus());
            contentValues.put("jobBoardPostedByEmployeeNumber", sched.getJobBoardPostedByEmployeeNumber());
            contentValues.put("isMirroring", sched.isMirroring());
            contentValues.put("isReconciled", sched.isReconciled());
            contentValues.put("filterableDate", buildFilterableDate(sched.getWorkDateAsMillis(), sched.getInTimeAsMillis(), DateTimeHelper.getOffset(sched.getWorkDate())));
            contentValuesList.add(contentValues);
        }
        return contentValuesList;
    }

    /**
     * Builds the string used to search on the Schedule Join Screen
     * @param date1 Work Date in MS with zero'd time
     * @param date2 Assigned employee's in time in MS
     * @param date3 Work Date in MS with zero'd time
     * @return The formatted work date and in time, followed by date3 as it is
     */
    public static String buildSearchableDate(Long date1, Long date2, Long date3)
    {
        // A null date becomes an empty part, but the spaces added below are still kept.
        String workDateStart = date1 != null ? DateTimeFormat.get(DateTimeFormat.DATE_LIST, date1) : "";
        String assignedState = date2 != null ? DateTimeFormat.get(DateTimeFormat.TIME, date2) : "";
        String assignedEnd = date3 != null ? DateTimeFormat.get(DateTimeFormat.DATE_LIST, date3) : "";
        return workDateStart + " " + assignedState + " " + date3;
    }

    /**
     * With neither number valid, this returns an empty selection and no args. With both, for
     * example, the selection is "jobNumber = ? AND employeeNumber = ?" and the args are
     * [jobNumber, employeeNumber].
     */
    private QuerySelection buildSelection(String jobNumber, String employeeNumber, ApiAction action)
    {
        QuerySelection querySelection = new QuerySelection();

        querySelection.selection = "";
        List<String> args = new ArrayList<>();

        if (ToolKit.isValidStringCheck(jobNumber))
        {
            querySelection.selection = "jobNumber = ? ";
            args.add(jobNumber);
        }

        if (ToolKit.isValidStringCheck(employeeNumber))
        {
            // AND is added only when the job clause already exists, so an employee-only query
            // starts with "employeeNumber = ?".
            if (querySelection.selection.length() > 0)
            {
                querySelection.selection += " AND ";
            }

            querySelection.selection += "employeeNumber = ?";
            args.add(employeeNumber);

            // For the user's own schedule, rows offered to them are included through the
            // offeredToMe column, which compares against "1".
            if (action == ApiAction.ACTION_GET_MY_SCHEDULE_DETAILS)
            {
                querySelection.selection += " OR offeredToMe = ?";
                args.add("1");
            }
        }
        // Args are added in the same order as their placeholders, which positional binding
        // requires.
        querySelection.selectionArgs = args.toArray(new String[0]);

        return querySelection;
    }

    private String getAsStringSafe(JsonElement json)
    {
        // Turns a JSON null into a Java null, where getAsString would otherwise fail.
        return json.isJsonNull() ? null : json.getAsString();
    }

    /**
     * Formats a service time as HH:mm:ss in the zone the string itself carries. The zone is read
     * from the last '-' or '+' up to ')'.
     */
    private String getTimeForCssSchedule(String time)
    {
        // Invalid input returns an empty string without parsing anything.
        if (! ToolKit.isValidStringCheck(time)) return "";

        SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm:ss");
        // The zone comes from the string's own offset and not from the device, so the formatted
        // time is the local time of the service value.
        String timeZone = DateTimeHelper.getOffset(time);
        TimeZone tz = TimeZone.getTimeZone(DateTimeUtils.getTimeZoneGMTString(timeZone));
        sdf.setTimeZone(tz);
        return sdf.format(DateTimeUtils.getMillisFromServiceResponse(time));
    }

    /**
     * Runs only on HTTP 200 with a body that Boolean.valueOf reads as true, which is
     * case-insensitive "true". It marks the scheduled employee's future schedules as acknowledged.
     */
    private void processAcceptSchedule(Response response, Request request, ApiAction action)
    {

        if (response.getHttpStatusCode() == 200 && Boolean.valueOf(response.getBody()))
        {
            JsonParser parser = new JsonParser();
            JsonObject body = (JsonObject) parser.parse(request.getBody());

            // If the request has no scheduledEmployeeNumber, employee is null and buildSelection
            // adds no employee clause.
            String employee = body.has("scheduledEmployeeNumber") ? body.get("scheduledEmployeeNumber").getAsString() : null;
            QuerySelection query = buildSelection( null, employee, action);
            // The work date check is appended after buildSelection, so its argument comes after
            // the employee arguments in selectionArgs.
            query.selection += " AND scheduledworkdate > ?";
            query.addArg(String.valueOf(System.currentTimeMillis()));
            ContentValues values = new ContentValues();
            values.put("isAcknowledged", Boolean.TRUE);

             mContext.getContentResolver().update(EHubContract.Schedules.contentUri, values, query.selection, query.selectionArgs);

        }
    }

    /**
     * Works in phases. Both tables are cleared first, then the validation rows are bulk-inserted,
     * and the employee inserts are applied last.
     */
    private void processEligibleEmployees(Response response)
    {
        // Parse the JSON to create the eligible employee response using Gson.
        Type responseType = new TypeToken<PSEligibleEmployeeResponse>()
        {
        }.getType();

        PSEligibleEmployeeResponse eligibleEmployeeResponse = new Gson().fromJson(response.getBody(), responseType);
        List<EligibleEmployee> eligibleEmployees = eligibleEmployeeResponse.getEligibleEmployees();

        ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        ContentProviderOperation.Builder builder;

        List<ContentValues> pstValues = new ArrayList<>();

        //Eligible employees
        batch.add(ContentProviderOperation.newDelete(EHubContract.EligibleEmployees.contentUri).build());
        //PsValidations
        batch.add(ContentProviderOperation.newDelete(EHubContract.PsValidations.contentUri).build());

        // The deletes are applied on their own before any inserts are built, and the batch is then
        // reset for the inserts.
        applyOperations(batch);
        batch = new ArrayList<>();

        for (EligibleEmployee eligible: eligibleEmployees)
        {
            boolean removeEmployee = false;
            List<PsValidationResult> validations = eligible.getValidationResults();

            // Flag the employees that are disqualified (they have an experience validation
            // type with an error state)
            for (PsValidationResult validation : validations)
            {
                // One experience validation in the error state is enough to disqualify the
                // employee. The loop does not stop early.
                if (validation.getValidationType() == ValidationFilter.Experience.getCode()
                        && validation.getValidationState() == ValidationLevel.Errors.getCode())
                {
                    removeEmployee = true;
                }
            }
            // Non-CSS users don't store themselves or disqualified employees
            if( UserManager.getUser().getUserType() != UserType.CSS &&  (String.valueOf(eligible.getEmployeeNumber()).equals(UserManager.getUser().getUserName()) || removeEmployee ))
            {
                // A skipped employee gets neither an employee row nor any validation rows.
                continue;
            }
            builder = ContentProviderOperation.newInsert(EHubContract.EligibleEmployees.contentUri);
            eligible.buildOperation(builder);
            batch.add(builder.build());

            for (PsValidationResult result : validations)
            {
                // Each validation row is stamped with the employee number so it links back to its
                // employee.
                result.setEmployeeNumber(eligible.getEmployeeNumber());
                pstValues.add(result.buildOperation());
            }

            // create extra row in the result table to specify that the employee is borrowed.
            if (eligible.getIsBorrowed())
            {
                // A borrowed employee gets an extra validation row with state 0 and type
                // IsBorrowed. It is also appended to that employee's in-memory validation list.
                PsValidationResult validationResult = new PsValidationResult();                  //construct the PsValidationResult
                validationResult.setEmployeeNumber(eligible.getEmployeeNumber());
                validationResult.setTitle("Borrowed");
                validationResult.setMessage("Borrowed Employee");
                validationResult.setValidationState(0);
                validationResult.setValidationType(ValidationFilter.IsBorrowed.getCode());
                validations.add(validationResult);
                pstValues.add(validationResult.buildOperation());
            }
        }

        // save all the validations and then applyOperations
        mContext.getContentResolver().bulkInsert(EHubContract.PsValidations.contentUri, pstValues.toArray
                (new ContentValues[0]));
        applyOperations(batch);
    }

    /**
     * Matches offered employees by employeeNumber. Hash codes are loaded with no selection, so the
     * whole table is compared.
     */
    private void processOfferedEmployees(Response response)
    {
        // Parse the JSON to create a list of OfferedEmployee objects using Gson.
        Type offeredEmpListType = new TypeToken<List<OfferedEmployee>>()
        {
        }.getType();

        List<OfferedEmployee> offeredEmployees = (List<OfferedEmployee>) new Gson().fromJson(response.getBody(), offeredEmpListType);

        // Insert all the employees fetched from the response into the database for later access.
        OperationBuilder<OfferedEmployee> operationBuilder = new OperationBuilder<>(
                EHubContract.OfferedEmployee2.contentUri,
                new String[]{"employeeNumber"});
        HashMap<String, String> dbItems = operationBuilder.loadHashCodes(mContext);
        applyOperations(operationBuilder.buildOperations(offeredEmployees, dbItems));
    }

    /**
     * Takes the schedule fields from the request's newSchedule object and takes only DateChanged
     * from the response.
     */
    private void processPsUpdate(Response response, Request request)
    {
        JsonParser parser = new JsonParser();
        JsonObject requestBody = parser.parse(request.getBody()).getAsJsonObject();
        JsonObject schedJson = requestBody.get("newSchedule").getAsJsonObject();

        JsonObject body = parser.parse(response.getBody()).getAsJsonObject();

        JsonElement dateChangedE = body.get("DateChanged");
        String dateChanged = getAsStringSafe(dateChangedE);

        ContentValues contentValues = new ContentValues();
        contentValues.put("dateChanged", dateChanged);
        contentValues.put("employeeNumber",
                getAsStringSafe(schedJson.get("employeeNumber")));
        contentValues.put("employeeName",
                getAsStringSafe(schedJson.get("employeeName")));
        // A JSON null or empty inTime or outTime stores null instead of millis.
        contentValues.put("intime", (android.text.TextUtils.isEmpty(getAsStringSafe(schedJson.get("inTime"))) ? null : DateTimeHelper.formatDateIntoMillis(getAsStringSafe(schedJson.get("inTime")))));
        contentValues.put("outtime", (android.text.TextUtils.isEmpty(getAsStringSafe(schedJson.get("outTime"))) ? null : DateTimeHelper.formatDateIntoMillis(getAsStringSafe(schedJson.get("outTime")))));
        // schedJson must contain lunch, Hours, ScheduledWorkDate, nextDay and ScheduleDetailsID,
        // because get returns null for a missing key and the chained call then throws.
        contentValues.put("lunch", schedJson.get("lunch").getAsFloat());
        contentValues.put("hours", schedJson.get("Hours").getAsFloat());

        long workDateTimeStamp = DateTimeHelper.formatDateIntoMillis(schedJson.get("ScheduledWorkDate").getAsString());
        boolean isNextDay = schedJson.get("nextDay").getAsBoolean();

        //Next day timestamp
        long nextDateTimeStamp = workDateTimeStamp + TimeUnit.DAYS.toMillis(1);
        //If next day then offset by one day else use the work date as is
        long workDateOffset = isNextDay ? nextDateTimeStamp : workDateTimeStamp;

        // For example, with nextDay true, the stored workDate is the scheduled date plus
        // 86,400,000 ms. The row is still matched below on the unshifted scheduled date.
        contentValues.put("workDate", workDateOffset);
        contentValues.put("nextDay", isNextDay);

        int scheduleDetailID = schedJson.get("ScheduleDetailsID").getAsInt();

        // update the schedule
        mContext.getContentResolver().update(EHubContract.Schedules.contentUri, contentValues,
                "scheduleDetailsId = ? AND scheduledworkdate = ? ", new String[]{String.valueOf(scheduleDetailID), String.valueOf(workDateTimeStamp)});
    }

    /**
     * Refreshes one schedule, compared by cellID. Only stored rows with the same detail id and
     * scheduled work date are loaded for the comparison.
     */
    private void processSingleScheduleDetail(Response response)
    {
        Schedule responseSchedule = ( new Gson()).fromJson(response.getBody(), Schedule.class);
        List<Schedule> scheds = new ArrayList<>(1);
        scheds.add(responseSchedule);

        OperationBuilder<Schedule> operationBuilder = new OperationBuilder<>(
                EHubContract.Schedules.contentUri,
                new String[]{"cellID"});

        // The args follow the placeholder order: detail id first, then the scheduled date in
        // millis.
        String[] selectionArgs = {String.valueOf(responseSchedule.getScheduleDetailsId()), String.valueOf(DateTimeHelper.formatDateIntoMillis(responseSchedule.getScheduledWorkDate()))};
        String selection = "scheduleDetailsId" +
                " = ? AND " +
                "scheduledworkdate" +
                " = ? ";
        HashMap<String, String> dbItems = operationBuilder.loadHashCodes(mContext, selection, selectionArgs);

        applyOperations(operationBuilder.buildOperations(scheds, dbItems));
    }

    @Override
    public void parse(ApiAction action, Response response, Request request)
    {
        switch (action)
        {
            case ACTION_PS_UPDATE_AND_ASSIGN_UNASSIGN_EMPLOYEE:
            case ACTION_PS_UPDATE_AND_ASSIGN_UNASSIGN_EMPLOYEE_MULTIPLE:
                processPsUpdate(response, request);
                break;
            case ACTION_GET_CSS_SCHEDULING_REPORT_DATA:
                addSchedulesCss(response);
                break;
            case ACTION_INSERT_SHIFT:
                parseNewShift(response, request);
                break;
            case ACTION_GET_ELIGIBLE_EMPLOYEES:
                processEligibleEmployees(response);
                break;
            case ACTION_GET_SCHEDULE_DETAIL:
                processSingleScheduleDetail(response);
                break;
            case ACTION_GET_SCHEDULE_DETAILS:
            case ACTION_GET_OPEN_POSITION_DETAILS:
            case ACTION_GET_MY_SCHEDULE_DETAILS:
                processScheduleDetails(response, request, action);
                break;
            case ACTION_GET_EMPLOYEES_FOR_OFFERED_POSITION:
                processOfferedEmployees(response);
            case ACTION_PS_ACCEPT_SCHEDULE:
                processAcceptSchedule(response, request, action);
                break;
            default:
                break;
        }
    }

    /**
     * The response lacks the job number, job description and post description, so they are copied
     * from the request's _PersonnelSchedule object.
     */
    protected void parseNewShift(Response response, Request request)
    {
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        JsonObject body = (JsonObject) parser.parse(request.getBody());

        // Deserialize object to populate what has locally that's not returned from the response
        Schedule existingDetails = gson.fromJson(body.getAsJsonObject("_PersonnelSchedule"), Schedule.class);
        Schedule scheduleDetails = gson.fromJson(response.getBody(), Schedule.class);
        scheduleDetails.setJobNumber(existingDetails.getJobNumber());
        scheduleDetails.setJobDescription(existingDetails.getJobDescription());
        scheduleDetails.setPostDescription(existingDetails.getPostDescription());

        // Create the operation to store this new schedule.
        ContentProviderOperation.Builder builder =
                ContentProviderOperation.newInsert(EHubContract.Schedules.contentUri);
        scheduleDetails.buildOperation(builder);
        // The hash code is stored with the row so that later OperationBuilder comparisons can
        // match it.
        builder.withValue("hashCode", scheduleDetails.getHashCode());

        // Save the schedule
        ArrayList<ContentProviderOperation> op = new ArrayList<>();
        op.add(builder.build());
        applyOperations(op);
    }

    /**
     * The selection limits which stored rows are loaded for comparison, so the response is
     * compared only against the slice it describes.
     */
    protected void processScheduleDetails(Response response, Request request, ApiAction action)
    {
        // Parse the JSON to create a list of Schedule objects using Gson.
        Type schedListType = new TypeToken<List<Schedule>>()
        {
        }.getType();

        JsonParser parser;
        JsonObject body;
        String employeeNumber = null;
        String jobNumber = null;
        QuerySelection query;

        switch (action)
        {
            case ACTION_GET_SCHEDULE_DETAILS:
            case ACTION_GET_MY_SCHEDULE_DETAILS:
                parser = new JsonParser();
                body = (JsonObject)parser.parse(request.getBody());
                employeeNumber = body.has("employeeNumber") ? body.get( "employeeNumber").getAsString() : null;
                // The raw JSON text of jobNumber is checked, so a JSON null, or any value
                // containing "null" in any case, is treated as no job number.
                jobNumber = body.has("jobNumber") && !body.get("jobNumber").toString().toLowerCase().contains("null") ? body.get( "jobNumber").getAsString() : null;
                query = buildSelection( jobNumber, employeeNumber, action);
                break;
            case ACTION_GET_OPEN_POSITION_DETAILS:
                query = new QuerySelection();
                // Open positions are the rows with no assigned employee. No args are set because
                // the clause has no placeholders.
                query.selection = "employeeNumber is null";
                break;
            default:
                return; // someone passed us an action thats invalid here.
        }
        List<Schedule> schedules = new Gson().fromJson(response.getBody(), schedListType);

        OperationBuilder<Schedule> operationBuilder = new OperationBuilder<>(
                EHubContract.Schedules.contentUri,
                new String[]{"cellID"});

        HashMap<String, String> dbItems = operationBuilder.loadHashCodes(mContext, query.selection, query.selectionArgs);

        applyOperations(operationBuilder.buildOperations(schedules, dbItems));
    }
}
