/*
 * Holds one absence reason parsed by Gson from the server's JSON and turns it into column values
 * for a content provider write. Gson fills the fields, buildOperation copies all five into a
 * ContentProviderOperation builder under the same capitalised names, and getIdentifier returns the
 * ID as a one-element key, so ID 7 gives {"7"}.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

/**
 * Details about the types of reasons an absence request can have.
 */
public class AbsenceReason extends BaseEntity {
	@SerializedName("Active")
	private boolean active;
	@SerializedName("ID")
	private int ID;
	@SerializedName("Description")
	private String description;
	private int RequestType;
	private String ReasonDescription;

	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
		builder.withValue("Active", isActive())
				.withValue("ID", getID())
				.withValue("RequestType", getRequestType())
				.withValue("ReasonDescription", getReasonDescription())
				.withValue("Description", getDescription());
	}

	public String getDescription() {
		return description;
	}

	public int getID() {
		return ID;
	}

	@Override
	public String[] getIdentifier() {
		return new String[] { String.valueOf(ID) };
	}

	public String getReasonDescription() {
		return ReasonDescription;
	}

	public int getRequestType() {
		return RequestType;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setReasonDescription(String reasonDescription) {
		ReasonDescription = reasonDescription;
	}

	public void setRequestType(int requestType) {
		RequestType = requestType;
	}
}
