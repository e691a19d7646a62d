/*
 * Models one scheduled shift that is mapped from JSON by Gson serialized names, written to a
 * content provider through buildOperation, read back through microorm columns, and passed between
 * Android components as a Parcelable. Dates and times are kept as strings and turned into epoch
 * millis through DateTimeHelper. From those millis the class builds Joda DateTime values in UTC or
 * in the zone named by workDateOffset. The time helpers combine the day of a work date with the
 * hour and minute of the in or out time, moving the end forward a day when it falls before the
 * start. formatForServiceRequest rewrites those same strings in place before a sync, and equals
 * builds on equalsWithoutEmployee.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.processor.ScheduleProcessor;
import com.wellavel.ehub.util.AuthorizationProvider;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

import java.util.Date;

import org.ehub1100.eh.ui.R;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.MutableDateTime;

import app.actions.ShiftState;

import org.chalup.microorm.annotations.Column;

/**
 * Holds data for individual scheduled work days.
 */
public class Schedule extends BaseEntity implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, so any field added to writeToParcel must
     * also be read there in the same position.
     */
    public static final Parcelable.Creator<Schedule> CREATOR = new Parcelable.Creator<Schedule>() {
        @Override
        public Schedule createFromParcel(Parcel in) {
            return new Schedule(in);
        }

        @Override
        public Schedule[] newArray(int size) {
            return new Schedule[size];
        }
    };

    /**
     * Kept as a string; getDateAcknowledgedAsMillis turns an empty or null value into -1, and
     * buildOperation stores that millis value, not the string.
     */
    @SerializedName("DateAcknowledged")
    @Column("dateAcknowledged")
    private String dateAcknowledged;

    @SerializedName("HasBeenOffered")
    @Column("hasBeenOffered")
    private boolean hasBeenOffered;

    @SerializedName("IsAcknowledged")
    @Column("isAcknowledged")
    private boolean isAcknowledged;

    @SerializedName("IsBorrowedEmployee")
    @Column("isBorrowedEmployee")
    private boolean isBorrowedEmployee;

    @SerializedName("IsMirroring")
    @Column("isMirroring")
    private boolean isMirroring;

    @SerializedName("IsReconciled")
    @Column("isReconciled")
    private boolean isReconciled;

    @SerializedName("IsSplitShiftEnable")
    @Column("isSplitShiftEnable")
    private boolean isSplitShiftEnable;

    /**
     * The three job board ints are stored, parcelled and compared in equals but not in
     * equalsWithoutEmployee; jobBoardPostingStatus is matched against ShiftState codes by
     * isPostedShift and isSwappedShift.
     */
    @SerializedName("JobBoardPostedByEmployeeNumber")
    @Column("jobBoardPostedByEmployeeNumber")
    private int jobBoardPostedByEmployeeNumber;

    @SerializedName("JobBoardPostingID")
    @Column("jobBoardPostingID")
    private int jobBoardPostingID;

    @SerializedName("JobBoardPostingStatus")
    @Column("jobBoardPostingStatus")
    private int jobBoardPostingStatus;

    @SerializedName("OfferedToMe")
    @Column("offeredToMe")
    private boolean offeredToMe;

    @SerializedName("SplitShiftStartTime")
    @Column("splitShiftStartTime")
    private String splitShiftStartTime;

    @SerializedName("JobNumber")
    @Column("jobNumber")
    private String jobNumber;

    @SerializedName("PostDescription")
    @Column("postdescription")
    private String postDescription;

    @SerializedName("JobPostID")
    @Column("jobPostID")
    private int jobPostId;

    @SerializedName("CompanyName")
    @Column("companyName")
    private String companyName;

    @SerializedName("JobDescription")
    @Column("jobdescription")
    private String jobDescription;

    @SerializedName("CellID")
    @Column("cellID")
    private int cellId;

    @SerializedName("CellLocked")
    @Column("cellLocked")
    private boolean isCellLocked;

    @SerializedName("MultipleCells")
    @Column("multipleCells")
    private boolean isMultipleCells;

    @SerializedName("NextDay")
    @Column("nextDay")
    private boolean isNextDay;

    /**
     * String date that feeds getWorkDateAsMillis and DateTimeHelper.getOffset; buildOperation
     * derives the stored zone offset column from this string rather than from workDateOffset.
     */
    @SerializedName("WorkDate")
    @Column("workDate")
    private String workDate;

    @SerializedName("EmployeeNumber")
    @Column("employeeNumber")
    private String employeeNumber;

    @SerializedName("EmployeeName")
    @Column("employeeName")
    private String employeeName;

    /**
     * Empty or null means no in time: getInTimeAsMillis and getInTimeDateTime return null, and
     * buildOperation writes null to the intime column.
     */
    @SerializedName("InTime")
    @Column("intime")
    private String inTime;

    @SerializedName("OutTime")
    @Column("outtime")
    private String outTime;

    @SerializedName("Lunch")
    @Column("lunch")
    private float lunch;

    @SerializedName("Hours")
    @Column("hours")
    private float hours;

    /**
     * Unlike inTime, this value is not checked for emptiness before conversion, and
     * equalsWithoutEmployee and hashCode dereference it directly, so it is expected to be set.
     */
    @SerializedName("ScheduledWorkDate")
    @Column("scheduledworkdate")
    private String scheduledWorkDate;

    @SerializedName("BorrowedJob")
    @Column("borrowedJob")
    private boolean borrowedJob;

    @SerializedName("DateChanged")
    @Column(value = "dateChanged")
    private String dateChanged;

    @SerializedName("ScheduleDetailsID")
    @Column(value = "scheduleDetailsId")
    private int scheduleDetailsId;

    @SerializedName("ShiftCode")
    @Column(value = "shiftCode")
    private String shiftCode;

    @SerializedName("OfferID")
    @Column(value = "offerId")
    private int offerId;

    @SerializedName("OfferNotes")
    @Column(value = "offerNotes")
    private String offerNotes;


    /**
     * Has no serialized name, so it is filled from the workDateTimeZoneOffset column. Its text is
     * passed to DateTimeZone.forID, so it must be a zone ID that Joda accepts.
     */
    @Column(value = "workDateTimeZoneOffset")
    private String workDateOffset;

    /**
     * Field order must match writeToParcel exactly, since a Parcel is read back positionally. The
     * flags cross a Parcel as single bytes.
     */
    protected Schedule(Parcel in) {
        // Reads in exactly the order writeToParcel writes: strings and numbers first, then the
        // byte flags, job board ints and split shift fields.
        jobNumber = in.readString();
        postDescription = in.readString();
        jobPostId = in.readInt();
        companyName = in.readString();
        jobDescription = in.readString();
        cellId = in.readInt();
        workDate = in.readString();
        employeeNumber = in.readString();
        employeeName = in.readString();
        inTime = in.readString();
        outTime = in.readString();
        lunch = in.readFloat();
        hours = in.readFloat();
        scheduledWorkDate = in.readString();
        dateChanged = in.readString();
        scheduleDetailsId = in.readInt();
        shiftCode = in.readString();
        offerId = in.readInt();
        offerNotes = in.readString();
        workDateOffset = in.readString();
        dateAcknowledged = in.readString();
        // Each flag was written as 1 or 0, and any nonzero byte reads back as true.
        hasBeenOffered = in.readByte() != 0;
        isAcknowledged = in.readByte() != 0;
        isBorrowedEmployee = in.readByte() != 0;
        isMirroring = in.readByte() != 0;
        isReconciled = in.readByte() != 0;
        isSplitShiftEnable = in.readByte() != 0;
        jobBoardPostedByEmployeeNumber = in.readInt();
        jobBoardPostingID = in.readInt();
        jobBoardPostingStatus = in.readInt();
        offeredToMe = in.readByte() != 0;
        splitShiftStartTime = in.readString();
        isCellLocked = in.readByte() != 0;
        isMultipleCells = in.readByte() != 0;
        isNextDay = in.readByte() != 0;
        borrowedJob = in.readByte() != 0;
    }

    /**
     * Leaves every field at its Java default, so string fields start null and numeric ids start at
     * 0 until a setter, Gson or the column mapper fills them.
     */
    public Schedule() {
    }

    /**
     * Returns a mutable date time object based off of date and time.
     *
     * @param date date object.
     * @param time jodatime object used to extract hour, min, sec and millis
     * @return mutable date time with new time.
     */
    private static MutableDateTime dateWithTime(Date date, DateTime time) {
        // The day comes from date read in the default zone, while the time-of-day fields come from
        // time, which callers pass in UTC. An in time of 22:15 UTC applied to a work date keeps
        // that day and sets 22:15:00.000 on it.
        MutableDateTime mutableDate = new MutableDateTime(date.getTime());
        mutableDate.setHourOfDay(time.getHourOfDay());
        mutableDate.setTime(time.getHourOfDay(), time.getMinuteOfHour(), time.getSecondOfMinute(), time.getMillisOfSecond());
        return mutableDate;
    }

    /**
     * Formats the date and time fields for sync from phone.
     *
     * @param schedule schedule entity.
     * @see DateTimeFormat
     */
    public static Schedule formatForServiceRequest(Schedule schedule) {
        // Mutates and returns the same instance. Each date is read through its getter before its
        // setter replaces the string, and both are shifted into the workDateOffset zone before
        // formatting. The in and out times are reformatted only when present.
        schedule.setWorkDate(DateTimeFormat.formatForServiceCall(schedule.getDateTimeWithOffsetZone(schedule.getWorkDateDateTime())));
        schedule.setScheduledWorkDate(DateTimeFormat.formatForServiceCall(schedule.getDateTimeWithOffsetZone(schedule.getScheduledWorkDateDateTime())));

        if (schedule.inTime != null) {
            // After this call the string holds the service format, so later calls to
            // getInTimeAsMillis parse the rewritten value rather than the one that was loaded.
            schedule.setInTime(DateTimeFormat.formatForServiceCallPT(schedule.getInTimeAsMillis()));
        }

        if (schedule.outTime != null) {
            schedule.setOutTime(DateTimeFormat.formatForServiceCallPT(schedule.getOutTimeAsMillis()));
        }

        return schedule;
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder operationBuilder) {
        // Stores every date and time as epoch millis rather than as the source string. Empty in,
        // out and split shift times become null, and an empty acknowledged date becomes -1. The
        // searchableDate and filterableDate columns are built by ScheduleProcessor from the same
        // millis values. Column keys must match the @Column names so that reads map back onto
        // these fields.
        operationBuilder
                .withValue("jobNumber", jobNumber)
                .withValue("jobdescription", TextUtils.isEmpty(jobDescription) ? getJobDescription() : jobDescription)
                .withValue("jobPostID", jobPostId)
                .withValue("postdescription", TextUtils.isEmpty(postDescription) ? getPostDescription() : postDescription)
                .withValue("cellID", cellId)
                .withValue("cellLocked", isCellLocked)
                .withValue("multipleCells", isMultipleCells)
                .withValue("nextDay", isNextDay)
                .withValue("workDate", getWorkDateAsMillis())
                .withValue("workDateTimeZoneOffset", DateTimeHelper.getOffset(workDate))
                .withValue("employeeNumber", employeeNumber)
                .withValue("employeeName", employeeName)
                .withValue("intime", TextUtils.isEmpty(inTime) ? null : DateTimeHelper.formatDateIntoMillis(inTime))
                .withValue("outtime", TextUtils.isEmpty(outTime) ? null : DateTimeHelper.formatDateIntoMillis(outTime))
                .withValue("lunch", lunch)
                .withValue("hours", hours)
                .withValue("searchableDate", ScheduleProcessor.buildSearchableDate(getWorkDateAsMillis(), getInTimeAsMillis(),
                        getScheduledWorkDateAsMillis()))
                .withValue("scheduledworkdate", getScheduledWorkDateAsMillis())
                .withValue("borrowedJob", borrowedJob)
                .withValue("dateChanged", dateChanged)
                .withValue("scheduleDetailsId", scheduleDetailsId)
                .withValue("shiftCode", shiftCode)
                .withValue("offerId", offerId)
                .withValue("offeredToMe", offeredToMe)
                .withValue("offerNotes", offerNotes)
                .withValue("hasBeenOffered", hasBeenOffered)
                .withValue("dateAcknowledged", getDateAcknowledgedAsMillis())
                .withValue("splitShiftStartTime", !TextUtils.isEmpty(splitShiftStartTime) ? DateTimeHelper.formatDateIntoMillis(splitShiftStartTime) : null)
                .withValue("isSplitShiftEnable", isSplitShiftEnable)
                .withValue("jobBoardPostingID", jobBoardPostingID)
                .withValue("jobBoardPostingStatus", jobBoardPostingStatus)
                .withValue("jobBoardPostedByEmployeeNumber", jobBoardPostedByEmployeeNumber)
                .withValue("filterableDate", ScheduleProcessor.buildFilterableDate(getWorkDateAsMillis(), getInTimeAsMillis(), DateTimeHelper.getOffset(getWorkDate())))
                .withValue("isMirroring", isMirroring)
                .withValue("isReconciled", isReconciled)
                .withValue("isBorrowedEmployee", isBorrowedEmployee)
                .withValue("isAcknowledged", isAcknowledged);

    }

    /**
     * Compares every field that equals uses except employeeName, employeeNumber and the fields
     * below, so two copies of the same shift match even when assigned to different employees.
     * isMirroring, isReconciled, the split shift fields and the job board fields are not compared
     * here; equals and hashCode include them.
     */
    public boolean equalsWithoutEmployee(Schedule schedule) {
        // Checks run from primitives to strings and return at the first difference. Floats use
        // Float.compare, so NaN equals NaN while 0.0f and -0.0f differ.
        if (borrowedJob != schedule.borrowedJob) {
            return false;
        }

        if (cellId != schedule.cellId) {
            return false;
        }

        if (Float.compare(schedule.hours, hours) != 0) {
            return false;
        }

        if (isCellLocked != schedule.isCellLocked) {
            return false;
        }

        if (isMultipleCells != schedule.isMultipleCells) {
            return false;
        }

        if (isNextDay != schedule.isNextDay) {
            return false;
        }

        if (jobPostId != schedule.jobPostId) {
            return false;
        }

        if (Float.compare(schedule.lunch, lunch) != 0) {
            return false;
        }

        if (offerId != schedule.offerId) {
            return false;
        }

        if (offeredToMe != schedule.offeredToMe) {
            return false;
        }

        if (scheduleDetailsId != schedule.scheduleDetailsId) {
            return false;
        }

        // Null-safe pattern used for the optional strings: two nulls match, and a null against a
        // non-null does not.
        if (companyName != null ? !companyName.equals(schedule.companyName) : schedule.companyName != null) {
            return false;
        }

        if (dateChanged != null ? !dateChanged.equals(schedule.dateChanged) : schedule.dateChanged != null) {
            return false;
        }

        if (inTime != null ? !inTime.equals(schedule.inTime) : schedule.inTime != null) {
            return false;
        }

        if (jobDescription != null ? !jobDescription.equals(schedule.jobDescription)
                : schedule.jobDescription != null) {
            return false;
        }

        // No null check here: jobNumber must be non-null on this instance, while a null on the
        // other side simply gives false.
        if (!jobNumber.equals(schedule.jobNumber)) {
            return false;
        }

        if (offerNotes != null ? !offerNotes.equals(schedule.offerNotes) : schedule.offerNotes != null) {
            return false;
        }

        if (outTime != null ? !outTime.equals(schedule.outTime) : schedule.outTime != null) {
            return false;
        }

        if (postDescription != null ? !postDescription.equals(schedule.postDescription)
                : schedule.postDescription != null) {
            return false;
        }

        // Same rule as jobNumber: scheduledWorkDate on this instance must be non-null.
        if (!scheduledWorkDate.equals(schedule.scheduledWorkDate)) {
            return false;
        }

        if (shiftCode != null ? !shiftCode.equals(schedule.shiftCode) : schedule.shiftCode != null) {
            return false;
        }

        if (workDate != null ? !workDate.equals(schedule.workDate) : schedule.workDate != null) {
            return false;
        }

        if (workDateOffset != null ? !workDateOffset.equals(schedule.workDateOffset) : schedule.workDateOffset != null) {
            return false;
        }

        if (hasBeenOffered != schedule.hasBeenOffered) {
            return false;
        }

        if (isAcknowledged != schedule.isAcknowledged) {
            return false;
        }

        if (dateAcknowledged != null ? !dateAcknowledged.equals(schedule.dateAcknowledged) : schedule.dateAcknowledged != null) {
            return false;
        }

        // The final check returns directly instead of falling through to a separate true.
        return isBorrowedEmployee == schedule.isBorrowedEmployee;


    }

    /**
     * Builds an intent that creates a calendar event on the user's phone calendar with the dates and
     * times from this schedule object.
     *
     * <p>
     *     The start and end are built from the scheduled work date combined with the in and out times.
     *     If the end falls before the start, it is moved to the next day.
     * </p>
     * @param c context.
     */
    public Intent getAddToCalendarIntent(Context c) {

        // ACTION_EDIT with the event item type opens the calendar editor prefilled rather than
        // inserting silently.
        Intent intent = new Intent(Intent.ACTION_EDIT);

        intent.setType("vnd.android.cursor.item/event");
        // The title comes from the app's string resource and the location is the job description,
        // which may be null.
        intent.putExtra(CalendarContract.Events.TITLE, c.getString(R.string.scheduled_to_work));
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, this.jobDescription);

        // The same zone is used for both start and end, so they share one offset even across
        // midnight.
        DateTimeZone dateTimeZone = DateTimeZone.forID(workDateOffset);

        // The day is taken from the scheduled work date and the hour and minute from the in time,
        // both read from the UTC DateTime, with seconds and millis zeroed. A 22:00 in time gives
        // 22:00 on the scheduled day in the offset zone.
        DateTime zonedStart = (new LocalDateTime(getScheduledWorkDateAsMillis())).toDateTime(dateTimeZone).withTime((new LocalDateTime(getInTimeDateTime())).getHourOfDay(), (new LocalDateTime(getInTimeDateTime())).getMinuteOfHour(), 0, 0);
        // Rebuilds the same wall-clock fields in the default zone, so the event shows the shift's
        // local times regardless of the device zone.
        DateTime start = (new DateTime(zonedStart.getYear(), zonedStart.getMonthOfYear(), zonedStart.getDayOfMonth(), zonedStart.getHourOfDay(), zonedStart.getMinuteOfHour()));

        // Built like the start but from the out time. With a 22:00 in time and a 06:00 out time,
        // this first gives 06:00 on the same scheduled day.
        DateTime end = (new LocalDateTime(getScheduledWorkDateAsMillis())).toDateTime(dateTimeZone).withTime((new LocalDateTime(getOutTimeDateTime())).getHourOfDay(), (new LocalDateTime(getOutTimeDateTime())).getMinuteOfHour(), 0, 0);

        // The comparison uses the zoned start. In the 22:00 to 06:00 case the end is earlier, so
        // it moves to 06:00 on the next day.
        if (end.isBefore(zonedStart)) {
            DateTime patchedEnd = end.plusDays(1);
            end = patchedEnd;
        }

        // Like the start, the end keeps its wall-clock fields but is moved into the default zone
        // before its millis are read.
        end = (new DateTime(end.getYear(), end.getMonthOfYear(), end.getDayOfMonth(), end.getHourOfDay(), end.getMinuteOfHour()));
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getMillis());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getMillis());
        intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        return intent;
    }

    public int getCellId() {
        return cellId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDateAcknowledged() {
        return dateAcknowledged;
    }

    /**
     * Returns -1 as a sentinel when no acknowledged date is set, so callers and the stored column
     * never receive null.
     */
    public long getDateAcknowledgedAsMillis() {
        if (TextUtils.isEmpty(dateAcknowledged)){
            return -1;
        } else {
            return DateTimeHelper.formatDateIntoMillis(dateAcknowledged);
        }
    }

    public String getDateChanged() {
        return dateChanged;
    }

    /**
     * Keeps the same instant and changes only the zone used to read its fields, so the fields
     * shift by the workDateOffset zone's offset.
     */
    public DateTime getDateTimeWithOffsetZone(DateTime baseDate){
        return baseDate.toDateTime(DateTimeZone.forID(workDateOffset));
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public float getHours() {
        return hours;
    }

    @Override
    public String[] getIdentifier() {
        // The content provider identifies a row by cellId alone, written as a single string.
        return new String[]{
                String.valueOf(cellId)
        };
    }

    public String getInTime() {
        return inTime;
    }

    /**
     * Returns a boxed Long so that an absent in time can be null; callers that unbox it need
     * inTime to be set.
     */
    public Long getInTimeAsMillis() {
        return TextUtils.isEmpty(inTime) ? null : DateTimeHelper.formatDateIntoMillis(inTime);
    }

    public DateTime getInTimeDateTime() {
        // UTC is used so that hour and minute fields match the value parsed from the string
        // without the device zone applied.
        return TextUtils.isEmpty(inTime) ? null : new DateTime(getInTimeAsMillis(), DateTimeZone.UTC);
    }


    public boolean getIsBorrowedEmployee(){
        return this.isBorrowedEmployee;
    }

    public boolean getIsSplitShiftEnable() {
        return this.isSplitShiftEnable;
    }

    public int getJobBoardPostedByEmployeeNumber() {
        return jobBoardPostedByEmployeeNumber;
    }

    public int getJobBoardPostingID() {
        return jobBoardPostingID;
    }

    public int getJobBoardPostingStatus() {
        return jobBoardPostingStatus;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public int getJobPostId() {
        return jobPostId;
    }

    public float getLunch() {
        return lunch;
    }

    public int getOfferId() {
        return offerId;
    }

    public String getOfferNotes() {
        return offerNotes;
    }

    public String getOutTime() {
        return outTime;
    }

    public Long getOutTimeAsMillis() {
        // Same contract as getInTimeAsMillis: null when outTime is empty or null.
        return TextUtils.isEmpty(outTime) ? null : DateTimeHelper.formatDateIntoMillis(outTime);
    }

    public DateTime getOutTimeDateTime() {
        return TextUtils.isEmpty(outTime) ? null : new DateTime(getOutTimeAsMillis(), DateTimeZone.UTC);
    }

    public String getPostDescription() {
        return postDescription;
    }

    public int getScheduleDetailsId() {
        return scheduleDetailsId;
    }


    public String getScheduledWorkDate() {
        return scheduledWorkDate;
    }

    public long getScheduledWorkDateAsMillis() {
        // Converts without an emptiness check, unlike the in and out time getters.
        return DateTimeHelper.formatDateIntoMillis(scheduledWorkDate);
    }

    public DateTime getScheduledWorkDateDateTime() {
        // Interpreted in UTC, like the other DateTime getters, so callers choose the zone
        // afterwards, as getDateTimeWithOffsetZone does.
        return new DateTime(getScheduledWorkDateAsMillis(), DateTimeZone.UTC);
    }

    public String getShiftCode() {
        return shiftCode;
    }


    public long getSplitShiftStartAsMillis(){
        // No emptiness check here; getSplitShiftStartTime performs it before calling.
        return DateTimeHelper.formatDateIntoMillis(this.splitShiftStartTime);
    }

    /**
     * Gets the split shift start time of this schedule.
     * @return wrapped {@link DateTime} with a valid time or null.
     */
    public DateTime getSplitShiftStartTime(){
        // Guards the empty case, then wraps the parsed millis in UTC.
        return TextUtils.isEmpty(splitShiftStartTime) ? null : new DateTime(getSplitShiftStartAsMillis(), DateTimeZone.UTC);
    }

    /**
     * Gets the time string for this schedule's split shift option.
     * @return time string or null.
     */
    public String getSplitShiftTime() {
        // Returns the raw string, which holds the same value as getSplitShiftStartTime.
        return this.splitShiftStartTime;
    }

    public String getWorkDate() {
        return workDate;
    }

    public long getWorkDateAsMillis() {
        // Parses workDate on every call; buildOperation calls it several times for the same row.
        return DateTimeHelper.formatDateIntoMillis(workDate);
    }

    public DateTime getWorkDateDateTime() {
        return new DateTime(getWorkDateAsMillis(), DateTimeZone.UTC);
    }

    public String getWorkDateOffset() {
        return workDateOffset;
    }

    public boolean hasBeenOffered() {
        return hasBeenOffered;
    }

    /**
     * Combines more fields than equalsWithoutEmployee compares. That is still consistent with
     * equals, because equals compares those extra fields as well. jobNumber and scheduledWorkDate
     * must be non-null here.
     */
    @Override
    public int hashCode() {
        // Fields are folded in with the 31 multiplier; any field added to equals should be added
        // here as well.
        int result = jobNumber.hashCode();
        result = 31 * result + (postDescription != null ? postDescription.hashCode() : 0);
        result = 31 * result + jobPostId;
        result = 31 * result + (companyName != null ? companyName.hashCode() : 0);
        result = 31 * result + (jobDescription != null ? jobDescription.hashCode() : 0);
        result = 31 * result + cellId;
        result = 31 * result + (isCellLocked ? 1 : 0);
        result = 31 * result + (isMultipleCells ? 1 : 0);
        result = 31 * result + (isNextDay ? 1 : 0);
        result = 31 * result + (workDate != null ? workDate.hashCode() : 0);
        result = 31 * result + (employeeNumber != null ? employeeNumber.hashCode() : 0);
        result = 31 * result + (employeeName != null ? employeeName.hashCode() : 0);
        result = 31 * result + (inTime != null ? inTime.hashCode() : 0);
        result = 31 * result + (outTime != null ? outTime.hashCode() : 0);
        // In Java -0.0f == +0.0f is true, so both zeros hash to 0. Any other value uses its raw
        // int bits. Equals can still tell the two zeros apart, which does not conflict with a
        // shared hash.
        result = 31 * result + (lunch != +0.0f ? Float.floatToIntBits(lunch) : 0);
        result = 31 * result + (hours != +0.0f ? Float.floatToIntBits(hours) : 0);
        result = 31 * result + scheduledWorkDate.hashCode();
        result = 31 * result + (borrowedJob ? 1 : 0);
        result = 31 * result + (dateChanged != null ? dateChanged.hashCode() : 0);
        result = 31 * result + scheduleDetailsId;
        result = 31 * result + (shiftCode != null ? shiftCode.hashCode() : 0);
        result = 31 * result + (offeredToMe ? 1 : 0);
        result = 31 * result + offerId;
        result = 31 * result + (offerNotes != null ? offerNotes.hashCode() : 0);
        result = 31 * result + (workDateOffset != null ? workDateOffset.hashCode() : 0);
        result = 31 * result + (hasBeenOffered ? 1 : 0);
        result = 31 * result + (isAcknowledged ? 1 : 0);
        result = 31 * result + (dateAcknowledged != null ? dateAcknowledged.hashCode() : 0);
        result = 31 * result + (isSplitShiftEnable ? 1 : 0);
        result = 31 * result + (splitShiftStartTime != null ? splitShiftStartTime.hashCode() : 0);
        result = 31 * result + jobBoardPostingID;
        result = 31 * result + jobBoardPostingStatus;
        result = 31 * result + jobBoardPostedByEmployeeNumber;
        result = 31 * result + (isMirroring ? 1 : 0);
        result = 31 * result + (isReconciled ? 1 : 0);
        result = 31 * result + (isBorrowedEmployee ? 1:0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Schedule.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Schedule schedule = (Schedule) o;

        // Full equality is the employee-free comparison plus the two employee fields and the
        // mirroring, reconciled, split shift and job board fields.
        if (!equalsWithoutEmployee(schedule)) return false;

        // Employee name and number are compared only here, after the employee-free fields have
        // matched.
        if (employeeName != null ? !employeeName.equals(schedule.employeeName) : schedule.employeeName != null)
            return false;
        if (employeeNumber != null ? !employeeNumber.equals(schedule.employeeNumber) : schedule.employeeNumber != null)
            return false;
        if (isMirroring != schedule.isMirroring) return false;
        if (isReconciled != schedule.isReconciled) return false;
        if (isSplitShiftEnable != schedule.isSplitShiftEnable) return false;
        if (splitShiftStartTime != null ? !splitShiftStartTime.equals(schedule.splitShiftStartTime) : schedule.splitShiftStartTime != null)
            return false;
        if (jobBoardPostingID != schedule.jobBoardPostingID) return false;
        if (jobBoardPostingStatus != schedule.jobBoardPostingStatus) return false;
        if (jobBoardPostedByEmployeeNumber != schedule.jobBoardPostedByEmployeeNumber) return false;

        return true;
    }

    /**
     * Determines if the end of this schedule is still in the future.
     *
     * <p>
     *     If the in/out times span two days, the out time is moved to the next day before comparing.
     * </p>
     * @return true if the out time on the work date is after now.
     */
    public boolean isAfterNow(){
         // Both times are read in UTC so that dateWithTime copies the hour and minute exactly as
         // parsed.
         DateTime out = new DateTime(getOutTimeAsMillis(), DateTimeZone.UTC);
         DateTime in = new DateTime(getInTimeAsMillis(), DateTimeZone.UTC);

         // Only the day of this date is kept; dateWithTime overwrites its time of day.
         Date workDate = new Date(getWorkDateAsMillis());

         MutableDateTime outOfWork = dateWithTime(workDate, out);
         MutableDateTime inOfWork = dateWithTime(workDate, in);

        /*
            Determine if the out time is on the next day. If in/out spans 2 days then set out to next day.
         */
         if (inOfWork.toDateTime().isAfter(outOfWork.toInstant())){
             outOfWork.addDays(1);
         }

         // Compares against the current moment, so the result changes as time passes without any
         // field changing.
         return outOfWork.isAfterNow();
    }

    public boolean isBorrowedJob() {
        return borrowedJob;
    }

    public boolean isAcknowledged() {
        return isAcknowledged;
    }

    public boolean isCellLocked() {
        return isCellLocked;
    }

    public boolean isMirroring(){
        return this.isMirroring;
    }

    public boolean isMultipleCells() {
        return isMultipleCells;
    }

    public boolean isNextDay() {
        return isNextDay;
    }

    /**
     * Determines if this schedule is an eligible shift to offer to an employee.
     *
     * <p>
     *     This considers both the schedule's time and the user's permission to see if this entity
     *     is able to be offered (out time is after now as well as auth for offering).
     * </p>
     * @return true if this schedule can be offered.
     */
    public boolean isOfferable() {
        // The permission check runs first; because of short-circuit evaluation, the time
        // calculation in isAfterNow runs only for users allowed to offer positions.
        return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.PS_PersonnelScheduling, AuthorizationProvider.ScreenFeatures.CanOfferPosition)
                && isAfterNow();
    }

    /**
     * Gets if this schedule entry is for an offered position.
     * @return - true if this is an offered position.
     */
    public boolean isOfferedPosition(){
        // An offerId of 0, the field's default, means no offer is attached.
        return getOfferId() != 0;
    }

    public boolean isOfferedToMe() {
        return offeredToMe;
    }

    /**
     * Determines if the shift has been posted.
     * @return - true if jobBoardPostingStatus is the posted state.
     */
    public boolean isPostedShift(){
        // Compares the stored status int with the code of ShiftState.POSTED; other status values
        // give false.
        return jobBoardPostingStatus == ShiftState.POSTED.getCode();
    }

    public boolean isReconciled() {
        return isReconciled;
    }

    /**
     * Determines if the shift has been offered.
     * @return - true if jobBoardPostingStatus is the offered state.
     */
    public boolean isSwappedShift(){
        // Matches the OFFERED code of ShiftState, not POSTED, so a shift is never both posted and
        // swapped.
        return jobBoardPostingStatus == ShiftState.OFFERED.getCode();
    }


    public void setBorrowedJob(boolean borrowedJob) {
        this.borrowedJob = borrowedJob;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public void setCellLocked(boolean isCellLocked) {
        this.isCellLocked = isCellLocked;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDateChanged(String dateChanged) {
        this.dateChanged = dateChanged;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setHasBeenOffered(boolean hasBeenOffered) {
        this.hasBeenOffered = hasBeenOffered;
    }

    public void setHours(float hours) {
        this.hours = hours;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setIsAcknowledged(boolean isAcknowledged) {
        this.isAcknowledged = isAcknowledged;
    }

    public void setIsSplitShiftEnable(boolean isSplitShiftEnable) {
        this.isSplitShiftEnable = isSplitShiftEnable;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setJobPostId(int jobPostId) {
        this.jobPostId = jobPostId;
    }

    public void setLunch(float lunch) {
        this.lunch = lunch;
    }

    public void setMultipleCells(boolean isMultipleCells) {
        this.isMultipleCells = isMultipleCells;
    }

    public void setNextDay(boolean isNextDay) {
        this.isNextDay = isNextDay;
    }

    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    public void setOfferNotes(String offerNotes) {
        this.offerNotes = offerNotes;
    }

    public void setOfferedToMe(boolean offeredToMe) {
        this.offeredToMe = offeredToMe;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setPostDescription(String postDescription) {
        this.postDescription = postDescription;
    }

    public void setScheduleDetailsId(int scheduleDetailsId) {
        this.scheduleDetailsId = scheduleDetailsId;
    }

    public void setScheduledWorkDate(String scheduledWorkDate) {
        this.scheduledWorkDate = scheduledWorkDate;
    }

    public void setShiftCode(String shiftCode) {
        this.shiftCode = shiftCode;
    }

    public void setSplitShiftStartTime(String splitShiftTime) {
        // The parameter name differs from the field, but the value goes straight to
        // splitShiftStartTime.
        this.splitShiftStartTime = splitShiftTime;
    }

    public void setWorkDate(String date) {
        workDate = date;
    }

    public void setWorkDateOffset(String workDateOffset) {
        this.workDateOffset = workDateOffset;
    }

    /**
     * Determines if the start of this schedule is still in the future.
     *
     * @return true if the in time on the work date is after now, false otherwise.
     */
    public boolean startIsAfterNow() {
        // Unlike isAfterNow there is no next-day adjustment here, since only the start is checked.
        DateTime in = new DateTime(getInTimeAsMillis(), DateTimeZone.UTC);

        Date workDate = new Date(getWorkDateAsMillis());

        MutableDateTime inOfWork = dateWithTime(workDate, in);

        // True only while the shift's start on its work date is still ahead of the current moment.
        return inOfWork.toDateTime().isAfterNow();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format for the Parcel constructor; reordering either side
        // shifts every later field.
        dest.writeString(jobNumber);
        dest.writeString(postDescription);
        dest.writeInt(jobPostId);
        dest.writeString(companyName);
        dest.writeString(jobDescription);
        dest.writeInt(cellId);
        dest.writeString(workDate);
        dest.writeString(employeeNumber);
        dest.writeString(employeeName);
        dest.writeString(inTime);
        dest.writeString(outTime);
        dest.writeFloat(lunch);
        dest.writeFloat(hours);
        dest.writeString(scheduledWorkDate);
        dest.writeString(dateChanged);
        dest.writeInt(scheduleDetailsId);
        dest.writeString(shiftCode);
        dest.writeInt(offerId);
        dest.writeString(offerNotes);
        dest.writeString(workDateOffset);
        dest.writeString(dateAcknowledged);
        // Booleans are written as single bytes, 1 for true and 0 for false, because the
        // constructor reads them with readByte.
        dest.writeByte((byte) (hasBeenOffered ? 1 : 0));
        dest.writeByte((byte) (isAcknowledged ? 1 : 0));
        dest.writeByte((byte) (isBorrowedEmployee ? 1 : 0));
        dest.writeByte((byte) (isMirroring ? 1 : 0));
        dest.writeByte((byte) (isReconciled ? 1 : 0));
        dest.writeByte((byte) (isSplitShiftEnable ? 1 : 0));
        dest.writeInt(jobBoardPostedByEmployeeNumber);
        dest.writeInt(jobBoardPostingID);
        dest.writeInt(jobBoardPostingStatus);
        dest.writeByte((byte) (offeredToMe ? 1 : 0));
        dest.writeString(splitShiftStartTime);
        dest.writeByte((byte) (isCellLocked ? 1 : 0));
        dest.writeByte((byte) (isMultipleCells ? 1 : 0));
        dest.writeByte((byte) (isNextDay ? 1 : 0));
        dest.writeByte((byte) (borrowedJob ? 1 : 0));
    }


}
