/*
 * Models one job in a personnel schedule as Gson decodes it: a job number and description plus the
 * posts under that job, each Post carrying its own schedules, so the data nests from job to post
 * to schedule.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The entity for Personnel Schedule Job
 */
public class PersonnelScheduleJob {
    @SerializedName("JobNumber") private String jobNumber;
    @SerializedName("Posts") private List<Post> posts;
    @SerializedName("JobDescription") private String jobDescription;

    public String getJobDescription() {
        return jobDescription;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }
}
