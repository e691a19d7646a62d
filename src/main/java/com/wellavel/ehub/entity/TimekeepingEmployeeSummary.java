/*
 * Holds one employee's timekeeping totals as Gson fills them from JSON keyed EmployeeName,
 * TotalHours and so on, and copies them into a ContentProviderOperation through buildOperation,
 * the BaseEntity hook it overrides. Every value passes through unchanged except the name, which
 * goes through ToolKit.removeNumberFromName first. getIdentifier supplies the employee number as
 * this record's key.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.ToolKit;

public class TimekeepingEmployeeSummary extends BaseEntity {

    @SerializedName("EmployeeName") private String employeeName;
    @SerializedName("EmployeeNumber") private String employeeNumber;
    /**
     * Kept as the raw JSON string rather than a boolean, and written out under the different key
     * isBorrowedEmployee.
     */
    @SerializedName("IsBorrowedEmp") private String isBorrowedEmp;
    @SerializedName("TotalApproved") private int totalApproved;
    @SerializedName("TotalDenied") private int totalDenied;
    /**
     * Hours may be fractional, so this is a float, while the approved, denied, pending and job
     * counts are ints that stay 0 when the JSON omits them.
     */
    @SerializedName("TotalHours") private float totalHours;
    @SerializedName("TotalJobs") private int totalJobs;
    @SerializedName("TotalPending") private int totalPending;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        // These column keys are separate from the JSON keys, so renaming one side does not rename
        // the other; a change to the target columns must be made here.
        builder.withValue("employeeName", ToolKit.removeNumberFromName(getEmployeeName()))
                .withValue("employeeNumber", getEmployeeNumber())
                .withValue("isBorrowedEmployee", getIsBorrowedEmp())
                .withValue("totalApproved", getTotalApproved())
                .withValue("totalDenied", getTotalDenied())
                .withValue("totalPending", getTotalPending())
                .withValue("totalHours", getTotalHours())
                .withValue("totalJobs", getTotalJobs());
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    @Override
    public String[] getIdentifier() {
        return new String[]{employeeNumber};
    }

    public String getIsBorrowedEmp() {
        return isBorrowedEmp;
    }

    public int getTotalApproved() {
        return totalApproved;
    }

    public int getTotalDenied() {
        return totalDenied;
    }

    public float getTotalHours() {
        return totalHours;
    }

    public int getTotalJobs() {
        return totalJobs;
    }

    public int getTotalPending() {
        return totalPending;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setIsBorrowedEmp(String isBorrowedEmp) {
        this.isBorrowedEmp = isBorrowedEmp;
    }

    public void setTotalApproved(int totalApproved) {
        this.totalApproved = totalApproved;
    }

    public void setTotalDenied(int totalDenied) {
        this.totalDenied = totalDenied;
    }

    public void setTotalHours(float totalHours) {
        this.totalHours = totalHours;
    }

    public void setTotalJobs(int totalJobs) {
        this.totalJobs = totalJobs;
    }

    public void setTotalPending(int totalPending) {
        this.totalPending = totalPending;
    }
}
