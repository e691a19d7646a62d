/*
 * Represents one candidate employee parsed from JSON with a list of validation results.
 * buildOperation writes it as a content provider row, and forCursor reads such a row back. The
 * stored "status" is computed by getValidationStatus from validationResults. forCursor puts that
 * stored number into sortStatus and does not rebuild validationResults or experienceInfo, which
 * have no columns. lastDayWorked is kept as the raw string and is parsed into a Date only when
 * read through getLastDayWorked.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import java.util.Date;
import java.util.List;

import app.actions.ValidationLevel;
import app.actions.ValidationFilter;

public class EligibleEmployee {


    @SerializedName("EmployeeNumber")
    private int employeeNumber;

    @SerializedName("FirstName")
    private String firstName;

    @SerializedName("MiddleName")
    private String middleName;

    @SerializedName("LastName")
    private String lastName;

    @SerializedName("MilesFromJobSite")
    private double milesFromJobSite;

    @SerializedName("LastDayWorked")
    private String lastDayWorked;

    @SerializedName("PayRate")
    private String payRate;

    @SerializedName("Hours")
    private double hours;

    @SerializedName("ExperienceInfo")
    private List<String> experienceInfo;

    @SerializedName("ValidationResults")
    private List<PsValidationResult> validationResults;

    @SerializedName("IsRegisteredForPush")
    private boolean isRegisteredForPush;

    @SerializedName("IsBorrowed")
    private boolean isBorrowed;

    /**
     * Has no JSON key; forCursor fills it from the "status" column, which holds the code
     * getValidationStatus produced when the row was written.
     */
    private int sortStatus;

    // region Methods - from db

    public static EligibleEmployee forCursor(Cursor cursor) {
        // Looks up each column by name on the cursor's current row, so the cursor must already be
        // positioned. Boolean columns are stored as integers, and any value above 0 counts as
        // true.
        EligibleEmployee employee = new EligibleEmployee();

        employee.setEmployeeNumber(cursor.getInt(cursor.getColumnIndex("employeeNumber")));
        employee.setFirstName(cursor.getString(cursor.getColumnIndex("firstName")));
        employee.setMiddleName(cursor.getString(cursor.getColumnIndex("middleName")));
        employee.setLastName(cursor.getString(cursor.getColumnIndex("lastName")));
        employee.setMilesFromJobSite(cursor.getDouble(cursor.getColumnIndex("milesFromJobSite")));
        employee.setLastDayWorked(cursor.getString(cursor.getColumnIndex("lastDayWorked")));
        employee.setPayRate(cursor.getString(cursor.getColumnIndex("payRate")));
        employee.setHours(cursor.getDouble(cursor.getColumnIndex("hours")));
        employee.setRegisteredForPush(cursor.getInt(cursor.getColumnIndex("isRegisteredForPush")) > 0);
        // The stored status goes into sortStatus; validationResults stays null on an object built
        // here.
        employee.setSortStatus(cursor.getInt(cursor.getColumnIndex("status")));
        employee.setIsBorrowed(cursor.getInt(cursor.getColumnIndex("isBorrowed")) > 0);

        return employee;
    }

    //endregion

    //region Public Methods

    public void buildOperation(ContentProviderOperation.Builder builder) {
        // lastDayWorked is stored as the parsed date's epoch milliseconds in string form, or null.
        // "status" gets the computed validation code and "searchSatus" that level's string form.
        // Both call getValidationStatus, so validationResults must be non-null here.
        builder
                .withValue("employeeNumber", getEmployeeNumber())
                .withValue("firstName", getFirstName())
                .withValue("middleName", getMiddleName())
                .withValue("lastName", getLastName())
                .withValue("milesFromJobSite", getMilesFromJobSite())
                .withValue("lastDayWorked", getLastDayWorked() == null ? null : String.valueOf(getLastDayWorked().getTime()))
                .withValue("payRate", getPayRate())
                .withValue("hours", getHours())
                .withValue("isRegisteredForPush", isRegisteredForPush())
                .withValue("status", getValidationStatus())
                .withValue("searchSatus", getStatusAsString())
                .withValue("isBorrowed", getIsBorrowed());


    }

    public int getEmployeeNumber() {
        return employeeNumber;
    }

    public void setEmployeeNumber(int employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public double getMilesFromJobSite() {
        return milesFromJobSite;
    }

    public void setMilesFromJobSite(double milesFromJobSite) {
        this.milesFromJobSite = milesFromJobSite;
    }

    public Date getLastDayWorked() {
        // Parses the raw service string with DateTimeUtils.getDateFromServiceResponse on every
        // call; a null string gives null.
        return lastDayWorked != null ? DateTimeUtils.getDateFromServiceResponse(lastDayWorked) : null;
    }

    public void setLastDayWorked(String lastDayWorked) {

        this.lastDayWorked = lastDayWorked;
    }

    public String getPayRate() {
        return payRate;
    }

    public void setPayRate(String payRate) {
        this.payRate = payRate;
    }

    public double getHours() {
        return hours;
    }

    public void setHours(double hours) {
        this.hours = hours;
    }

    public List<String> getExperienceInfo() {
        return experienceInfo;
    }

    public void setExperienceInfo(List<String> experienceInfo) {
        this.experienceInfo = experienceInfo;
    }

    /**
     * Starts at NoWarningsOrErrors and ignores SMSEnabled, RegisteredPush and PreviouslyOffered
     * results. Any warning raises the level to Warnings, and the first error sets Errors and stops
     * the loop. For example, [Warnings, SMSEnabled with Errors, Errors] ends as Errors, while
     * [Warnings, SMSEnabled with Errors] ends as Warnings. A null list throws
     * NullPointerException.
     */
    public int getValidationStatus() {
        ValidationLevel finalStatus = ValidationLevel.NoWarningsOrErrors;

        for (PsValidationResult validation : validationResults) {

            //  skip validation types that don't affect the overall status
            if ((validation.getValidationType() == ValidationFilter.SMSEnabled.getCode() || validation.getValidationType() == ValidationFilter.RegisteredPush.getCode() || validation.getValidationType() == ValidationFilter.PreviouslyOffered.getCode())) {
                continue;
            }
            if (validation.getValidationState() == ValidationLevel.Warnings.getCode()) {
                finalStatus = ValidationLevel.Warnings;
            } else if (validation.getValidationState() == ValidationLevel.Errors.getCode()) {
                finalStatus = ValidationLevel.Errors;
                // Breaking here stops a later warning from lowering the result from Errors back to
                // Warnings.
                break;
            }
        }

        return finalStatus.getCode();
    }

    public String getStatusAsString() {
        // Recomputes the status and converts the code back to its ValidationLevel so the level's
        // toString can be stored as searchable text.
        ValidationLevel level = ValidationLevel.fromCode(getValidationStatus());
        return level.toString();
    }

    public List<PsValidationResult> getValidationResults() {
        return validationResults;
    }

    public void setValidationResults(List<PsValidationResult> validationResults) {
        this.validationResults = validationResults;
    }

    public boolean isRegisteredForPush() {
        return isRegisteredForPush;
    }

    public void setRegisteredForPush(boolean registeredForPush) {
        isRegisteredForPush = registeredForPush;
    }

    public int getSortStatus() {
        return sortStatus;
    }

    public void setSortStatus(int sortStatus) {
        this.sortStatus = sortStatus;
    }

    public boolean getIsBorrowed() {
        return isBorrowed;
    }

    public void setIsBorrowed(boolean isBorrowed) {
        this.isBorrowed = isBorrowed;
    }

    //endregion

}
