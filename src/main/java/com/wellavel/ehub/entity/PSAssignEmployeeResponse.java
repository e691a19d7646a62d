/*
 * Gson-mapped result of assigning an employee, holding a success flag, an error message,
 * validation results and the in time, out time, hours and lunch values returned by the server.
 * Missing numeric keys read as 0, a missing flag reads as false, and missing strings or lists stay
 * null.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PSAssignEmployeeResponse {

    public String getDateChanged() {
        return dateChanged;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public float getHours() {
        return hours;
    }

    public String getInTime() {
        return inTime;
    }

    /**
     * Reads false both when the server reports failure and when "IsSuccessful" is absent, so the
     * two cases cannot be told apart here.
     */
    public boolean getIsSuccessful() {
        return isSuccessful;
    }

    public float getLunch() {
        return lunch;
    }

    public String getOutTime() {
        return outTime;
    }

    /**
     * Returns the list as deserialized, null when "ValidationResults" is missing, so check for
     * null before iterating.
     */
    public List<PsSaveValidationResult> getValidationResults() {
        return ValidationResults;
    }

    public void setDateChanged(String dateChanged) {
        this.dateChanged = dateChanged;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setHours(float hours) {
        this.hours = hours;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setIsSuccessful(boolean successful) {
        isSuccessful = successful;
    }

    public void setLunch(float lunch) {
        this.lunch = lunch;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setValidationResults(List<PsSaveValidationResult> validationResults) {
        ValidationResults = validationResults;
    }


    @SerializedName(value = "DateChanged")
    private String dateChanged;
    @SerializedName(value = "ErrorMsg")
    private String errorMsg;
    @SerializedName(value = "Hours")
    private float hours;
    @SerializedName(value = "InTime")
    private String inTime;
    @SerializedName(value = "IsSuccessful")
    private boolean isSuccessful;
    @SerializedName(value = "Lunch")
    private float lunch;
    @SerializedName(value = "OutTime")
    private String outTime;
    @SerializedName(value = "ValidationResults")
    private List<PsSaveValidationResult> ValidationResults;
}
