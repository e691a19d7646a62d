/*
 * Result of offering a position: a success flag, an error message, the created offer ID and any
 * validation results, all filled by Gson from their JSON keys.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PSOfferPositionResponse {

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean getIsSuccessful() {
        return isSuccessful;
    }

    /**
     * A primitive int, so it reads as 0 when the server sends no "OfferID".
     */
    public int getOfferID() {
        return offerID;
    }

    public List<PsSaveValidationResult> getValidationResults() {
        return validationResults;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setOfferID(int offerID) {
        this.offerID = offerID;
    }

    /**
     * Although named setSuccessful, it writes the same isSuccessful field that getIsSuccessful
     * reads.
     */
    public void setSuccessful(boolean successful) {
        isSuccessful = successful;
    }

    public void setValidationResults(List<PsSaveValidationResult> validationResults) {
        this.validationResults = validationResults;
    }

    /**
     * The key here is "ErrorMessage", unlike "ErrorMsg" in PSAssignEmployeeResponse, so the two
     * classes cannot share parsing of that field.
     */
    @SerializedName(value = "ErrorMessage")
    private String errorMessage;
    @SerializedName(value = "IsSuccessful")
    private boolean isSuccessful;
    @SerializedName(value = "OfferID")
    private int offerID;
    @SerializedName(value = "ValidationResults")
    private List<PsSaveValidationResult> validationResults;
}
