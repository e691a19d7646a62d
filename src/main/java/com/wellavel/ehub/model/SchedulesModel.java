/*
 * Builds requests for the personnel-scheduling web service and also keeps the local Schedules data
 * in step with offers. Each service method fills a RequestBuilder with an action, an endpoint and
 * body fields, and most also set a processor class name; it then passes the built request to
 * makeServiceCall and returns that call's int result. Methods that send a Schedule turn it into a
 * JsonObject keyed by the public name constants below, formatting dates and times with
 * DateTimeFormat helpers. A few methods touch local data through the ContentResolver:
 * getEligibleEmployees empties two tables before it asks the service, checkForOffersToMe reads the
 * Schedules table, and the three offer updaters rewrite Schedules rows matched by schedule details
 * id and scheduled work date in milliseconds.
 */
package com.wellavel.ehub.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellavel.ehub.database.EHubContract;
import com.wellavel.ehub.entity.OfferedEmployee;
import com.wellavel.ehub.entity.Schedule;
import com.wellavel.ehub.processor.AcbItemProcessor;
import com.wellavel.ehub.processor.ScheduleProcessor;
import com.wellavel.ehub.processor.compat.ScheduleProcessorCompat;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.ToolKit;

import java.util.List;

import org.joda.time.DateTime;

import app.actions.ApiAction;
import app.actions.FeatureId;

public class SchedulesModel extends BaseModel implements ISchedulesModel {
  /**
   * Sent as the "key" body value by getScheduleReasons to pick which list GetACBItems returns.
   */
  public static final String KEY_CHANGE_LOG_REASONS = "ChangeLogReasons";

  /**
   * JSON property names used in the request bodies; the spelling and case are sent as written (for
   * example "Hours" and "WorkDate" start with a capital while most others do not), so editing one
   * changes the field the service receives.
   */
  public static final String NEXT_DAY = "nextDay";
  public static final String IN_TIME = "inTime";
  public static final String OUT_TIME = "outTime";
  public static final String LUNCH = "lunch";
  public static final String HOURS = "Hours";
  public static final String WORK_DATE = "WorkDate";
  public static final String JOB_NUMBER = "jobNumber";
  public static final String CELL_ID = "cellID";
  public static final String DATE_CHANGED = "DateChanged";
  public static final String SCHEDULE_DETAILS_ID = "ScheduleDetailsID";
  public static final String CHANGE_REASON = "changeReasonID";
  public static final String SCHEDULED_EMPLOYEE_NUMBER = "scheduledEmployeeNumber";
  public static final String EMPLOYEE_NUMBER = "employeeNumber";
  public static final String EMPLOYEE_NAME = "employeeName";
  public static final String SCHEDULED_WORK_DATE = "ScheduledWorkDate";
  public static final String INCLUDE_OFFERS = "includeOffers";
  public static final String JOBBOARD_JOBS_ONLY = "jobBoardJobsOnly";
  public static final String IS_POSTED = "isPosted";
  public static final String SPLIT_SHIFT_START_TIME = "splitShiftStartTime";
  public static final String IS_SPLIT_SHIFT_ENABLE = "isSplitShiftEnable";

  /**
   * Day offsets passed to addDateRange; most list requests use DAYS_BACK to DAYS_FORWARD, while
   * the job board starts at 0 instead of -1.
   */
  private static final int DAYS_FORWARD = 30;
  private static final int DAYS_BACK = -1;

  /**
   * Read once in the constructor, so a permission change takes effect only when a new model is
   * created; only getEligibleEmployees uses it.
   */
  private boolean hasBorrowedEmployeesFeature;

  public SchedulesModel(Context context) {
    super(context);
    hasBorrowedEmployeesFeature = AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PS_PersonnelScheduling, AuthorizationProvider.ScreenFeatures.CanBorrowEmployee);
  }

  /**
   * Sends one proposed schedule for validation; the body carries the employee, the times, the work
   * date, the ids, the lunch value and the job number, but no change reason.
   */
  @Override
  public int psValidateShiftChange(Schedule schedule) {
    JsonElement scheduleJsonElement;
    JsonArray scheduleArray = new JsonArray();

    JsonObject scheduleObj = new JsonObject();
    // When the employee number fails isValidStringCheck, Gson stores a JSON null, so the key is
    // still sent with a null value rather than left out.
    scheduleObj.addProperty(EMPLOYEE_NUMBER, ToolKit.isValidStringCheck(schedule.getEmployeeNumber()) ? schedule.getEmployeeNumber() : null);
    // Times are held as numeric strings parsed with Long.valueOf; when one is not valid the key is
    // left out, while a non-numeric value would throw NumberFormatException before any request is
    // made.
    if (ToolKit.isValidStringCheck(schedule.getInTime())) {
      scheduleObj.addProperty(IN_TIME, DateTimeFormat.formatForServiceCallPT(Long.valueOf(schedule.getInTime())));
    }
    if (ToolKit.isValidStringCheck(schedule.getOutTime())) {
      scheduleObj.addProperty(OUT_TIME, DateTimeFormat.formatForServiceCallPT(Long.valueOf(schedule.getOutTime())));
    }
    // The work date is moved into the schedule's own offset zone before formatting, so the service
    // gets the schedule's local date rather than the device's.
    scheduleObj.addProperty(WORK_DATE, DateTimeFormat.formatForServiceCall(schedule.getDateTimeWithOffsetZone(schedule.getWorkDateDateTime())));
    scheduleObj.addProperty(SCHEDULE_DETAILS_ID, schedule.getScheduleDetailsId());
    scheduleObj.addProperty(NEXT_DAY, schedule.isNextDay());
    scheduleObj.addProperty(LUNCH, schedule.getLunch());
    scheduleObj.addProperty(CELL_ID, schedule.getCellId());
    scheduleObj.addProperty(JOB_NUMBER, schedule.getJobNumber());

    // The object goes into the array in every case; the array is sent only when predictability pay
    // is on.
    scheduleArray.add(scheduleObj);

    // With predictability pay the schedule is sent inside an array, otherwise as a single object.
    scheduleJsonElement = VersionManager.useApplyPredictabilityPay() ? scheduleArray : scheduleObj;

    // No processor class is set on this request.
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_PS_VALIDATE_SHIFT_CHANGE)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/ValidateShiftChange")
                                        .addJsonElementToBody("newSchedules", scheduleJsonElement);

    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Sends a full schedule update along with the chosen change reason; both the scheduled work date
   * and the work date are sent, each moved into the schedule's offset zone, and a null
   * changeReasonId becomes a JSON null.
   */
  @Override
  public int psUpdateAndAssignUnassignEmployee(Schedule schedule, String changeReasonId) {
    JsonObject scheduleObj = new JsonObject();
    scheduleObj.addProperty(EMPLOYEE_NAME, schedule.getEmployeeName());
    scheduleObj.addProperty(SCHEDULED_WORK_DATE, DateTimeFormat.formatForServiceCall(schedule.getDateTimeWithOffsetZone(schedule.getScheduledWorkDateDateTime())));
    scheduleObj.addProperty(HOURS, schedule.getHours());
    scheduleObj.addProperty(EMPLOYEE_NUMBER, ToolKit.isValidStringCheck(schedule.getEmployeeNumber()) ? schedule.getEmployeeNumber() : null);
    scheduleObj.addProperty(CELL_ID, schedule.getCellId());
    if (ToolKit.isValidStringCheck(schedule.getInTime())) {
      scheduleObj.addProperty(IN_TIME, DateTimeFormat.formatForServiceCallPT(Long.valueOf(schedule.getInTime())));
    }
    if (ToolKit.isValidStringCheck(schedule.getOutTime())) {
      scheduleObj.addProperty(OUT_TIME, DateTimeFormat.formatForServiceCallPT(Long.valueOf(schedule.getOutTime())));
    }
    scheduleObj.addProperty(LUNCH, schedule.getLunch());
    scheduleObj.addProperty(WORK_DATE, DateTimeFormat.formatForServiceCall(schedule.getDateTimeWithOffsetZone(schedule.getWorkDateDateTime())));
    scheduleObj.addProperty(DATE_CHANGED, schedule.getDateChanged());
    scheduleObj.addProperty(SCHEDULE_DETAILS_ID, schedule.getScheduleDetailsId());
    scheduleObj.addProperty(NEXT_DAY, schedule.isNextDay());
    scheduleObj.addProperty(CHANGE_REASON, changeReasonId);
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_PS_UPDATE_AND_ASSIGN_UNASSIGN_EMPLOYEE)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/PSUpdateAndAssignUnassignEmployee")
                                        .addJsonElementToBody("newSchedule", scheduleObj)
                                        .processorClassName(ScheduleProcessor.class.getName());
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Same body as psUpdateAndAssignUnassignEmployee plus the two split-shift fields, sent to the
   * split-shift endpoint under its own action.
   */
  @Override
  public int psUpdateAndAssignUnassignEmployeeMultiple(Schedule schedule, String changeReasonId) {
    JsonObject scheduleObj = new JsonObject();
    scheduleObj.addProperty(EMPLOYEE_NAME, schedule.getEmployeeName());
    scheduleObj.addProperty(SCHEDULED_WORK_DATE, DateTimeFormat.formatForServiceCall(schedule.getDateTimeWithOffsetZone(schedule.getScheduledWorkDateDateTime())));
    scheduleObj.addProperty(HOURS, schedule.getHours());
    scheduleObj.addProperty(EMPLOYEE_NUMBER, ToolKit.isValidStringCheck(schedule.getEmployeeNumber()) ? schedule.getEmployeeNumber() : null);
    scheduleObj.addProperty(CELL_ID, schedule.getCellId());
    if (ToolKit.isValidStringCheck(schedule.getInTime())) {
      scheduleObj.addProperty(IN_TIME, DateTimeFormat.formatForServiceCallPT(Long.valueOf(schedule.getInTime())));
    }
    if (ToolKit.isValidStringCheck(schedule.getOutTime())) {
      scheduleObj.addProperty(OUT_TIME, DateTimeFormat.formatForServiceCallPT(Long.valueOf(schedule.getOutTime())));
    }
    scheduleObj.addProperty(LUNCH, schedule.getLunch());
    scheduleObj.addProperty(WORK_DATE, DateTimeFormat.formatForServiceCall(schedule.getDateTimeWithOffsetZone(schedule.getWorkDateDateTime())));
    scheduleObj.addProperty(DATE_CHANGED, schedule.getDateChanged());
    scheduleObj.addProperty(SCHEDULE_DETAILS_ID, schedule.getScheduleDetailsId());
    scheduleObj.addProperty(NEXT_DAY, schedule.isNextDay());
    scheduleObj.addProperty(CHANGE_REASON, changeReasonId);
    // Unlike the in and out times, the split-shift time is parsed without a validity check, so a
    // null or non-numeric value throws here before the request is built.
    scheduleObj.addProperty(SPLIT_SHIFT_START_TIME, DateTimeFormat.formatForServiceCallPT(Long.valueOf(schedule.getSplitShiftTime())));
    scheduleObj.addProperty(IS_SPLIT_SHIFT_ENABLE, schedule.getIsSplitShiftEnable());
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_PS_UPDATE_AND_ASSIGN_UNASSIGN_EMPLOYEE_MULTIPLE)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/PSUpdateAndAssignUnassignEmployeeSplitShift")
                                        .addJsonElementToBody("newSchedule", scheduleObj)
                                        .processorClassName(ScheduleProcessor.class.getName());
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Fetches the list of change reasons; the change reason ids sent by the update methods are
   * expected to come from this list.
   */
  @Override
  public int getScheduleReasons() {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_GET_ACB_ITEMS)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetACBItems")
                                        .addToBody("key", KEY_CHANGE_LOG_REASONS)
                                        .processorClassName(AcbItemProcessor.class.getName());
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Fetches schedule details for one job and employee, with offers included and the job-board-only
   * filter off, with caching on and the personnel-scheduling screen id set.
   */
  @Override
  public int getScheduleDetails(String jobNumber, String employeeNumber) {
    ApiAction action;
    // The action depends on whether the requested employee is the logged-in user, with case
    // ignored; for example "ABC" against a user name "abc" picks the "my schedule" action. A null
    // employeeNumber throws NullPointerException here.
    if (employeeNumber.equalsIgnoreCase(UserManager.getUser().getUserName())) {
      action = ApiAction.ACTION_GET_MY_SCHEDULE_DETAILS;
    } else {
      action = ApiAction.ACTION_GET_SCHEDULE_DETAILS;
    }

    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(action)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetScheduleDetails")
                                        .addToBody(JOB_NUMBER, jobNumber)
                                        .addToBody(EMPLOYEE_NUMBER, employeeNumber)
                                        .addToBody(INCLUDE_OFFERS, "true")
                                        .addToBody(JOBBOARD_JOBS_ONLY, "false")
                                        .screenId(FeatureId.PS_Personnel_Scheduling.getId())
                                        .processorClassName(ScheduleProcessor.class.getName())
                                        .enableHashingAndCaching(mContext);
    // Adds the date window from one day back to thirty days forward.
    addDateRange(requestBuilder, DAYS_BACK, DAYS_FORWARD);
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Always uses the "my schedule" action for the given user name, with an empty job number, offers
   * off and job-board-only on; no screen id is set.
   */
  @Override
  public int getJobBoardScheduleDetails(String userName) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_GET_MY_SCHEDULE_DETAILS)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetScheduleDetails")
                                        .addToBody(JOB_NUMBER, "")
                                        .addToBody(EMPLOYEE_NUMBER, userName)
                                        .addToBody(INCLUDE_OFFERS, "false")
                                        .addToBody(JOBBOARD_JOBS_ONLY, "true")
                                        .processorClassName(ScheduleProcessor.class.getName())
                                        .enableHashingAndCaching(mContext);
    // The window starts at offset 0 rather than DAYS_BACK, so unlike getScheduleDetails it does
    // not reach one day back.
    addDateRange(requestBuilder, 0, DAYS_FORWARD);
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Fetches open positions over a window that starts at DAYS_BACK and whose forward length the
   * caller chooses.
   */
  @Override
  public int getOpenPositionDetails(int daysForward) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_GET_OPEN_POSITION_DETAILS)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetOpenPositionDetails")
                                        .screenId(FeatureId.PS_Personnel_Scheduling.getId())
                                        .processorClassName(ScheduleProcessor.class.getName())
                                        .enableHashingAndCaching(mContext);
    addDateRange(requestBuilder, DAYS_BACK, daysForward);
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Fetches one schedule detail; the work date is formatted using the caller's offset zone rather
   * than one read from a Schedule.
   */
  @Override
  public int getScheduleDetail(int scheduleDetailsId, DateTime scheduledWorkDate, String currentOffsetZone) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_GET_SCHEDULE_DETAIL)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetScheduleDetail")
                                        .addToBody("scheduleDetailsId", String.valueOf(scheduleDetailsId))
                                        .addToBody("workDate", DateTimeFormat.formatForServiceCall(scheduledWorkDate.getMillis(), currentOffsetZone))
                                        .enableHashingAndCaching(mContext)
                                        .processorClassName(ScheduleProcessor.class.getName());
    return makeServiceCall(requestBuilder.build());
  }

  @Override
  public int personnelSchedulingUpdate(int essUserId, String jobNumber, String newInTime, String newOutTime, String userNotes, boolean isPosted) {
    return 0;
  }

  /**
   * Inserts a shift; Gson turns the whole Schedule into JSON by reflection, so the field names
   * come from the Schedule class and not from the name constants above.
   */
  @Override
  public int insertShift(int essUserId, String jobNumber, Schedule schedule, String userNotes, int reasonId) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_INSERT_SHIFT)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/InsertShift")
                                        .addToBody("essUserID", String.valueOf(essUserId))
                                        .addToBody("jobNumber", jobNumber)
                                        .addJsonElementToBody("_PersonnelSchedule", new Gson().toJsonTree(schedule))
                                        .addToBody("userNotes", userNotes)
                                        .addToBody("reasonID", String.valueOf(reasonId))
                                        .processorClassName(VersionManager.usePreOpcSchedules() ? ScheduleProcessorCompat.class.getName()
                                                                                                : ScheduleProcessor.class.getName());
    return makeServiceCall(requestBuilder.build());
  }

  @Override
  public int validateEmployee(String employeeNumber, int essUserId, String jobNumber, String inTime, String outTime, boolean isPosted) {
    return 0;
  }

  @Override
  public int personnelSchedulingAssignUnassign(int essUserId, String jobNumber, String userNotes) {
    return 0;
  }

  /**
   * Same request as computeHoursByJob, except that the job number is a fixed literal.
   */
  @Override
  public int computeHours(String inTime, String outTime) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_COMPUTE_HOURS)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/ComputeHours")
                                        .addToBody(IN_TIME, inTime)
                                        .addToBody(OUT_TIME, outTime)
                                        .addToBody(JOB_NUMBER, "5001");
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Asks the service to compute hours between the given in and out times for the given job; no
   * processor class is set.
   */
  @Override
  public int computeHoursByJob(String inTime, String outTime, String jobNumber) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_COMPUTE_HOURS)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/ComputeHours")
                                        .addToBody(IN_TIME, inTime)
                                        .addToBody(OUT_TIME, outTime)
                                        .addToBody(JOB_NUMBER, jobNumber);
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Fetches the employees who can fill one shift.
   */
  @Override
  public int getEligibleEmployees(int scheduleDetailsId, DateTime workDate, String offsetZone, boolean includeBorrowedEmployees, String jobNumber) {
    // Both tables are emptied, every row, before the request is sent, so the earlier results are
    // gone even if this request then fails.
    mContext.getContentResolver().delete(EHubContract.EligibleEmployees.contentUri, null, null);
    mContext.getContentResolver().delete(EHubContract.PsValidations.contentUri, null, null);
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_GET_ELIGIBLE_EMPLOYEES)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEligibleEmployees")
                                        .addToBody("scheduleDetailsID", String.valueOf(scheduleDetailsId))
                                        .addToBody("workDate", DateTimeFormat.formatForServiceCall(workDate.getMillis(), offsetZone))
                                        .processorClassName(ScheduleProcessor.class.getName());
    // The borrowed-employee fields, including the job number, are sent only when the user held the
    // borrow permission at construction; otherwise both arguments are ignored.
    if (hasBorrowedEmployeesFeature) {
      requestBuilder.addToBody("includeBorrowedEmployees", Boolean.toString(includeBorrowedEmployees));
      requestBuilder.addToBody("jobNumber", jobNumber);
    }
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Checks one employee against a schedule, taking the work date in milliseconds and the offset
   * zone from the Schedule; no processor class is set.
   */
  @Override
  public int getEligibleEmployee(String employeeNumber, Schedule schedule) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_GET_ELIGIBLE_EMPLOYEE)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEligibleEmployee")
                                        .addToBody("employeeNumber", employeeNumber)
                                        .addToBody("scheduleDetailsID", String.valueOf(schedule.getScheduleDetailsId()))
                                        .addToBody("workDate", DateTimeFormat.formatForServiceCall(schedule.getScheduledWorkDateAsMillis(), schedule.getWorkDateOffset()));
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Fetches report data for one job over the standard window.
   */
  @Override
  public int getCSSSchedulingReportData(String jobNumber) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_GET_CSS_SCHEDULING_REPORT_DATA)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetCSSSchedulingReportData")
                                        .addToBody(JOB_NUMBER, jobNumber)
                                        .processorClassName(ScheduleProcessor.class.getName());
    // This endpoint expects the window bounds under the keys begWorkDate and endWorkDate, so they
    // are passed to addDateRange in explicit form.
    addDateRange(requestBuilder, DAYS_BACK, DAYS_FORWARD, "begWorkDate", "endWorkDate");
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Claims an offered position by its offer id; no processor class is set.
   */
  @Override
  public int claimPosition(int offerID) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_CLAIM_POSITION)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/ClaimPosition")
                                        .addToBody("offerID", String.valueOf(offerID));
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * The work date is formatted by the overload that takes only a DateTime, with no explicit offset
   * zone.
   */
  @Override
  public int getEmployeesForOfferedPosition(int scheduleDetailsId, DateTime workDate) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_GET_EMPLOYEES_FOR_OFFERED_POSITION)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/GetEmployeesForOfferedPosition")
                                        .addToBody("scheduleDetailsID", String.valueOf(scheduleDetailsId))
                                        .addToBody("workDate", DateTimeFormat.formatForServiceCall(workDate))
                                        .processorClassName(ScheduleProcessor.class.getName());
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Reports whether any local schedule row holds a nonzero offerId with offeredToMe set to 1, the
   * flags written by updateOfferInfo.
   */
  @Override
  public boolean checkForOffersToMe() {
    Cursor cursor = mContext.getContentResolver().query(EHubContract.Schedules.contentUri, new String[]{"offerId"},
        "offerId != ? AND offeredToMe = ?",
        new String[]{"0", "1"}, null
    );
    boolean hasOffer = cursor.getCount() > 0;
    // The cursor is closed before returning so the query's resources are released; only the count
    // is needed.
    cursor.close();
    return hasOffer;
  }

  /**
   * Confirms a schedule for the given scheduled employee number through the ConfirmSchedule
   * endpoint.
   */
  @Override
  public int acceptSchedule(String scheduledEmployeeNumber) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_PS_ACCEPT_SCHEDULE)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/ConfirmSchedule")
                                        .addToBody(SCHEDULED_EMPLOYEE_NUMBER, scheduledEmployeeNumber)
                                        .processorClassName(ScheduleProcessor.class.getName());
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Declines an offered position by its offer id; no processor class is set.
   */
  @Override
  public int passPosition(int offerId) {
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_PASS_POSITION)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/PassPosition")
                                        .addToBody("offerID", String.valueOf(offerId));
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Asks the service whether the schedule overlaps the employee's other shifts; the employee
   * number comes from the argument rather than from the Schedule.
   */
  @Override
  public int isScheduleOverlapping(Schedule schedule, String employeeNumber) {
    JsonObject scheduleObj = new JsonObject();
    scheduleObj.addProperty(EMPLOYEE_NUMBER, employeeNumber);
    // Unlike psValidateShiftChange, both times are parsed without a validity check, so an empty or
    // null time throws before the request is made.
    scheduleObj.addProperty(IN_TIME, DateTimeFormat.formatForServiceCallPT(Long.valueOf(schedule.getInTime())));
    scheduleObj.addProperty(OUT_TIME, DateTimeFormat.formatForServiceCallPT(Long.valueOf(schedule.getOutTime())));
    scheduleObj.addProperty(WORK_DATE, DateTimeFormat.formatForServiceCall(schedule.getDateTimeWithOffsetZone(schedule.getWorkDateDateTime())));
    scheduleObj.addProperty(SCHEDULE_DETAILS_ID, schedule.getScheduleDetailsId());
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_PS_OVERLAPPING_SCHEDULE)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/PSValidateOverlappingShifts")
                                        .addJsonElementToBody("scheduleDetails", scheduleObj)
                                        .processorClassName(ScheduleProcessor.class.getName());
    return makeServiceCall(requestBuilder.build());
  }

  @Override
  public int offerPosition(int essUserId, DateTime workDate, String notes, List<OfferedEmployee> offeredEmployees) {
    // Builds a String array of exactly the list's size; Gson then sends it as a JSON array of
    // strings, for example employees 12 and 34 give ["12","34"], and an empty list gives [].
    String[] employeeNumbers = new String[offeredEmployees.size()];
    int pos = 0;
    for (OfferedEmployee employee : offeredEmployees) {
      employeeNumbers[pos++] = String.valueOf(employee.getEmployeeNumber());
    }
    RequestBuilder requestBuilder = new RequestBuilder()
                                        .action(ApiAction.ACTION_OFFER_POSITION)
                                        .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/OfferPosition")
                                        .addJsonElementToBody("essUserIDs", new Gson().toJsonTree(employeeNumbers))
                                        .addToBody("scheduleDetailsID", String.valueOf(essUserId))
                                        .addToBody("workDate", DateTimeFormat.formatForServiceCall(workDate))
                                        .addToBody("notes", notes);
    return makeServiceCall(requestBuilder.build());
  }

  /**
   * Records an offer on the local schedule rows that match the schedule details id and the
   * scheduled work date in milliseconds; every matching row is updated.
   */
  @Override
  public void updateOfferInfo(int scheduleDetailsId, DateTime workDate, int offerId, boolean offeredToMe, int offeredToEssUserId, String offeredToEssUsername) {
    ContentValues values = new ContentValues();
    values.put("offerId", offerId);
    // hasBeenOffered is set only for a positive offerId; with 0 or below, the stored
    // hasBeenOffered value is left as it was rather than cleared.
    if (offerId > 0) {
      values.put("hasBeenOffered", true);
    }
    // offeredToMe is stored as 1 or 0 because checkForOffersToMe matches the text "1".
    values.put("offeredToMe", offeredToMe ? 1 : 0);
    values.put("employeeNumber", offeredToEssUserId);
    values.put("employeeName", offeredToEssUsername);
    mContext.getContentResolver().update(EHubContract.Schedules.contentUri, values, "scheduleDetailsId = ? AND scheduledworkdate = ?",
        new String[]{String.valueOf(scheduleDetailsId), String.valueOf(workDate.getMillis())});
  }

  /**
   * Sets only the offer fields, leaving employeeNumber, employeeName and offeredToMe untouched on
   * the matching rows.
   */
  @Override
  public void insertOfferId(int scheduleDetailsId, DateTime workDate, int offerId) {
    ContentValues values = new ContentValues();
    values.put("offerId", offerId);
    if (offerId > 0) {
      values.put("hasBeenOffered", true);
    }
    mContext.getContentResolver().update(EHubContract.Schedules.contentUri, values, "scheduleDetailsId = ? AND scheduledworkdate = ?",
        new String[]{String.valueOf(scheduleDetailsId), String.valueOf(workDate.getMillis())});
  }

  /**
   * Resets offeredToMe on the matching rows, so checkForOffersToMe no longer counts them.
   */
  @Override
  public void clearOfferedToMe(int scheduleDetailsId, DateTime workDate) {
    ContentValues values = new ContentValues();
    values.put("offeredToMe", 0);
    mContext.getContentResolver().update(EHubContract.Schedules.contentUri, values, "scheduleDetailsId = ? AND scheduledworkdate = ?",
        new String[]{String.valueOf(scheduleDetailsId), String.valueOf(workDate.getMillis())});
  }
}
