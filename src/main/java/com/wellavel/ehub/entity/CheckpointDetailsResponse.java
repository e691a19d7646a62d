/*
 * Gson target for one JSON object with four values: ActualScore, DateChanged, Deficiencies and
 * TotalPossibleScore. Each is kept exactly as a String, with no parsing. It is not Parcelable and
 * has no database mapping; the plain getters and setters are its only behaviour.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class CheckpointDetailsResponse {

    /**
     * The scores stay strings here, unlike CheckpointLookup, where ActualScore and
     * TotalPossibleScore are ints.
     */
    @SerializedName("ActualScore")
    private String actualScore;
    @SerializedName("DateChanged")
    private String dateChanged;
    @SerializedName("Deficiencies")
    private String deficiencies;
    @SerializedName("TotalPossibleScore")
    private String totalPossibleScore;

    public String getActualScore() {
        return actualScore;
    }

    public String getDateChanged() {
        return dateChanged;
    }

    public String getDeficiencies() {
        return deficiencies;
    }

    public String getTotalPossibleScore() {
        return totalPossibleScore;
    }

    public void setActualScore(String actualScore) {
        this.actualScore = actualScore;
    }

    public void setDateChanged(String dateChanged) {
        this.dateChanged = dateChanged;
    }

    public void setDeficiencies(String deficiencies) {
        this.deficiencies = deficiencies;
    }

    public void setTotalPossibleScore(String totalPossibleScore) {
        this.totalPossibleScore = totalPossibleScore;
    }
}
