/*
 * Models one post within a job as decoded by Gson: the post's description, the job number it
 * belongs to, and the list of schedules for that post.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The entity for Post object
 */
public class Post {
    @SerializedName("JobNumber") private String jobNumber;
    /**
     * Stays null, not empty, when the JSON has no Schedules property, so callers iterating it must
     * check for null.
     */
    @SerializedName("Schedules") private List<Schedule> schedules;
    @SerializedName("PostDescription") private String postDescription;

    public String getJobNumber() {
        return jobNumber;
    }

    public String getPostDescription() {
        return postDescription;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setPostDescription(String postDescription) {
        this.postDescription = postDescription;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }
}
