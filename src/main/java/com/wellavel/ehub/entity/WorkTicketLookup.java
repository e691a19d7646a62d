/*
 * A flat work-ticket row for lists and search, built four ways: Gson fills it from JSON via
 * @SerializedName keys, microorm maps it from database columns via @Column, it can be copied from
 * a full WorkTicket, and it can be rebuilt from a Parcel. buildOperation writes it back as
 * content-provider column values and derives some values on the way. These are the default status
 * id, the renamed status description, the schedule offset and the searchable date. The Parcel
 * constructor and writeToParcel share one fixed field order that must stay in step.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

import org.chalup.microorm.annotations.Column;

public class WorkTicketLookup extends BaseEntity implements Parcelable {
    /**
     * Required by Parcelable. It hands each Parcel to the protected Parcel constructor so that
     * field order is kept in one place.
     */
    public static final Creator<WorkTicketLookup> CREATOR = new Creator<WorkTicketLookup>() {
        @Override
        public WorkTicketLookup createFromParcel(Parcel in) {
            return new WorkTicketLookup(in);
        }

        @Override
        public WorkTicketLookup[] newArray(int size) {
            return new WorkTicketLookup[size];
        }
    };

    /**
     * The Gson key and the field name are both StatusDesc, but the database column is
     * statusDescription. buildOperation stores "Completed" in that column when the value is
     * "Done".
     */
    @SerializedName("StatusDesc")
    @Column("statusDescription")
    private String StatusDesc;

    @SerializedName("CrewDesc")
    @Column("crewDescription")
    private String crewDescription;

    @SerializedName("EndTime")
    @Column("endTime")
    private String endTime;

    @Column("endTimeOffset")
    private String endTimeOffset;

    @SerializedName("HasSignatures")
    @Column("hasSignatures")
    private boolean hasSignatures;

    @SerializedName("Hold")
    @Column("hold")
    private String hold;

    @SerializedName("JobDescription")
    @Column("jobDescription")
    private String jobDescription;

    @SerializedName("JobNumber")
    @Column("jobNumber")
    private String jobNumber;

    @SerializedName("ScheduleDate")
    @Column("scheduleDate")
    private String scheduleDate;

    @Column("scheduleDateOffset")
    private String scheduleDateOffset;

    /**
     * Has no JSON key. It is derived from scheduleDate in DateTimeFormat.DATE_LIST form, both in
     * the WorkTicket constructor and again in buildOperation.
     */
    @Column("searchablescheduledate")
    private String searchableScheduleDate;//schedule date formatted for searching

    @SerializedName("StartTime")
    @Column("startTime")
    private String startTime;

    @Column("startTimeOffset")
    private String startTimeOffset;

    @SerializedName("StatusID")
    @Column("statusId")
    private String statusId;

    @SerializedName("TaskName")
    @Column("taskName")
    private String taskName;

    @SerializedName("TicketNumber")
    @Column("ticketNumber")
    private String ticketNumber;

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field on one side without the other shifts every later value. hasSignatures travels as a
     * byte, and any nonzero byte reads as true.
     */
    protected WorkTicketLookup(Parcel in) {
        taskName = in.readString();
        jobNumber = in.readString();
        jobDescription = in.readString();
        scheduleDate = in.readString();
        scheduleDateOffset = in.readString();
        startTime = in.readString();
        startTimeOffset = in.readString();
        ticketNumber = in.readString();
        endTime = in.readString();
        endTimeOffset = in.readString();
        crewDescription = in.readString();
        statusId = in.readString();
        hold = in.readString();
        StatusDesc = in.readString();
        hasSignatures = in.readByte() != 0;
        searchableScheduleDate = in.readString();
    }

    /**
     * Copies the list fields from a full ticket. Signature file ids are reduced to one flag, and
     * the searchable date is derived from the schedule date.
     */
    public WorkTicketLookup(WorkTicket ticket) {
        taskName = ticket.getTaskName();
        jobNumber = ticket.getJobNumber();
        jobDescription = ticket.getJobDescription();
        scheduleDate = ticket.getScheduleDate();
        scheduleDateOffset = ticket.getScheduleDateOffset();
        startTime = ticket.getStartTime();
        startTimeOffset = ticket.getStartTimeOffset();
        ticketNumber = ticket.getTicketNumber();
        endTime = ticket.getEndTime();
        endTimeOffset = ticket.getEndTimeOffset();
        crewDescription = ticket.getCrewDescription();
        statusId = ticket.getStatusId();
        hold = ticket.getHold();
        StatusDesc = ticket.getStatusDesc();
        // True when at least one signature file id is non-empty; TextUtils.isEmpty counts both
        // null and "" as empty. For example, primary "" and secondary "abc" gives !(true &&
        // false), which is true.
        hasSignatures = !(TextUtils.isEmpty(ticket.getPrimarySignatureFileId())
                && TextUtils.isEmpty(ticket.getSecondarySignatureFileId()));
        // Converts the schedule date to millis and formats it as DATE_LIST using the offset parsed
        // from that same date string.
        searchableScheduleDate = DateTimeFormat.get(DateTimeFormat.DATE_LIST,
                DateTimeHelper.formatDateIntoMillis(ticket.getScheduleDate()),
                DateTimeHelper.getOffset(ticket.getScheduleDate()));
    }

    /**
     * Leaves every field null or false, to be filled later by setters or by field mapping.
     */
    public WorkTicketLookup() {
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        // A null status id is stored as "0", never as null.
        String status = getStatusId() == null ? "0" : getStatusId();
        String statusDescription = getStatusDesc();
        // The match ignores case, so "DONE" or "done" also becomes "Completed". Any other value,
        // including null, passes through unchanged.
        if (getStatusDesc() != null && getStatusDesc().equalsIgnoreCase("Done")) {
            statusDescription = "Completed";
        }
        // Overwrites the object's own scheduleDateOffset with one derived from scheduleDate, so
        // calling buildOperation mutates this instance. The searchable date below reads this fresh
        // offset through getScheduleDateOffset().
        setScheduleDateOffset(DateTimeHelper.getOffset(scheduleDate));

        // The searchablescheduledate value is recomputed here, not taken from the field. The
        // hashCode column gets getHashCode() from the base class.
        builder.withValue("ticketNumber", ticketNumber)
                .withValue("scheduleDate", scheduleDate)
                .withValue("scheduleDateOffset", DateTimeHelper.getOffset(scheduleDate))
                .withValue("searchablescheduledate", DateTimeFormat.get(DateTimeFormat
                                .DATE_LIST,
                        DateTimeHelper.formatDateIntoMillis(scheduleDate), getScheduleDateOffset()))
                .withValue("startTime", startTime)
                .withValue("startTimeOffset", startTimeOffset)
                .withValue("jobDescription", jobDescription)
                .withValue("taskName", taskName)
                .withValue("crewDescription", crewDescription)
                .withValue("statusId", status)
                .withValue("statusDescription", statusDescription)
                .withValue("hold", hold)
                .withValue("jobNumber", jobNumber)
                .withValue("endTime", endTime)
                .withValue("endTimeOffset", endTimeOffset)
                .withValue("hasSignatures", hasSignatures)
                .withValue("hashCode", getHashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCrewDescription() {
        return crewDescription;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getEndTimeOffset() {
        return endTimeOffset;
    }

    public String getHold() {
        return hold;
    }

    /**
     * The ticket number alone is the identifying key, returned as a one-element array.
     */
    @Override
    public String[] getIdentifier() {
        return new String[]{ticketNumber};
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public String getScheduleDateOffset() {
        return scheduleDateOffset;
    }

    public String getSearchableScheduleDate() {
        return searchableScheduleDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartTimeOffset() {
        return startTimeOffset;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public String getStatusId() {
        return statusId;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public boolean hasSignatures() {
        return hasSignatures;
    }

    public void setCrewDescription(String crewDescription) {
        this.crewDescription = crewDescription;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndTimeOffset(String endTimeOffset) {
        this.endTimeOffset = endTimeOffset;
    }

    public void setHasSignatures(boolean hasSignatures) {
        this.hasSignatures = hasSignatures;
    }

    public void setHold(String hold) {
        this.hold = hold;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setScheduleDateOffset(String scheduleDateOffset) {
        this.scheduleDateOffset = scheduleDateOffset;
    }

    public void setSearchableScheduleDate(String searchableScheduleDate) {
        this.searchableScheduleDate = searchableScheduleDate;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartTimeOffset(String startTimeOffset) {
        this.startTimeOffset = startTimeOffset;
    }

    public void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    /**
     * Must mirror the read order of the Parcel constructor field by field. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskName);
        dest.writeString(jobNumber);
        dest.writeString(jobDescription);
        dest.writeString(scheduleDate);
        dest.writeString(scheduleDateOffset);
        dest.writeString(startTime);
        dest.writeString(startTimeOffset);
        dest.writeString(ticketNumber);
        dest.writeString(endTime);
        dest.writeString(endTimeOffset);
        dest.writeString(crewDescription);
        dest.writeString(statusId);
        dest.writeString(hold);
        dest.writeString(StatusDesc);
        // Stores the boolean as 1 or 0, which the reader turns back with != 0.
        dest.writeByte((byte) (hasSignatures ? 1 : 0));
        dest.writeString(searchableScheduleDate);
    }
}
