/*
 * Holds one meal or rest break entry read from JSON by Gson: its in and out times, two durations,
 * related ids and a deleting flag. Unlike the other timekeeping entities, it does not extend
 * BaseEntity, so it has no buildOperation or identifier and is read and written only through its
 * accessors.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 用餐休移记录
 */
public class TimekeepingMealAndRestRecord {
    @SerializedName("DurationInMinutes") private int durationInMinutes; // 时间
    @SerializedName("Id") private int id;
    /**
     * In and out times stay as the strings received; nothing here parses or validates them.
     */
    @SerializedName("InTime") private String inTime;
    @SerializedName("IsDeleting") private boolean isDeleting;
    /**
     * Two durations are kept, a whole number of minutes and a double, and this class computes
     * neither from the other or from the in and out times.
     */
    @SerializedName("MealDuration") private double mealDuration;
    @SerializedName("OutTime") private String outTime;
    @SerializedName("PsttTkHoursBreaksId") private int psttTkHoursBreaksId;
    @SerializedName("PunchActionId") private int punchActionId;

    public int getDurationInMinutes() {
        return durationInMinutes;
    }

    public int getId() {
        return id;
    }

    public String getInTime() {
        return inTime;
    }

    public double getMealDuration() {
        return mealDuration;
    }

    public String getOutTime() {
        return outTime;
    }

    public int getPsttTkHoursBreaksId() {
        return psttTkHoursBreaksId;
    }

    public int getPunchActionId() {
        return punchActionId;
    }

    public boolean isDeleting() {
        return isDeleting;
    }

    public void setDeleting(boolean deleting) {
        isDeleting = deleting;
    }

    public void setDurationInMinutes(int durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setMealDuration(double mealDuration) {
        this.mealDuration = mealDuration;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setPsttTkHoursBreaksId(int psttTkHoursBreaksId) {
        this.psttTkHoursBreaksId = psttTkHoursBreaksId;
    }

    public void setPunchActionId(int punchActionId) {
        this.punchActionId = punchActionId;
    }
}
