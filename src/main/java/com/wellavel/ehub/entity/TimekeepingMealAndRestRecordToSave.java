/*
 * Gathers the values for saving an hours entry, each keyed for JSON by SerializedName. Every field
 * is a String, so ids, hours and flags go out as JSON strings in whatever text the caller sets.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 唤餐记录反储存
 * save json
 */
public class TimekeepingMealAndRestRecordToSave {

    @SerializedName("HasBeenApproved") private String hasBeenApproved;
    @SerializedName("Hours") private String hours;
    @SerializedName("Lunch") private String lunch;
    /**
     * The JSON key TKHoursHistoryId comes from the annotation, not from the field name; the
     * accessors are getTKHoursHistoryId and setTKHoursHistoryId.
     */
    @SerializedName("TKHoursHistoryId") private String tKHoursHistoryIdd;
    @SerializedName("TKHoursId") private String tKHoursId;

    public String getHasBeenApproved() {
        return hasBeenApproved;
    }

    public String getHours() {
        return hours;
    }

    public String getLunch() {
        return lunch;
    }

    public String getTKHoursHistoryId() {
        return tKHoursHistoryIdd;
    }

    public String getTKHoursId() {
        return tKHoursId;
    }

    public void setHasBeenApproved(String hasBeenApproved) {
        this.hasBeenApproved = hasBeenApproved;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setLunch(String lunch) {
        this.lunch = lunch;
    }

    public void setTKHoursHistoryId(String tKHoursHistoryIdd) {
        this.tKHoursHistoryIdd = tKHoursHistoryIdd;
    }

    public void setTKHoursId(String tKHoursId) {
        this.tKHoursId = tKHoursId;
    }
}
