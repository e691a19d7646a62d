/*
 * Holds one job's row of a budget comparison: the job number and description, with budgeted hours
 * beside the hours recorded, all filled by Gson from the keys named in SerializedName. It computes
 * nothing itself, so any difference between the two hour figures is left to the caller.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class HourlyBudgetComparisonReport {
    @SerializedName("BudgetedHours")
	private float budgetedHours;

    @SerializedName("Hours")
	private float hours;

    @SerializedName("JobDescription")
	private String jobDescription;

    @SerializedName("JobNumber")
	private String jobNumber;


	public float getBudgetedHours() {
		return budgetedHours;
    }


	public float getHours() {
		return hours;
    }


	public String getJobDescription() {
		return jobDescription;
    }


	public String getJobNumber() {
		return jobNumber;
    }


	public void setBudgetedHours(final float budgetedHours) {
		this.budgetedHours = budgetedHours;
    }


	public void setHours(final float hours) {
		this.hours = hours;
    }


	public void setJobDescription(final String jobDescription) {
		this.jobDescription = jobDescription;
    }


	public void setJobNumber(final String jobNumber) {
		this.jobNumber = jobNumber;
    }

}
