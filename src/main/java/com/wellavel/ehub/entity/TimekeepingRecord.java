/*
 * Holds one timekeeping entry from a JSON service and moves it along three paths. Gson fills the
 * annotated fields from response keys. writeToParcel and the Parcel constructor let the record
 * cross Android component boundaries as a Parcelable. buildOperation copies a chosen subset of
 * fields, some reformatted, into a ContentProviderOperation builder. getIdentifier exposes
 * tkHoursId through the BaseEntity contract. The copy constructor and the two Parcel methods list
 * every field by hand, so each new field has to be added to all three.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.ToolKit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Setters do no validation: they store whatever they are given, including null for every String
 * and boxed field.
 */
public class TimekeepingRecord extends BaseEntity implements Parcelable {

    @SerializedName("IsMyJob") private            boolean isMyJob;
    @SerializedName("IsMyEmployee") private       boolean isMyEmployee;
    /**
     * Kept as the raw service string; buildOperation never stores it verbatim but passes it
     * through DateTimeHelper to derive three columns.
     */
    @SerializedName("WorkDate") private           String  workDate;
    @SerializedName("JobNumber") private          String  jobNumber;
    @SerializedName("JobDescription") private     String  jobDescription;
    @SerializedName("AllowMultiPunch") private    boolean allowMultiPunch;
    @SerializedName("AllowRestBreaks") private    boolean allowRestBreaks;
    @SerializedName("AllowOnDutyMeals") private   boolean allowOnDutyMeals;
    @SerializedName("WorkTicketNumber") private   String  workTicketNumber;
    @SerializedName("EmployeeNumber") private     String  employeeNumber;
    @SerializedName("EmployeeName") private       String  employeeName;
    /**
     * A primitive int, so an absent or JSON-null value stays 0, unlike the boxed Integer ids
     * further down, which stay null.
     */
    @SerializedName("CategoriesDetailID") private int     categoriesDetailId;
    @SerializedName("TimesheetDescription")
    private String       timesheetDescription;
    /**
     * inTime and outTime are stored and sent to the operation as the raw strings, with no
     * conversion, unlike workDate.
     */
    @SerializedName("InTime") private             String  inTime;
    @SerializedName("OutTime") private            String  outTime;
    @SerializedName("PayRate") private            String  payRate;
    @SerializedName("HasSpecialPayRate") private  boolean hasSpecialPayRate;
    @SerializedName("RecordTypeID") private       int     recordTypeId;
    @SerializedName("Reviewed") private           boolean reviewed;
    @SerializedName("NewRecord") private          boolean newRecord;
    @SerializedName("Notes") private              String  notes;
    @SerializedName("ReasonDeniedNotes")
    private String       reasonDeniedNotes;
    @SerializedName("ChangeReasonID") private     int     changeReasonId;
    @SerializedName("ChangeReasonDescription")
    private String       changeReasonDescription;
    @SerializedName("SubmittedDate") private      String  submittedDate;

    @SerializedName("ApprovedDate") private String approvedDate;
    @SerializedName("Paid") private         boolean paid;
    @SerializedName("Locked") private       boolean locked;
    @SerializedName("StatusDesc") private   String  statusDescription;
    @SerializedName("HasHistory") private   boolean hasHistory;
    @SerializedName("HasException") private boolean hasException;
    @SerializedName("ExceptionDescription")
    private String exceptionDescription;

    /**
     * Boxed Integer fields such as this one can be null, and a caller that unboxes the getter
     * result must handle that.
     */
    @SerializedName("SubmittedByEENumber")
    private Integer submittedByEmployeeNumber;

    private String timeZoneOffset;
    @SerializedName("ApprovedByEENumber")
    private Integer approvedByEmployeeNumber;
    @SerializedName("ReasonDeniedID")
    private Integer reasonDeniedId;

    @SerializedName("TKHoursID")
    private Integer tkHoursId;
    @SerializedName("HistoryParentID")
    private Integer historyParentId;
    @SerializedName("LastHistoryID")
    private Integer lastHistoryId;

    @SerializedName("CategoryID")
    private Integer categoryId;

    /**
     * Hours and Lunch are boxed Float, so a missing value is null, and writeValue/readValue keep
     * that null across a Parcel round trip.
     */
    @SerializedName("Hours")
    private Float hours;
    @SerializedName("Lunch")
    private Float lunch;

    @SerializedName("TimeLocked")
    private boolean timeLocked;

    @SerializedName("ReviewedByOtherUser")
    private boolean reviewedByOtherUser;
    @SerializedName("ReviewerName") private String reviewerName;


    /**
     * Copies each field declared in this class one at a time. All of them are primitives, Strings
     * or boxed numbers, which are immutable, so later edits to the copy never reach the source. A
     * field left out here would silently hold its default in every copy. A null argument throws
     * NullPointerException at the first getter call.
     */
    public TimekeepingRecord(TimekeepingRecord clone) {
        this.isMyJob = clone.isMyJob();
        this.isMyEmployee = clone.isMyEmployee();
        this.setWorkDate ( clone.getWorkDate());
        this.setTimeZoneOffset( clone.getTimeZoneOffset());
        this.jobNumber = clone.getJobNumber();
        this.jobDescription = clone.getJobDescription();
        this.workTicketNumber = clone.getWorkTicketNumber();
        this.employeeNumber = clone.getEmployeeNumber();
        this.employeeName = clone.getEmployeeName();
        this.categoriesDetailId = clone.getCategoriesDetailId();
        this.timesheetDescription = clone.getTimesheetDescription();
        this.hours = clone.getHours();
        this.inTime = clone.getInTime();
        this.outTime = clone.getOutTime();
        this.lunch = clone.getLunch();
        this.payRate = clone.getPayRate();
        this.hasSpecialPayRate = clone.hasSpecialPayRate();
        this.recordTypeId = clone.getRecordTypeId();
        this.tkHoursId = clone.getTkHoursId();
        this.reviewed = clone.isReviewed();
        this.reviewedByOtherUser = clone.getReviewedByOtherUser();
        this.reviewerName =  clone.getReviewerName();
        this.newRecord = clone.isNewRecord();
        this.notes = clone.getNotes();
        this.reasonDeniedNotes = clone.getReasonDeniedNotes();
        this.categoryId = clone.getCategoryId();
        this.changeReasonId = clone.getChangeReasonId();
        this.changeReasonDescription = clone.getChangeReasonDescription();
        this.submittedByEmployeeNumber = clone.getSubmittedByEmployeeNumber();
        this.submittedDate = clone.getSubmittedDate();
        this.approvedByEmployeeNumber = clone.getApprovedByEmployeeNumber();
        this.approvedDate = clone.getApprovedDate();
        this.reasonDeniedId = clone.getReasonDeniedId();
        this.historyParentId = clone.getHistoryParentId();
        this.lastHistoryId = clone.getLastHistoryId();
        this.paid = clone.isPaid();
        this.locked = clone.isLocked();
        this.statusDescription = clone.getStatusDescription();
        this.hasHistory = clone.hasHistory();
        this.hasException = clone.hasException();
        this.exceptionDescription = clone.getExceptionDescription();
        this.allowMultiPunch = clone.getAllowMultipunch();
        this.allowRestBreaks = clone.getAllowRestBreaks();
        this.allowOnDutyMeals = clone.getAllowOnDutyMeals();
        this.timeLocked = clone.isTimeLocked();
    }

    /**
     * Gson uses a no-arg constructor when one exists, so the field defaults come from here rather
     * than from an allocation that bypasses constructors.
     */
    public TimekeepingRecord() {

    }

    /**
     * Reads must follow writeToParcel exactly in order and type, since a Parcel has no field
     * names. Inserting or reordering a field on one side only shifts every later value.
     */
    protected TimekeepingRecord(Parcel in) {
        // Each boolean travels as one byte, 1 for true, and any non-zero byte reads back as true.
        isMyJob = in.readByte() != 0;
        isMyEmployee = in.readByte() != 0;
        workDate = in.readString();
        jobNumber = in.readString();
        jobDescription = in.readString();
        allowMultiPunch = in.readByte() != 0;
        allowRestBreaks = in.readByte() != 0;
        allowOnDutyMeals = in.readByte() != 0;
        workTicketNumber = in.readString();
        employeeNumber = in.readString();
        employeeName = in.readString();
        categoriesDetailId = in.readInt();
        timesheetDescription = in.readString();
        inTime = in.readString();
        outTime = in.readString();
        payRate = in.readString();
        hasSpecialPayRate = in.readByte() != 0;
        recordTypeId = in.readInt();
        reviewed = in.readByte() != 0;
        newRecord = in.readByte() != 0;
        notes = in.readString();
        reasonDeniedNotes = in.readString();
        changeReasonId = in.readInt();
        changeReasonDescription = in.readString();
        submittedDate = in.readString();
        approvedDate = in.readString();
        paid = in.readByte() != 0;
        locked = in.readByte() != 0;
        statusDescription = in.readString();
        hasHistory = in.readByte() != 0;
        hasException = in.readByte() != 0;
        exceptionDescription = in.readString();
        timeZoneOffset = in.readString();
        // These three were written with writeInt, with null written as -1, so they always come
        // back non-null: a sender holding null yields -1, which autoboxing stores as Integer -1.
        submittedByEmployeeNumber = in.readInt();
        tkHoursId = in.readInt();
        historyParentId = in.readInt();
        timeLocked = in.readByte() != 0;
        reviewedByOtherUser = in.readByte() != 0;
        reviewerName = in.readString();
        // readValue reads the type tag that writeValue wrote, so a null is restored as null. The
        // cast throws ClassCastException if the value at this position has another type, which is
        // what happens when the read and write orders drift apart.
        hours = (Float) in.readValue(Float.class.getClassLoader());
        lunch = (Float) in.readValue(Float.class.getClassLoader());
        categoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        lastHistoryId = (Integer) in.readValue(Integer.class.getClassLoader());
        approvedByEmployeeNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        reasonDeniedId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Parcelable requires this public static CREATOR. The framework calls createFromParcel to
     * rebuild a record, and newArray when it unparcels arrays of records.
     */
    public static final Creator<TimekeepingRecord> CREATOR = new Creator<TimekeepingRecord>() {
        @Override
        public TimekeepingRecord createFromParcel(Parcel in) {
            return new TimekeepingRecord(in);
        }

        @Override
        public TimekeepingRecord[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller then fills.
            return new TimekeepingRecord[size];
        }
    };

    public boolean isMyEmployee() {
        return isMyEmployee;
    }

    public void setMyEmployee(boolean myEmployee) {
        isMyEmployee = myEmployee;
    }
    public String getSubmittedDate() {
        return submittedDate;
    }

    public void setSubmittedDate(String submittedDate) {
        this.submittedDate = submittedDate;
    }

    public String getApprovedDate() {
        return approvedDate;
    }

    public void setApprovedDate(String approvedDate) {
        this.approvedDate = approvedDate;
    }
    public boolean isMyJob() {
        return isMyJob;
    }

    public void setMyJob(boolean myJob) {
        isMyJob = myJob;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public boolean getAllowMultipunch() {
        return allowMultiPunch;
    }

    public void setAllowMultiPunch(boolean allowMultiPunch) {
        this.allowMultiPunch = allowMultiPunch;
    }

    public boolean getAllowRestBreaks() {
        return allowRestBreaks;
    }

    public void setAllowRestBreaks(boolean allowRestBreaks) {
        this.allowRestBreaks = allowRestBreaks;
    }

    public boolean getAllowOnDutyMeals() {
        return allowOnDutyMeals;
    }

    public void setAllowOnDutyMeals(boolean allowOnDutyMeals) {
        this.allowOnDutyMeals = allowOnDutyMeals;
    }

    public String getWorkTicketNumber() {
        return workTicketNumber;
    }

    public void setWorkTicketNumber(String workTicketNumber) {
        this.workTicketNumber = workTicketNumber;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }



    public String getTimesheetDescription() {
        return timesheetDescription;
    }

    public void setTimesheetDescription(String timesheetDescription) {
        this.timesheetDescription = timesheetDescription;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getPayRate() {
        return payRate;
    }

    public void setPayRate(String payRate) {
        this.payRate = payRate;
    }

    public boolean hasSpecialPayRate() {
        return hasSpecialPayRate;
    }

    public void setHasSpecialPayRate(boolean hasSpecialPayRate) {
        this.hasSpecialPayRate = hasSpecialPayRate;
    }

    public boolean isReviewed() {
        return reviewed;
    }

    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    public boolean getReviewedByOtherUser() {
        return reviewedByOtherUser;
    }

    public void setReviewedByOtherUser(boolean reviewedByOtherUser) {
        this.reviewedByOtherUser = reviewedByOtherUser;
    }

    public String getReviewerName(){
        return this.reviewerName;
    }

    public void setReviewerName(String reviewerName){
         this.reviewerName = reviewerName ;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getStatusDescription() {
        return statusDescription;
    }

    public void setStatusDescription(String statusDescription) {
        this.statusDescription = statusDescription;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isPaid() {
        return paid;
    }
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /**
     * May return null, and unboxing the result to a float without a check throws
     * NullPointerException.
     */
    public Float getHours() {
        return hours;
    }

    public void setHours(Float hours) {
        this.hours = hours;
    }

    public Float getLunch() {
        return lunch;
    }

    public void setLunch(Float lunch) {
        this.lunch = lunch;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public int getRecordTypeId() {
        return recordTypeId;
    }

    public void setRecordTypeId(int recordTypeId) {
        this.recordTypeId = recordTypeId;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public Integer getSubmittedByEmployeeNumber() {
        return submittedByEmployeeNumber;
    }

    public void setSubmittedByEmployeeNumber(Integer submittedByEmployeeNumber) {
        this.submittedByEmployeeNumber = submittedByEmployeeNumber;
    }

    public Integer getApprovedByEmployeeNumber() {
        return approvedByEmployeeNumber;
    }

    public void setApprovedByEmployeeNumber(Integer approvedByEmployeeNumber) {
        this.approvedByEmployeeNumber = approvedByEmployeeNumber;
    }

    public String getReasonDeniedNotes() {
        return reasonDeniedNotes;
    }

    public void setReasonDeniedNotes(String reasonDeniedNotes) {
        this.reasonDeniedNotes = reasonDeniedNotes;
    }

    public Integer getReasonDeniedId() {
        return reasonDeniedId;
    }

    public void setReasonDeniedId(Integer reasonDeniedId) {
        this.reasonDeniedId = reasonDeniedId;
    }

    public Integer getHistoryParentId() {
        return historyParentId;
    }

    public void setHistoryParentId(Integer historyParentId) {
        this.historyParentId = historyParentId;
    }

    public Integer getLastHistoryId() {
        return lastHistoryId;
    }

    public void setLastHistoryId(Integer lastHistoryId) {
        this.lastHistoryId = lastHistoryId;
    }

    public Integer getTkHoursId() {
        return tkHoursId;
    }

    public void setTkHoursId(Integer tkHoursId) {
        this.tkHoursId = tkHoursId;
    }

    public boolean hasHistory() {
        return hasHistory;
    }

    public void setHasHistory(boolean hasHistory) {
        this.hasHistory = hasHistory;
    }

    public int getChangeReasonId() {
        return changeReasonId;
    }

    public void setChangeReasonId(int changeReasonId) {
        this.changeReasonId = changeReasonId;
    }

    public void setHasException(boolean hasException) {
        this.hasException = hasException;
    }

    public boolean hasException() {
        return hasException;
    }

    public String getExceptionDescription() {
        return exceptionDescription;
    }

    public void setExceptionDescription(String exceptionDescription) {
        this.exceptionDescription = exceptionDescription;
    }

    public int getCategoriesDetailId() {
        return categoriesDetailId;
    }

    public void setCategoriesDetailId(int categoriesDetailId) {
        this.categoriesDetailId = categoriesDetailId;
    }

    public String getChangeReasonDescription() {
        return changeReasonDescription;
    }

    public void setChangeReasonDescription(String changeReasonDescription) {
        this.changeReasonDescription = changeReasonDescription;
    }

    public boolean isTimeLocked() {
        return timeLocked;
    }

    public void setTimeLocked(boolean timeLocked) {
        this.timeLocked = timeLocked;
    }

    @Override
    public String[] getIdentifier() {
        // String.valueOf receives an Integer here, so the Object overload runs. For example,
        // tkHoursId 42 gives {"42"}, and a null tkHoursId gives {"null"} rather than an exception.
        return new String[]{String.valueOf(tkHoursId)};
    }

    @Override
    public void
            buildOperation(ContentProviderOperation.Builder operation) {
        // Writes a fixed set of columns. payRate, hasSpecialPayRate, timesheetDescription,
        // newRecord, reasonDeniedNotes, submittedDate, approvedDate, hasHistory and reasonDeniedId
        // are not sent, so any new column needs its own withValue line. Some column names differ
        // from the field names, such as isReviewed for reviewed and categoryDetailId for
        // categoriesDetailId. The workDate, searchableWorkDate and timeZoneOffset columns are all
        // derived from the workDate string through DateTimeHelper, and searchableWorkDate formats
        // the same formatDateIntoMillis result with DATE_LIST. Employee name and job description
        // are stored after removeNumberFromName.
        operation
                .withValue("isReviewed", isReviewed())
                .withValue("statusDescription", getStatusDescription())
                .withValue("employeeName", removeNumberFromName(getEmployeeName()))
                .withValue("employeeNumber", getEmployeeNumber())
                .withValue("jobDescription", removeNumberFromName(getJobDescription()))
                .withValue("allowMultiPunch", getAllowMultipunch())
                .withValue("allowRestBreaks", getAllowRestBreaks())
                .withValue("allowOnDutyMeals", getAllowOnDutyMeals())
                .withValue("jobNumber", getJobNumber())
                .withValue("isMyJob", isMyJob())
                .withValue("isPaid", isPaid())
                .withValue("isLocked", isLocked())
                .withValue("workTicketNumber", getWorkTicketNumber())
                .withValue("categoryId", getCategoryId())
                .withValue("workDate", DateTimeHelper.formatDateIntoMillis(workDate))
                .withValue("searchableWorkDate", DateTimeFormat.get(DateTimeFormat.DATE_LIST, DateTimeHelper.formatDateIntoMillis(workDate)))
                .withValue("timeZoneOffset", DateTimeHelper.getOffset(workDate))
                .withValue("inTime", inTime)
                .withValue("outTime", outTime)
                .withValue("lunch", getLunch())
                .withValue("hours", getHours())
                .withValue("changeReasonDescription", getChangeReasonDescription())
                .withValue("changeReasonId", getChangeReasonId())
                .withValue("notes", getNotes())
                .withValue("hasException", hasException())
                .withValue("exceptionDescription", getExceptionDescription())
                .withValue("lastHistoryId", getLastHistoryId())
                .withValue("historyParentId", getHistoryParentId())
                .withValue("recordTypeId", getRecordTypeId())
                .withValue("tkHoursId", getTkHoursId())
                .withValue("approvedByEmployeeNumber", getApprovedByEmployeeNumber())
                .withValue("submittedByEmployeeNumber", getSubmittedByEmployeeNumber())
                .withValue("categoryId", getCategoryId())
                .withValue("categoryDetailId", getCategoriesDetailId())
                .withValue("isMyEmployee", isMyEmployee())
                .withValue("isTimeLocked", isTimeLocked())
                .withValue("reviewedByOtherUser", getReviewedByOtherUser())
                .withValue("reviewerName", getReviewerName());
    }

    /**
     * Returns name without a trailing suffix made of whitespace and a parenthesised part; for
     * example, "Crew Lead (1234)" becomes "Crew Lead". The pattern accepts any non-empty text
     * inside the brackets, not only digits. The greedy .+ lets the match start at the first " ("
     * that can reach the final ")", so "A (x) B (y)" becomes "A". A bracket with no whitespace
     * right before it, as in "Lead(12)", is left as is. When ToolKit.isValidStringCheck rejects
     * the input, it is returned unchanged.
     */
    private String removeNumberFromName(String name){
        if(ToolKit.isValidStringCheck(name)){
            //Remove the trailing " (number)" together with the space before it
            Matcher regex = Pattern.compile("\\s\\(.+\\)$").matcher(name);
            // The pattern is anchored to the end, so replaceAll removes at most one match.
            return regex.replaceAll("");
        }

        return name;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors, which matches writeToParcel: it
        // writes only strings, ints, bytes and boxed numbers.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are not written in declaration order. timeZoneOffset and the three writeInt ids
        // follow exceptionDescription, and the nullable boxed values come last. The Parcel
        // constructor must read them in exactly this sequence.
        dest.writeByte((byte) (isMyJob ? 1 : 0));
        dest.writeByte((byte) (isMyEmployee ? 1 : 0));
        dest.writeString(workDate);
        dest.writeString(jobNumber);
        dest.writeString(jobDescription);
        dest.writeByte((byte) (allowMultiPunch ? 1 : 0));
        dest.writeByte((byte) (allowRestBreaks ? 1 : 0));
        dest.writeByte((byte) (allowOnDutyMeals ? 1 : 0));
        dest.writeString(workTicketNumber);
        dest.writeString(employeeNumber);
        dest.writeString(employeeName);
        dest.writeInt(categoriesDetailId);
        dest.writeString(timesheetDescription);
        dest.writeString(inTime);
        dest.writeString(outTime);
        dest.writeString(payRate);
        dest.writeByte((byte) (hasSpecialPayRate ? 1 : 0));
        dest.writeInt(recordTypeId);
        dest.writeByte((byte) (reviewed ? 1 : 0));
        dest.writeByte((byte) (newRecord ? 1 : 0));
        dest.writeString(notes);
        dest.writeString(reasonDeniedNotes);
        dest.writeInt(changeReasonId);
        dest.writeString(changeReasonDescription);
        dest.writeString(submittedDate);
        dest.writeString(approvedDate);
        dest.writeByte((byte) (paid ? 1 : 0));
        dest.writeByte((byte) (locked ? 1 : 0));
        dest.writeString(statusDescription);
        dest.writeByte((byte) (hasHistory ? 1 : 0));
        dest.writeByte((byte) (hasException ? 1 : 0));
        dest.writeString(exceptionDescription);
        dest.writeString(timeZoneOffset);
        // These three boxed ids are flattened to int, with null written as -1, so the reader gets
        // -1 for both null and a real -1. For example, a null tkHoursId is written as -1 and
        // restored as Integer -1, after which getIdentifier yields {"-1"}.
        dest.writeInt(submittedByEmployeeNumber == null ? -1 : submittedByEmployeeNumber.intValue());
        dest.writeInt(tkHoursId == null ? -1 : tkHoursId.intValue());
        dest.writeInt(historyParentId == null ? -1 : historyParentId.intValue());
        dest.writeByte((byte) (timeLocked ? 1 : 0));
        dest.writeByte((byte) (reviewedByOtherUser? 1:0));
        dest.writeString(reviewerName);
        // writeValue tags each value with its type and encodes null, which is why these six come
        // back as null, unlike the writeInt ids above.
        dest.writeValue(hours);
        dest.writeValue(lunch);
        dest.writeValue(categoryId);
        dest.writeValue(lastHistoryId);
        dest.writeValue(approvedByEmployeeNumber);
        dest.writeValue(reasonDeniedId);
    }
}
