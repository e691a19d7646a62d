/*
 * Holds one job board shift. Gson fills it from server JSON through the SerializedName keys, and
 * microorm fills it from a database cursor through the Column names. Dates and times are kept as
 * strings and are turned into epoch millis by DateTimeHelper, either in the AsMillis getters or
 * when buildOperation writes the row into a ContentProviderOperation builder. getIdentifier keys
 * the row by cellID, and the posting status is checked against ShiftState codes.
 * scheduleToJobBoardSchedule builds an instance from a Schedule by copying its job, time and
 * posting fields.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.processor.JobBoardScheduleProcessor;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import app.actions.ShiftState;

import org.chalup.microorm.annotations.Column;

public class JobBoardSchedule extends BaseEntity implements Serializable
{

    /**
     * The cell id is the row key returned by getIdentifier, and scheduleToJobBoardSchedule copies
     * it from Schedule.getCellId.
     */
    @Column("cellid") @SerializedName("ID") private int cellID;

    @Column("dateChanged") @SerializedName("DateChanged") private String dateChanged;

    @Column("doubletimehours") @SerializedName("DoubletimeHours") private float doubleTimeHours;

    @Column("employeeName") @SerializedName("EmployeeName") private String employeeName;

    /**
     * Has a JSON key but no Column, and buildOperation does not write it, so its value can only
     * come from parsed JSON; JobBoardSwapDetailsResponse compares it with the current user's name.
     */
    @SerializedName("EmployeeNumber") private String employeeNumber;

    @Column("hours") @SerializedName("Hours") private float hours;

    @Column("intime") @SerializedName("InTime") private String inTime;

    @Column("jobdescription") @SerializedName("JobDescription") private String jobDescription;

    @Column("jobNumber") @SerializedName("JobNumber") private String jobNumber;

    @Column("notes") @SerializedName("Notes") private String notes;

    @Column("outtime") @SerializedName("OutTime") private String outTime;

    @Column("overtimehours") @SerializedName("OvertimeHours") private float overTimeHours;

    @Column("payrate") @SerializedName("PayRate") private float payRate;

    @Column("postdescription") @SerializedName("PostDescription")
    private String postDescription;

    @Column("jobBoardPostedByEmployeeNumber") @SerializedName("PostedByEmployeeNumber") private int postedByEmployeeNumber;

    @Column("jobBoardPostingID") @SerializedName("PostingID") private int postingID;

    /**
     * Compared against ShiftState codes by isPostedShift and isSwappedShift, so one stored integer
     * decides both checks.
     */
    @Column("jobBoardPostingStatus") @SerializedName("PostingStatus") private int postingStatus;

    @Column("scheduleDetailsId") @SerializedName("ScheduleDetailsID") private int scheduleDetailsId;

    @Column("systemnotes") @SerializedName("SystemNotes") private String systemNotes;

    @Column("workDate") @SerializedName("WorkDate") private String workDate;


    /**
     * Has neither a Column nor a SerializedName annotation; within this class only
     * getScheduleTitle and setScheduleTitle touch it, and buildOperation leaves it out.
     */
    private int idScheduleTitle;

    public int getCellID()
    {
        return cellID;
    }

    public void setCellID(int cellID)
    {
        this.cellID = cellID;
    }

    public String getDateChanged()
    {
        return dateChanged;
    }

    public void setDateChanged(String dateChanged)
    {
        this.dateChanged = dateChanged;
    }

    public float getDoubleTimeHours()
    {
        return doubleTimeHours;
    }

    public void setDoubleTimeHours(float doubleTimeHours)
    {
        this.doubleTimeHours = doubleTimeHours;
    }

    public String getEmployeeName()
    {
        return employeeName;
    }

    public void setEmployeeName(String employeeName)
    {
        this.employeeName = employeeName;
    }

    public String getEmployeeNumber()
    {
        return employeeNumber;
    }

    public float getHours()
    {
        return hours;
    }

    public void setHours(float hours)
    {
        this.hours = hours;
    }

    /**
     * The row key is the cell id alone, as a one-element array; an unset cell id gives {"0"}.
     */
    @Override
    public String[] getIdentifier()
    {
        return new String[]{String.valueOf(getCellID())};
    }

    public String getInTime()
    {
        return inTime;
    }

    /**
     * Returns null for a null or empty inTime instead of parsing it, which is why the type is a
     * boxed Long. getInTimeDateTime and the searchableDate value in buildOperation both go through
     * here.
     */
    public Long getInTimeAsMillis()
    {
        return TextUtils.isEmpty(inTime) ? null : DateTimeHelper.formatDateIntoMillis(inTime);
    }

    /**
     * The emptiness check is repeated so that an unset time yields null rather than a DateTime
     * built from a null instant; the parsed instant is placed in UTC.
     */
    public DateTime getInTimeDateTime()
    {
        return TextUtils.isEmpty(inTime) ? null : new DateTime(getInTimeAsMillis(), DateTimeZone.UTC);
    }

    public void setInTime(String inTime)
    {
        this.inTime = inTime;
    }

    public String getJobDescription()
    {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription)
    {
        this.jobDescription = jobDescription;
    }

    public String getJobNumber()
    {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber)
    {
        this.jobNumber = jobNumber;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public String getOutTime()
    {
        return outTime;
    }

    public Long getOutTimeAsMillis()
    {
        return TextUtils.isEmpty(outTime) ? null : DateTimeHelper.formatDateIntoMillis(outTime);
    }

    /**
     * Mirrors getInTimeDateTime for the out time: an empty string gives null, and otherwise the
     * parsed millis become a UTC DateTime.
     */
    public DateTime getOutTimeDateTime()
    {
        return TextUtils.isEmpty(outTime) ? null : new DateTime(getOutTimeAsMillis(), DateTimeZone.UTC);
    }

    public void setOutTime(String outTime)
    {
        this.outTime = outTime;
    }

    public float getOverTimeHours()
    {
        return overTimeHours;
    }

    public void setOverTimeHours(float overTimeHours)
    {
        this.overTimeHours = overTimeHours;
    }

    public float getPayRate()
    {
        return payRate;
    }

    public void setPayRate(float payRate)
    {
        this.payRate = payRate;
    }

    public String getPostDescription()
    {
        return postDescription;
    }

    public void setPostDescription(String postDescription)
    {
        this.postDescription = postDescription;
    }

    public int getPostedByEmployeeNumber()
    {
        return postedByEmployeeNumber;
    }

    public void setPostedByEmployeeNumber(int postedByEmployeeNumber)
    {
        this.postedByEmployeeNumber = postedByEmployeeNumber;
    }

    public int getPostingID()
    {
        return postingID;
    }

    public void setPostingID(int postingID)
    {
        this.postingID = postingID;
    }

    public int getPostingStatus()
    {
        return postingStatus;
    }

    public void setPostingStatus(int postingStatus)
    {
        this.postingStatus = postingStatus;
    }

    public int getScheduleDetailsId()
    {
        return scheduleDetailsId;
    }

    public void setScheduleDetailsId(int scheduleDetailsId)
    {
        this.scheduleDetailsId = scheduleDetailsId;
    }

    public int getScheduleTitle()
    {
        return idScheduleTitle;
    }

    public void setScheduleTitle(int idScheduleTitle)
    {
        this.idScheduleTitle = idScheduleTitle;
    }

    /**
     * A posting id of 0 is treated as no posting and gives null; for example, 42 gives "42".
     */
    public String getStringPostingID()
    {
        return postingID == 0 ? null :String.valueOf(postingID);
    }

    public String getSystemNotes()
    {
        return systemNotes;
    }

    public void setSystemNotes(String systemNotes)
    {
        this.systemNotes = systemNotes;
    }

    public String getWorkDate()
    {
        return workDate;
    }

    /**
     * Unlike the in and out time getters, this parses workDate with no emptiness check and returns
     * a primitive long, so workDate is expected to be set. getWorkDateDateTime, buildOperation and
     * the searchableDate value all depend on it.
     */
    public long getWorkDateAsMillis()
    {
        return (DateTimeHelper.formatDateIntoMillis(workDate));
    }

    public DateTime getWorkDateDateTime()
    {
        return new DateTime(getWorkDateAsMillis(), DateTimeZone.UTC);
    }

    public void setWorkDate(String workDate)
    {
        this.workDate = workDate;
    }

    /**
     * Checks whether shift is posted.
     *
     * @return <code>true</code> if shift is posted, <code>false</code> otherwise
     */
    public boolean isPostedShift()
    {
        return postingStatus == ShiftState.POSTED.getCode();
    }

    /**
     * Checks whether shift is swapped.
     *
     * @return <code>true</code> if shift is swapped, <code>false</code> otherwise
     */
    public boolean isSwappedShift()
    {
        // A swap is recognised by the OFFERED code, so this method and isPostedShift read the same
        // postingStatus field against two different ShiftState values.
        return postingStatus == ShiftState.OFFERED.getCode();
    }

    /**
     * Writes every Column-mapped field under the same column name it is read back from. workDate,
     * intime and outtime go in as epoch millis rather than the source strings, and empty in and
     * out times are stored as null. searchableDate is an extra column that
     * JobBoardScheduleProcessor derives from the work date and in-time millis, with null as its
     * third argument. employeeNumber and the schedule title are not written.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder)
    {
        builder.withValue("jobNumber", jobNumber)
                .withValue("jobdescription", TextUtils.isEmpty(jobDescription) ? getJobDescription() : jobDescription)
                .withValue("postdescription", TextUtils.isEmpty(postDescription) ? getPostDescription() : postDescription)
                .withValue("workDate", getWorkDateAsMillis())
                .withValue("intime", TextUtils.isEmpty(inTime) ? null : DateTimeHelper.formatDateIntoMillis(inTime))
                .withValue("outtime", TextUtils.isEmpty(outTime) ? null : DateTimeHelper.formatDateIntoMillis(outTime))
                .withValue("hours", hours)
                .withValue("searchableDate",
                        JobBoardScheduleProcessor.buildSearchableDate(getWorkDateAsMillis(), getInTimeAsMillis(), null))
                .withValue("cellid", getCellID())
                .withValue("doubletimehours", getDoubleTimeHours())
                .withValue("overtimehours", getOverTimeHours())
                .withValue("notes", getNotes())
                .withValue("systemnotes", getSystemNotes())
                .withValue("payrate", getPayRate())
                .withValue("scheduleDetailsId", getScheduleDetailsId())
                .withValue("dateChanged", getDateChanged())
                .withValue("employeeName", getEmployeeName())
                .withValue("jobBoardPostingID", getPostingID())
                .withValue("jobBoardPostingStatus", getPostingStatus())
                .withValue("jobBoardPostedByEmployeeNumber", getPostedByEmployeeNumber());
    }

    // A null zone id resolves to the default time zone.
    public DateTime getDateTimeWithOffsetZone(DateTime dateTime)
    {
        // Joda's toDateTime keeps the same instant and only changes the zone the fields are
        // expressed in, so the underlying millis stay the same.
        return dateTime.toDateTime(DateTimeZone.forID(
                null));
    }

    /**
     * Copies the job, description, date, time, hours, id and posting fields from schedule. Notes,
     * system notes, pay rate, overtime and double-time hours, employeeNumber and the schedule
     * title stay at their defaults of null or 0. Times are copied as strings, so parsing happens
     * later in the getters or in buildOperation. A null schedule throws NullPointerException at
     * the first getter.
     */
    public static JobBoardSchedule scheduleToJobBoardSchedule(final Schedule schedule)
    {
        final JobBoardSchedule jobBoardSchedule = new JobBoardSchedule();
        jobBoardSchedule.setJobNumber(schedule.getJobNumber());
        jobBoardSchedule.setJobDescription(schedule.getJobDescription());
        jobBoardSchedule.setPostDescription(schedule.getPostDescription());
        jobBoardSchedule.setWorkDate(schedule.getWorkDate());
        jobBoardSchedule.setInTime(schedule.getInTime());
        jobBoardSchedule.setOutTime(schedule.getOutTime());
        jobBoardSchedule.setHours(schedule.getHours());
        jobBoardSchedule.setCellID(schedule.getCellId());
        jobBoardSchedule.setScheduleDetailsId(schedule.getScheduleDetailsId());
        jobBoardSchedule.setDateChanged(schedule.getDateChanged());
        jobBoardSchedule.setEmployeeName(schedule.getEmployeeName());
        jobBoardSchedule.setPostingID(schedule.getJobBoardPostingID());
        jobBoardSchedule.setPostingStatus(schedule.getJobBoardPostingStatus());
        jobBoardSchedule.setPostedByEmployeeNumber(schedule.getJobBoardPostedByEmployeeNumber());
        return jobBoardSchedule;
    }
}
