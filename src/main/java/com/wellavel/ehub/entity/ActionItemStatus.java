/*
 * Holds one action item status from server JSON and writes it to a content provider row keyed by
 * statusID. statusID and statusDescription use the same column names as ActionItem.buildOperation.
 * The completed and default flags arrive and are stored as strings, not booleans, and
 * buildOperation passes them through unchanged under lower-camel column names.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

public class ActionItemStatus extends BaseEntity {
	@SerializedName("StatusID")
	private int statusID;
	@SerializedName("StatusDescription")
	private String statusDescription;
	/**
	 * Kept as String, so whatever text or null the JSON holds reaches the "isCompletedStatus" and
	 * "isDefaultStatus" columns as-is, and callers must compare them as strings.
	 */
	@SerializedName("IsCompletedStatus")
	private String iSCompletedStatus;
	@SerializedName("IsDefaultStatus")
	private String iSDefaultStatus;

	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
		builder.withValue("statusID", getStatusID())
				.withValue("statusDescription", getStatusDescription())
				.withValue("isCompletedStatus", getiSCompletedStatus())
				.withValue("isDefaultStatus", getiSDefaultStatus());
	}

	@Override
	public String[] getIdentifier() {
		return new String[] { String.valueOf(statusID) };
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public int getStatusID() {
		return statusID;
	}

	public String getiSCompletedStatus() {
		return iSCompletedStatus;
	}

	public String getiSDefaultStatus() {
		return iSDefaultStatus;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public void setStatusID(int statusID) {
		this.statusID = statusID;
	}

	public void setiSCompletedStatus(String iSCompletedStatus) {
		this.iSCompletedStatus = iSCompletedStatus;
	}

	public void setiSDefaultStatus(String iSDefaultStatus) {
		this.iSDefaultStatus = iSDefaultStatus;
	}
}
