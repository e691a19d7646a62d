/*
 * Gathers the values of one row of the request list, set one by one through setters rather than
 * parsed from JSON, and writes them all as a content provider row. The class has setters but no
 * getters; buildOperation is the only reader of its fields.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

/**
 * The summary row of a time off request that the request list shows (built by the processor).
 */
public class TimeOffRequestGroupBy extends BaseEntity {
    private int TimeOffRequestID;
    private int EmployeeNumber;
    private int Status;
    private String DateRange;
    private String ReasonDescription;
    private float Hours;
    private String WorkDate;
    private boolean CanUpdate;
    private boolean CanCancel;
    private int CreatedBy;

    /**
     * Writes every field, including the defaults 0, false and null for any setter that was never
     * called.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("TimeOffRequestID", TimeOffRequestID)
                .withValue("EmployeeNumber", EmployeeNumber)
                .withValue("Status", Status)
                .withValue("DateRange", DateRange)
                .withValue("ReasonDescription", ReasonDescription)
                .withValue("Hours", Hours)
                .withValue("WorkDate", WorkDate)
                .withValue("CanUpdate", CanUpdate)
                .withValue("CanCancel", CanCancel)
                .withValue("CreatedBy", CreatedBy);
    }

    @Override
    public String[] getIdentifier() {
        // Two parts, request ID then employee number, so the same request ID with another employee
        // number is a different row; for example, request 42 of employee 7 gives {"42", "7"}.
        return new String[]{String.valueOf(TimeOffRequestID), String.valueOf(EmployeeNumber)};
    }

    public void setTimeOffRequestID(int timeOffRequestID) {
        TimeOffRequestID = timeOffRequestID;
    }

    public void setEmployeeNumber(int employeeNumber) {
        EmployeeNumber = employeeNumber;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setDateRange(String dateRange) {
        DateRange = dateRange;
    }

    public void setReasonDescription(String reasonDescription) {
        ReasonDescription = reasonDescription;
    }

    public void setHours(float hours) {
        Hours = hours;
    }

    public void setWorkDate(String workDate) {
        WorkDate = workDate;
    }

    public void setCanUpdate(boolean canUpdate) {
        CanUpdate = canUpdate;
    }

    public void setCanCancel(boolean canCancel) {
        CanCancel = canCancel;
    }

    public void setCreatedBy(int createdBy) {
        CreatedBy = createdBy;
    }
}
