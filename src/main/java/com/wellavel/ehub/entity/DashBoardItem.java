/*
 * Holds one dashboard item with its file, ID, description, job, URL, new flag and event dates,
 * filled from JSON. buildOperation copies these into a content-provider operation builder. When an
 * event date is present, it also adds a searchable copy produced by two DateTimeUtils conversions.
 * getIdentifier keys the row by the item ID string.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import org.chalup.microorm.annotations.Column;

public class DashBoardItem extends BaseEntity {
	@Column("fileID")
	@SerializedName("FileID")
	private String fileId;
	@Column("itemID")
	@SerializedName("ID")
	private String itemId;
	@Column("description")
	@SerializedName("Description")
	private String description;
	@Column("jobNumber")
	@SerializedName("JobNumber")
	private String jobNumber;
	@Column("jobDescription")
	@SerializedName("JobDescription")
	private String jobDescription;
	@Column("url")
	@SerializedName("URL")
	private String URL;
	/**
	 * The new flag is kept as a string, exactly as received.
	 */
	@Column("isnew")
	@SerializedName("IsNew")
	private String isNew;
	/**
	 * It has no serialized name, so it is never filled from JSON, and buildOperation does not
	 * write it.
	 */
	@Column("moduleType")
	private int moduleType;
	@Column("eventStartDate")
	@SerializedName("EventStartDate")
	private String eventStartDate;
	@Column("eventEndDate")
	@SerializedName("EventEndDate")
	private String eventEndDate;
	
	/**
	 * It is filled from JSON only; it has no column and buildOperation does not write it.
	 */
	@SerializedName("TypeId")
	private int typeId;

	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
		// Writes seven columns. moduleType and typeId are left out.
		builder.withValue("itemID", getItemId()).withValue("description", getDescription())
				.withValue("jobNumber", getJobNumber()).withValue("jobDescription", getJobDescription())
				.withValue("fileID", getFileId()).withValue("url", getURL())
				.withValue("eventStartDate", getEventStartDate())
				.withValue("eventEndDate", getEventEndDate())
				.withValue("isnew", getIsNew());

		// The raw date is first converted for SQLite sorting and then formatted for list display.
		// The searchable column is added only when the date is non-null, so a null date leaves it
		// off the operation.
		if (getEventStartDate() != null) {
			builder.withValue("searchablestartdate", DateTimeUtils
					.listScreenformatDateForDisplay(DateTimeUtils.formatDateForSQLiteSorting(getEventStartDate())));
		}

		// Same conversion as the start date, applied to the end date for the "searchableenddate"
		// column.
		if (getEventEndDate() != null) {
			builder.withValue("searchableenddate", DateTimeUtils
					.listScreenformatDateForDisplay(DateTimeUtils.formatDateForSQLiteSorting(getEventEndDate())));
		}
	}

	public String getDescription() {
		return description;
	}

	public String getEventEndDate() {
		return eventEndDate;
	}

	public String getEventStartDate() {
		return eventStartDate;
	}
	@Override
	public String[] getIdentifier() {
		// The item ID is used as the key as it stands, so a null ID gives {null}.
		return new String[] { itemId };
	}

	public String getFileId() {
		return fileId;
	}

	public String getIsNew() {
		return isNew;
	}

	public String getItemId() {
		return itemId;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public int getModuleType() {
		return moduleType;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getURL() {
		return URL;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEventEndDate(String eventEndDate) {
		this.eventEndDate = eventEndDate;
	}

	public void setEventStartDate(String eventStartDate) {
		this.eventStartDate = eventStartDate;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}
}
