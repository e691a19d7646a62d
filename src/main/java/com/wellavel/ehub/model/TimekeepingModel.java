/*
 * Builds and sends the timekeeping web-service requests. Most methods fill a RequestBuilder with
 * an action, an endpoint URL and body fields, and some also set a processor class, a screen id or
 * hashing and caching; the built request goes to makeServiceCall from BaseModel, whose int result
 * is returned unchanged. markAsReviewedInDatabase is the only method that works locally instead,
 * writing a reviewed flag through the content resolver. Several methods turn a -1 or null id into
 * a null body field, and date-only fields are formatted with
 * DateTimeUtils.formatDateForServiceCallExcludingTime.
 */
package com.wellavel.ehub.model;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.TimekeepingMealAndRestRecord;
import com.wellavel.ehub.entity.TimekeepingRecord;
import com.wellavel.ehub.processor.AcbItemProcessor;
import com.wellavel.ehub.processor.TimekeepingProcessor;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.service.ServiceUrls;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

import app.actions.ApiAction;
import app.actions.FeatureId;

public class TimekeepingModel extends BaseModel implements
        ITimekeepingModel {

    /**
     * Sent as the "key" body field of the GetACBItems request in getChangeReasons, whose response
     * is handled by AcbItemProcessor rather than TimekeepingProcessor.
     */
    public static final String KEY_CHANGE_REASONS = "TkChangeReasons";

    /**
     * The context is kept by BaseModel as mContext, which this class uses for the content resolver
     * and for enableHashingAndCaching.
     */
    public TimekeepingModel(Context context) {
        super(context);
    }

    /**
     * A null id becomes a null body field. Passing a null Integer to String.valueOf would pick the
     * Object overload and send the text "null" instead. The response is handled by
     * TimekeepingProcessor.
     */
    @Override
    public int markAsReviewed(Integer tkHoursId, Integer lastHistoryId) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_MARK_TIMEKEEPING_RECORD_AS_REVIEWED)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/MarkTimekeepingRecordAsReviewed")
                .addToBody("tkHoursID", tkHoursId == null ? null : String.valueOf(tkHoursId))
                .addToBody("lastHistoryId", lastHistoryId == null ? null : String.valueOf(lastHistoryId))
                .processorClassName(TimekeepingProcessor.class.getName())
                .build()
        );
    }

    /**
     * Updates the TimekeepingRecord2 rows whose _id equals the given value, with no network call.
     * The count of updated rows returned by update is discarded, so a missing row goes unnoticed.
     */
    @Override
    public void markAsReviewedInDatabase(int timekeepingRecord)  {
        // Create a new map of values, where column names are the keys
        ContentValues contentValues = new ContentValues();
        // The reviewed state is stored as the integer 1 in the isReviewed column.
        contentValues.put("isReviewed", Integer.valueOf(1));

        mContext.getContentResolver().update(
                EHubContract.TimekeepingRecord2.contentUri
                , contentValues
                , "_id = ?",
                new String[] {
                        String.valueOf(timekeepingRecord)
                }
        );
    }

    /**
     * Sends the record as separate flat body fields plus a restBreaks JSON array, unlike
     * saveTimekeepingRecord, which sends one nested object. No processor class is set.
     */
    @Override
    public int saveTimekeepingMealAndRestRecords(TimekeepingRecord timekeepingRecord, List<TimekeepingMealAndRestRecord> mealAndRestRecordList) {
        // serializeNulls keeps null fields of each meal and rest record as explicit nulls in the
        // restBreaks array instead of dropping them.
        final Gson gson = new GsonBuilder().serializeNulls()
                .create();

        // In and out times are each combined with the record's time zone offset and then formatted
        // as FULL_DATE. A -1 for submitted-by, tkHoursId or history parent id is sent as null, so
        // a new record with tkHoursId -1 sends "tkHoursId": null. roundToQuarterHour is always
        // "false". The list is serialized to a string and parsed back to get a JsonArray. A null
        // list must not be passed, because parsing "null" yields JsonNull and getAsJsonArray
        // throws on it.
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_SAVE_TIMEKEEPING_MEAL_AND_REST_RECORDS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SaveTimekeepingMealAndRestRecords")
                .addToBody("jobNumber"          , timekeepingRecord.getJobNumber())
                .addToBody("workDate"           , new DateTime(DateTimeHelper.formatDateIntoMillis(timekeepingRecord.getWorkDate())).toString()) // Get the ISO8601 string version of this date.
                .addToBody("employeeNumber"     , timekeepingRecord.getEmployeeNumber())
                .addToBody("workTicketNumber"   , timekeepingRecord.getWorkTicketNumber())
                .addToBody("categoriesDetailID" , String.valueOf(timekeepingRecord.getCategoriesDetailId()))
                .addToBody("notes"              , timekeepingRecord.getNotes())
                .addToBody("inTime"             , DateTimeFormat.get(DateTimeFormat.FULL_DATE
                        , DateTimeFormat.getDateTimeWithOffsetForTime(timekeepingRecord.getInTime(), timekeepingRecord.getTimeZoneOffset())))
                .addToBody("outTime"            , DateTimeFormat.get(DateTimeFormat.FULL_DATE
                        , DateTimeFormat.getDateTimeWithOffsetForTime(timekeepingRecord.getOutTime(), timekeepingRecord.getTimeZoneOffset())))
                .addToBody("submittedPersonByEENumber"          , timekeepingRecord.getSubmittedByEmployeeNumber() == -1 ? null : String.valueOf(timekeepingRecord.getSubmittedByEmployeeNumber()))
                .addToBody("changeReason"   , String.valueOf(timekeepingRecord.getChangeReasonId()))
                .addToBody("tkHoursId"      , timekeepingRecord.getTkHoursId() == -1 ? null : String.valueOf(timekeepingRecord.getTkHoursId()))
                .addToBody("parentId"       , timekeepingRecord.getHistoryParentId() == -1 ? null : String.valueOf(timekeepingRecord.getHistoryParentId()))
                .addToBody("roundToQuarterHour" , String.valueOf(false))
                .addJsonElementToBody("restBreaks"  , (new JsonParser().parse(gson.toJson(mealAndRestRecordList))).getAsJsonArray())
                .build()
        );
    }

    /**
     * The whole record goes out as one JSON tree, named by the entity's fields. This uses a
     * default Gson, so null fields are omitted here, unlike the meal and rest save.
     */
    @Override
    public int saveTimekeepingRecord(TimekeepingRecord timekeepingRecord) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_SAVE_TIMEKEEPING_RECORD)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/SaveTimeKeepingRecord")
                .addJsonElementToBody("timekeepingRecord", new Gson().toJsonTree(timekeepingRecord))

                .build()
        );
    }

    /**
     * Only the date part of workDate is sent. No processor class is set, so the response handling
     * is left to makeServiceCall's defaults.
     */
    @Override
    public int isWorkDateLocked(Date workDate) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_IS_WORK_DATE_LOCKED)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/IsWorkDateLocked")
                .addToBody("workDate", DateTimeUtils.formatDateForServiceCallExcludingTime(workDate))
                .build()
        );
    }

    /**
     * Takes no body. Hashing and caching are enabled with mContext, as in the other summary and
     * list fetches.
     */
    @Override
    public int GetEmployeePayCheckBatches() {
        return makeServiceCall(new RequestBuilder()
                        .action(ApiAction.ACTION_GET_EMPLOYEE_PAYCHECK_BATCHES)
                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEmployeePayCheckBatches")
                        .processorClassName(TimekeepingProcessor.class.getName())
                        .enableHashingAndCaching(mContext)
                        .build()
        );
    }

    /**
     * Requests the per-employee summary from workWeek up to today, using the range built by
     * addDateRange.
     */
    @Override
    public int getTimekeepingEmployeeSummary(Date workWeek) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_TIMEKEEPING_EMPLOYEE_SUMMARY)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetTimekeepingSummaryRecordsByEmp")
                .enableHashingAndCaching(mContext)
                .processorClassName(TimekeepingProcessor.class.getName());

        // Must run before build() so that startDate and endDate are in the built body.
        addDateRange(builder
                , workWeek);

        return makeServiceCall(builder.build());
    }

    /**
     * Adding the start of the workweek and end of the workweek (today)
     */
    private void addDateRange(RequestBuilder builder, Date startOfWeek) {
        // The start is the date passed in, without its time part.
        builder.addToBody("startDate", DateTimeUtils.formatDateForServiceCallExcludingTime(startOfWeek));
        // The end is always the current date, not a date passed in. For example, a workWeek on
        // Monday called on Wednesday sends the range Monday to Wednesday.
        builder.addToBody("endDate", DateTimeUtils.formatDateForServiceCallExcludingTime(new Date()));
    }

    /**
     * Unlike the workWeek-based summaries, both ends of the range are given by the caller. The
     * request is tagged with the PAY_Wage_Summary screen id.
     */
    @Override
    public int GetTimekeepingSummaryEmployeeRecords(Date startDate, Date endDate) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_TIMEKEEPING_RECORDS_EMPLOYEE_SUMMARY)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetTimekeepingSummaryEmployeeRecords")
                .addToBody("startDate", DateTimeUtils.formatDateForServiceCallExcludingTime(startDate))
                .addToBody("endDate", DateTimeUtils.formatDateForServiceCallExcludingTime(endDate))
                .screenId(FeatureId.PAY_Wage_Summary.getId())
                .processorClassName(TimekeepingProcessor.class.getName())
                .enableHashingAndCaching(mContext)
                .build()
        );
    }

    /**
     * Uses the same start-to-today range as getTimekeepingEmployeeSummary but asks for the per-job
     * summary. It is tagged with the TK_Timekeeping screen id, which the employee summary does not
     * set.
     */
    @Override
    public int getTimekeepingJobSummary(Date workWeek) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_GET_TIMEKEEPING_JOB_SUMMARY)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetTimekeepingSummaryRecordsByJob")
                .enableHashingAndCaching(mContext)
                .screenId(FeatureId.TK_Timekeeping.getId())
                .processorClassName(TimekeepingProcessor.class.getName());

        addDateRange(builder
                , workWeek);

        return makeServiceCall(builder.build());
    }

    /**
     * Sends one job number. No processor class is set.
     */
    @Override
    public int getTimekeepingLunchParametersForJob(String job) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_TIMEKEEPING_LUNCH_PARAMETERS_FOR_JOB)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetTimekeepingLunchParametersForJobs")
                .addToBody("jobNumber", job)
                .build()
        );
    }

    /**
     * A -1 for either id is sent as null rather than as "-1". roundHours is always sent as
     * "false".
     */
    @Override
    public int getTimekeepingMealAndRestRecords(int tkHoursId, int parentId) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_TIMEKEEPING_MEAL_AND_REST)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetTimekeepingMealAndRestRecords")
                .addToBody("tkHoursId", tkHoursId == -1 ? null : String.valueOf(tkHoursId))
                .addToBody("parentId", parentId == -1 ? null : String.valueOf(parentId))
                .addToBody("roundHours", String.valueOf(false))
                .build()
        );
    }

    /**
     * Takes no body. The result is handled by TimekeepingProcessor.
     */
    @Override
    public int getDefaultData() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_DEFAULT_DATA)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetDefaultData")
                .processorClassName(TimekeepingProcessor.class.getName())
                .build()
        );
    }

    /**
     * Reuses the generic ACB items endpoint, selected by KEY_CHANGE_REASONS, and uses
     * AcbItemProcessor to handle the result.
     */
    @Override
    public int getChangeReasons() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_ACB_ITEMS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetACBItems")
                .addToBody("key", KEY_CHANGE_REASONS)
                .processorClassName(AcbItemProcessor.class.getName())
                .build()
        );
    }

    /**
     * categoryID is sent as a decimal string. The job and employee numbers are sent as given.
     */
    @Override
    public int getTimekeepingHoursDescriptions(int categoryID, String jobNumber, String employeeNumber) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_TIMEKEEPING_HOURS_DESCRIPTIONS)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetTimekeepingHoursDescriptions")
                .addToBody("categoryID", String.valueOf(categoryID))
                .addToBody("jobNumber", jobNumber)
                .addToBody("employeeNumber", employeeNumber)
                .processorClassName(TimekeepingProcessor.class.getName())
                .build()
        );
    }

    /**
     * Unlike the other methods, the URL comes from the ServiceUrls constant. The filters are fixed
     * strings: exceptions shown, borrowed employees not ignored.
     */
    @Override
    public int getTimekeepingRecords(Date startDate, Date endDate) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_ALL_TIMEKEEPING_RECORDS)
                .url(ServiceUrls.GET_ALL_TIMEKEEPING_RECORDS)
                .addToBody("startDate", DateTimeUtils.formatDateForServiceCallExcludingTime(startDate))
                .addToBody("endDate", DateTimeUtils.formatDateForServiceCallExcludingTime(endDate))
                .addToBody("ShowExceptions", "true")
                .addToBody("IgnoreBorrowedEmployee", "false")
                .screenId(FeatureId.TK_Timekeeping.getId())
                .processorClassName(TimekeepingProcessor.class.getName())
                .enableHashingAndCaching(mContext)
                .build()
        );
    }

    /**
     * Uses the same fixed filters and date range as getTimekeepingRecords, narrowed to one
     * employee through empNumber, on the lite endpoint.
     */
    @Override
    public int getTimekeepingRecordsForEmployee(Date startDate, Date endDate, String employee) {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_TIMEKEEPING_RECORDS_LITE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetTimekeepingRecordsByEmpLite")
                .addToBody("startDate", DateTimeUtils.formatDateForServiceCallExcludingTime(startDate))
                .addToBody("endDate", DateTimeUtils.formatDateForServiceCallExcludingTime(endDate))
                .addToBody("ShowExceptions", "true")
                .addToBody("IgnoreBorrowedEmployee", "false")
                .addToBody("empNumber", employee)
                .screenId(FeatureId.TK_Timekeeping.getId())
                .processorClassName(TimekeepingProcessor.class.getName())
                .enableHashingAndCaching(mContext)
                .build()
        );
    }

    /**
     * Builds the body in steps so that the optional denial fields are added only when they are
     * present.
     */
    @Override
    public int approveTimekeepingRecord(int historyID, Integer reasonDeniedID, String reasonDeniedNotes) {
        RequestBuilder builder = new RequestBuilder()
                .action(ApiAction.ACTION_APPROVE_TIMEKEEPING_RECORD)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/ApproveTimeKeepingRecord")
                .addToBody("historyID", String.valueOf(historyID));

        // When both denial arguments are null, the body holds only historyID. Each denial field is
        // added independently of the other.
        if(reasonDeniedID != null) {
            builder.addToBody("reasonDeniedId", String.valueOf(reasonDeniedID));
        }

        if(reasonDeniedNotes != null) {
            builder.addToBody("reasonDeniedNotes", reasonDeniedNotes);
        }

        return makeServiceCall(builder.build());

    }

    /**
     * Takes no body, and no processor class is set.
     */
    @Override
    public int getDeniedReasonsForTimekeeping() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_DENIED_REASONS_FOR_TIMEKEEPING)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetDeniedReasonsForTimekeeping")
                .build()
        );
    }

    /**
     * Takes no body. The result is handled by TimekeepingProcessor.
     */
    @Override
    public int getPayWeekFirstDay() {
        return makeServiceCall(new RequestBuilder()
                .action(ApiAction.ACTION_GET_PAY_WEEK_FIRST_DAY)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/getPayWeekFirstDay")
                .processorClassName(TimekeepingProcessor.class.getName())
                .build()
        );
    }
}
