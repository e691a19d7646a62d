/*
 * Builds a pay rate change request that Gson turns into JSON with the key names given by each
 * SerializedName; callers fill it through the setters, and nothing in it checks the values.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class EmployeePayRateRequest {
    @SerializedName("Amount")
    private float amount;
    @SerializedName("EffectiveDate")
    private String effectiveDate;
    @SerializedName("EmployeeNumber")
    private String employeeNumber;
    /**
     * The notes field goes out under the JSON key Description, not Notes.
     */
    @SerializedName("Description")
    private String notes;
    /**
     * Sent next to Amount so the request holds both the new and the earlier amount; an unset float
     * field is sent as 0.0.
     */
    @SerializedName("OriginalAmount")
    private float originalAmount;
    /**
     * Paired with EffectiveDate in the same way; both dates are plain strings passed through
     * without parsing or format checks.
     */
    @SerializedName("OriginalEffectiveDate")
    private String originalEffectiveDate;
    @SerializedName("RequestedBy")
    private String requestedBy;

    public float getAmount() {
        return amount;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public String getNotes() {
        return notes;
    }

    public float getOriginalAmount() {
        return originalAmount;
    }

    public String getOriginalEffectiveDate() {
        return originalEffectiveDate;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setEmployeeNumber(String employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setOriginalAmount(float originalAmount) {
        this.originalAmount = originalAmount;
    }

    public void setOriginalEffectiveDate(String originalEffectiveDate) {
        this.originalEffectiveDate = originalEffectiveDate;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }
}
