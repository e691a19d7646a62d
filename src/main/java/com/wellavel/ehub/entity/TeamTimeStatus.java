/*
 * Holds one job's team time summary as Gson reads it, with the counts kept as the strings the
 * server sends. It also carries a list of employee rows that the code fills in afterwards through
 * the setter.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One job's team time counts (clocked in, at lunch, clocked out) from GetJobStaffSummary; the
 * employees are added later from GetJobStaffDetails.
 */
public class TeamTimeStatus {
    @SerializedName("JobNumber")
    private String jobNumber;
    @SerializedName("JobName")
    private String jobName;
    @SerializedName("ClockedIn")
    private String clockedin;
    @SerializedName("AtLunch")
    private String atlunch;
    @SerializedName("ClockedOut")
    private String clockedout;
    @SerializedName("LastPunchTime")
    private String lastPunchTime;

    /**
     * Transient, so Gson neither fills nor writes it; it starts empty so the getter gives an empty
     * list before any details are set.
     */
    private transient ArrayList<TeamTimeStatusDetails> teamTimeStatusDetailsList = new ArrayList<>();

    public String getJobNumber() {
        return jobNumber;
    }

    public String getJobName() {
        return jobName;
    }

    public String getClockedin() {
        return clockedin;
    }

    public String getAtlunch() {
        return atlunch;
    }

    public String getClockedout() {
        return clockedout;
    }

    public String getLastPunchTime() {
        return lastPunchTime;
    }

    public ArrayList<TeamTimeStatusDetails> getTeamTimeStatusDetailsList() {
        return teamTimeStatusDetailsList;
    }

    /**
     * Copies the given list, so later changes to the caller's list do not reach this job; a null
     * argument throws, since the ArrayList copy constructor rejects null.
     */
    public void setTeamTimeStatusDetailsList(List<TeamTimeStatusDetails> details) {
        teamTimeStatusDetailsList = new ArrayList<>(details);
    }
}
