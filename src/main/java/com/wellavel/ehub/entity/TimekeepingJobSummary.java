/*
 * Represents one job's timekeeping totals and budgets as parsed by Gson, and copies them into a
 * ContentProviderOperation in buildOperation. The job description is cleaned by
 * ToolKit.removeNumberFromName before it is written, while the number and the hour figures pass
 * through as read. getIdentifier keys the record by job number.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.ToolKit;

/**
 * 考勤工作数据
 */
public class TimekeepingJobSummary extends BaseEntity {

    /**
     * Budgets and totals are floats so that partial hours survive; absent values stay 0.
     */
    @SerializedName("DailyBudgetHours") private float dailyBudgetHours;
    @SerializedName("JobDescription") private String JobDescription;
    @SerializedName("JobNumber") private String jobNumber;
    @SerializedName("ProjectBudgetHours") private float projectBudgetHours;
    @SerializedName("TotalHours") private float totalHours;
    @SerializedName("TotalEmployees") private int totalJobs;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        // Total hours go into the column named hours, and the budgets into dailyBudgetedHours and
        // projectBudgetedHours, which differ from the JSON names DailyBudgetHours and
        // ProjectBudgetHours.
        builder.withValue("jobDescription", ToolKit.removeNumberFromName(getJobDescription()))
                .withValue("jobNumber", getJobNumber()) // string
                .withValue("hours", getTotalHours())
                .withValue("dailyBudgetedHours", getDailyBudgetHours())
                .withValue("projectBudgetedHours", getProjectBudgetHours());
    }

    public float getDailyBudgetHours() {
        return dailyBudgetHours;
    }

    @Override
    public String[] getIdentifier() {
        return new String[]{jobNumber};
    }

    public String getJobDescription() {
        return JobDescription;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public float getProjectBudgetHours() {
        return projectBudgetHours;
    }

    public float getTotalHours() {
        return totalHours;
    }

    public int getTotalJobs() {
        return totalJobs;
    }

    public void setDailyBudgetHours(float dailyBudgetHours) {
        this.dailyBudgetHours = dailyBudgetHours;
    }

    public void setJobDescription(String jobDescription) {
        JobDescription = jobDescription;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setProjectBudgetHours(float projectBudgetHours) {
        this.projectBudgetHours = projectBudgetHours;
    }

    public void setTotalHours(float totalHours) {
        this.totalHours = totalHours;
    }

    public void setTotalJobs(int totalJobs) {
        this.totalJobs = totalJobs;
    }
}
