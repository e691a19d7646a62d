/*
 * Holds one checkpoint site as read from JSON and writes its ID, description and job number into a
 * content-provider operation builder, keyed by the site ID.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

/**
 * The Site (Field) of the Checkpoint, tied to the Job number.
 */
public class CheckpointSite extends BaseEntity {
	@SerializedName("ID")
	private int siteId;
	@SerializedName("Description")
	private String description;
	@SerializedName("JobNumber")
	private String jobNumber;
	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
		// The ID goes to the "checkpointSiteID" column rather than one named after the field.
		builder.withValue("checkpointSiteID", getSiteId())
		.withValue("description", getDescription())
		.withValue("jobNumber", getJobNumber());
	}
	
	public String getDescription() {
		return description;
	}
	public String[] getIdentifier() {
		// Wraps the site ID as a one-element string array: site 7 gives {"7"}.
		return new	 String[]{String.valueOf((siteId))}; 
	}
	public String getJobNumber() {
		return jobNumber;
	}
	public int getSiteId() {
		return siteId;
	}
	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}
}
