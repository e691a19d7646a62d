/*
 * Holds one row of an employee's timekeeping summary: regular, overtime and doubletime hours, pay
 * rates and dollar amounts for one job, work date and paycheck description. Gson fills it from the
 * service, and buildOperation writes it to a local table through BaseEntity. The work date arrives
 * as a string and is converted on the way out, to milliseconds for storage and to a DATE_LIST
 * string for searching. That string is also part of the summary key, which serves as the row
 * identifier.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeFormat;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

/**
 * Timekeeping employee summary
 */
public class TImekeepingSummaryEmployeeRecord
        extends BaseEntity {
    @SerializedName("CategoriesDetailID") private int categoriesDetailId;
    /**
     * Hours are boxed Floats, so a missing JSON property leaves them null rather than 0.
     */
    @SerializedName("Hours") private Float hours;
    @SerializedName("JobDescription") private String jobDescription;
    @SerializedName("EmployeeNumber") private String employeeNumber;
    @SerializedName("JobNumber") private String jobNumber;
    /**
     * buildOperation and getSummaryKey pass this through formatDateIntoMillis rather than use the
     * string directly.
     */
    @SerializedName("WorkDate") private String workDate;
    @SerializedName("DoubletimeHours") private Float doubletimeHours;
    @SerializedName("OvertimeHours") private Float overtimeHours;
    @SerializedName("RegularHours") private Float regularHours;
    /**
     * Pay rates stay strings as received and are stored unchanged.
     */
    @SerializedName("OvertimePayRate") private String overtimePayRate;
    @SerializedName("PayRate") private String payRate;
    @SerializedName("DoubletimePayRate") private String doubletimePayRate;
    @SerializedName("PayCheckDescription") private String paycheckDescription;
    /**
     * Dollar amounts are primitive doubles and read 0 when absent; the setters below take ints,
     * which widen to double.
     */
    @SerializedName("RegularDollars") private double regularDollars;
    @SerializedName("OvertimeDollars") private double overtimeDollars;
    @SerializedName("DoubletimeDollars") private double doubletimeDollars;

    public void setDoubletimeDollars(int doubleTimeDollars) {
        this.doubletimeDollars = doubleTimeDollars;
    }

    public void setDoubletimeDollars(String doubletimeDollars) {
        this.doubletimePayRate = doubletimeDollars;
    }

    /**
     * Writes each field under its column name. workDate goes in as milliseconds from
     * formatDateIntoMillis, not as the received string, and searchableWorkDate holds the same
     * instant formatted with DATE_LIST. summaryKey is recomputed here, so it matches the field
     * values at the moment the operation is built, and hashCode comes from BaseEntity.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("jobDescription", getJobDescription())
                .withValue("jobNumber", getJobNumber())
                .withValue("paycheckDescription", getPaycheckDescription())
                .withValue("employeeNumber", getEmployeeNumber())
                .withValue("workDate", DateTimeHelper.formatDateIntoMillis(workDate))
                .withValue("hours", getHours())
                .withValue("doubleTimeHours", getDoubletimeHours())
                .withValue("overtimeHours", getOvertimeHours())
                .withValue("regularHours", getRegularHours())
                .withValue("payRate", getPayRate())
                .withValue("categoryDetailID", getCategoriesDetailId())
                .withValue("searchableWorkDate",
                        DateTimeFormat.get(DateTimeFormat.DATE_LIST, DateTimeHelper
                                .formatDateIntoMillis(workDate)))
                .withValue("doubleTimeDollars", getDoubletimeDollars())
                .withValue("overtimeDollars", getOvertimeDollars())
                .withValue("regularDollars", getRegularDollars())
                .withValue("doubleTimePayRate", getDoubletimePayRate())
                .withValue("overtimePayRate", getOvertimePayRate())
                .withValue("summaryKey", getSummaryKey())
                .withValue("hashCode", getHashCode());
    }

    public int getCategoriesDetailId() {
        return categoriesDetailId;
    }

    public double getDoubletimeDollars() {
        return doubletimeDollars;
    }

    public Float getDoubletimeHours() {
        return doubletimeHours;
    }

    public String getDoubletimePayRate() {
        return doubletimePayRate;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public Float getHours() {
        return hours;
    }

    /**
     * Uses the summary key alone, so two records with the same employee, job, day, paycheck
     * description and all three hour values count as the same row.
     */
    @Override
    public String[] getIdentifier() {
        return new String[]{getSummaryKey()};
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public double getOvertimeDollars() {
        return overtimeDollars;
    }

    public Float getOvertimeHours() {
        return overtimeHours;
    }

    public String getOvertimePayRate() {
        return overtimePayRate;
    }

    public String getPayRate() {
        return payRate;
    }

    public String getPaycheckDescription() {
        return paycheckDescription;
    }

    public double getRegularDollars() {
        return regularDollars;
    }

    public Float getRegularHours() {
        return regularHours;
    }

    public String getSummaryKey() {
        return getEmployeeNumber() + getJobNumber() + DateTimeFormat
                .get(DateTimeFormat.DATE_LIST, DateTimeHelper
                        .formatDateIntoMillis(workDate))
                + getPaycheckDescription() + getRegularHours()
                .toString() + getOvertimeHours()
                .toString() + getDoubletimeHours()
                .toString();
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setCategoriesDetailId(int categoriesDetailId) {
        this.categoriesDetailId = categoriesDetailId;
    }

    public void setDoubletimeHours(Float doubletimeHours) {
        this.doubletimeHours = doubletimeHours;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setHours(Float hours) {
        this.hours = hours;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setOvertimeDollars(int overtimeDollars) {
        this.overtimeDollars = overtimeDollars;
    }

    public void setOvertimeHours(Float overtimeHours) {
        this.overtimeHours = overtimeHours;
    }

    public void setOvertimePayRate(String overtimePayRate) {
        this.overtimePayRate = overtimePayRate;
    }

    public void setPayRate(String payRate) {
        this.payRate = payRate;
    }

    public void setPaycheckDescription(String paycheckDescription) {
        this.paycheckDescription = paycheckDescription;
    }

    public void setRegularDollars(int regularDollars) {
        this.regularDollars = regularDollars;
    }

    public void setRegularHours(Float regularHours) {
        this.regularHours = regularHours;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }
}
