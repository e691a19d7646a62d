/*
 * Holds one checkpoint template as read from JSON, with its ID, response system, description,
 * quality objective, type, active flag, notes and job number. buildOperation writes every one of
 * these fields into a content-provider operation builder. getIdentifier keys the row by the
 * template ID.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

/**
 * Checkpoint Templates Information. 
 */
public class CheckpointTemplate extends BaseEntity {
	@SerializedName("ID")
	private int templateId;
	@SerializedName("ResponseSystemID")
	private int responseSystemID;
	@SerializedName("Description")
	private String description;
	@SerializedName("QualityObjective")
	private float qualityObjective;
	@SerializedName("TemplateType")
	private String templateType;
	@SerializedName("Active")
	private boolean active;
	@SerializedName("Notes")
	private String notes;
	@SerializedName("JobNumber")
	private String jobNumber;
	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
		// All eight fields are written, and the template ID goes to "checkpointTemplateID". The
		// job number written is whatever the last setJobNumber call left, or the JSON value if
		// none was made.
		builder.withValue("checkpointTemplateID", getTemplateId())
		.withValue("active", getActive())
		.withValue("description", getDescription())
		.withValue("notes", getNotes())
		.withValue("qualityObjective", getQualityObjective())
		.withValue("templateType", getTemplateType())
		.withValue("responseSystemID", getResponseSystemID())
		.withValue("jobNumber", getJobNumber());
	}

	public boolean getActive() {
		return active;
	}

	public String getDescription() {
		return description;
	}

	public String[] getIdentifier() {
		// Builds the key from getTemplateId, so template 12 gives {"12"}.
		return new String[] { String.valueOf(getTemplateId()) };
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public String getNotes() {
		return notes;
	}

	public float getQualityObjective() {
		return qualityObjective;
	}

	public int getResponseSystemID() {
		return responseSystemID;
	}

	public int getTemplateId() {
		return templateId;
	}

	public String getTemplateType() {
		return templateType;
	}

	/**
	 * This is the only setter, so the job number is the one field a caller can replace after
	 * parsing.
	 */
	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}
}
