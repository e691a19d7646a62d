/*
 * Gson-mapped open position with public fields and matching getters. Times and dates are kept as
 * the strings received. A missing JobNumber key reads as 0.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class OpenPositions {

    @SerializedName(value = "InTime")
    public String inTime;

    @SerializedName(value = "JobDescription")
    public String jobDescription;

    @SerializedName(value = "JobNumber")
    public int jobNumber;

    @SerializedName(value = "WorkDate")
    public String workDate;

    public String getInTime() {
        return inTime;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public int getJobNumber() {
        return jobNumber;
    }

    public String getWorkDate() {
        return workDate;
    }
}
