/*
 * Result of claiming a position: a success flag and an int failure reason. Each defaults to false
 * or 0 when its JSON key is missing.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class PSClaimPositionResponse {

    public int getFailureReason() {
        return failureReason;
    }

    public boolean getIsSuccessful() {
        return isSuccessful;
    }

    public void setFailureReason(int failureReason) {
        this.failureReason = failureReason;
    }

    public void setIsSuccessful(boolean successful) {
        isSuccessful = successful;
    }

    /**
     * A bare int code; this class attaches no meaning to its values, and 0 also means the key was
     * absent.
     */
    @SerializedName(value = "FailureReason")
    private int failureReason;

    @SerializedName(value = "IsSuccessful")
    private boolean isSuccessful;
}
