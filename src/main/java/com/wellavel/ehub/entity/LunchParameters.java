/*
 * Plain holder for lunch-deduction settings that Gson fills from a server JSON object, one field
 * per key named in @SerializedName. The Float values come in three numbered sets of worked-from,
 * worked-to and to-deduct values, plus a category ID and a job number. Nothing here checks or
 * links the sets; callers read them through the getters. If the JSON omits a key, Gson leaves the
 * field at its Java default.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The {@code LunchParameters} class is used as a POJO for getting lunch parameter data from the server.
 */

public class LunchParameters {

    /**
     * hoursCategoryID is a primitive int, so a missing "HoursCategoryID" key reads back as 0, not
     * null.
     */
    public int getHoursCategoryID() {
        return hoursCategoryID;
    }

    /**
     * Returns the boxed Float as stored, which is null when the key was absent or null in the
     * JSON; unboxing it to float then throws NullPointerException.
     */
    public Float getHoursToDeduct1() {
        return hoursToDeduct1;
    }

    public Float getHoursToDeduct2() {
        return hoursToDeduct2;
    }

    public Float getHoursToDeduct3() {
        return hoursToDeduct3;
    }

    /**
     * The numbered getters are independent: nothing here keeps From1 below To1 or requires set 2
     * to be present when set 1 is.
     */
    public Float getHoursWorkedFrom1() {
        return hoursWorkedFrom1;
    }

    public Float getHoursWorkedFrom2() {
        return hoursWorkedFrom2;
    }

    public Float getHoursWorkedFrom3() {
        return hoursWorkedFrom3;
    }

    public Float getHoursWorkedTo1() {
        return hoursWorkedTo1;
    }

    public Float getHoursWorkedTo2() {
        return hoursWorkedTo2;
    }

    public Float getHoursWorkedTo3() {
        return hoursWorkedTo3;
    }

    /**
     * jobNumber is a String here, so any leading zeros or non-digit characters in the JSON value
     * are kept as sent.
     */
    public String getJobNumber() {
        return jobNumber;
    }

    public void setHoursCategoryID(int hoursCategoryID) {
        this.hoursCategoryID = hoursCategoryID;
    }

    public void setHoursToDeduct1(Float hoursToDeduct1) {
        this.hoursToDeduct1 = hoursToDeduct1;
    }

    public void setHoursToDeduct2(Float hoursToDeduct2) {
        this.hoursToDeduct2 = hoursToDeduct2;
    }

    public void setHoursToDeduct3(Float hoursToDeduct3) {
        this.hoursToDeduct3 = hoursToDeduct3;
    }

    public void setHoursWorkedFrom1(Float hoursWorkedFrom1) {
        this.hoursWorkedFrom1 = hoursWorkedFrom1;
    }

    public void setHoursWorkedFrom2(Float hoursWorkedFrom2) {
        this.hoursWorkedFrom2 = hoursWorkedFrom2;
    }

    public void setHoursWorkedFrom3(Float hoursWorkedFrom3) {
        this.hoursWorkedFrom3 = hoursWorkedFrom3;
    }

    public void setHoursWorkedTo1(Float hoursWorkedTo1) {
        this.hoursWorkedTo1 = hoursWorkedTo1;
    }

    public void setHoursWorkedTo2(Float hoursWorkedTo2) {
        this.hoursWorkedTo2 = hoursWorkedTo2;
    }

    public void setHoursWorkedTo3(Float hoursWorkedTo3) {
        this.hoursWorkedTo3 = hoursWorkedTo3;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    @SerializedName("HoursCategoryID")
    private int hoursCategoryID;
    @SerializedName("HoursToDeduct1")
    private Float hoursToDeduct1;
    @SerializedName("HoursToDeduct2")
    private Float hoursToDeduct2;
    @SerializedName("HoursToDeduct3")
    private Float hoursToDeduct3;
    @SerializedName("HoursWorkedFrom1")
    private Float hoursWorkedFrom1;
    @SerializedName("HoursWorkedFrom2")
    private Float hoursWorkedFrom2;
    @SerializedName("HoursWorkedFrom3")
    private Float hoursWorkedFrom3;
    @SerializedName("HoursWorkedTo1")
    private Float hoursWorkedTo1;
    @SerializedName("HoursWorkedTo2")
    private Float hoursWorkedTo2;
    @SerializedName("HoursWorkedTo3")
    private Float hoursWorkedTo3;
    @SerializedName("JobNumber")
    private String jobNumber;
}
