/*
 * Carries one acb item parsed from server JSON and copies it into a content provider operation.
 * The JSON keys are capitalised, but buildOperation writes lower-case column names, and the
 * numeric ID also serves as the identifier.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

/** Manages the details of an acb item sent by the server */
public class AcbItem extends BaseEntity {
	/**
	 * The JSON "ID" key fills acbId, which is written to the "acbId" column and returned by
	 * getIdentifier, so ID 3 gives {"3"}.
	 */
	@SerializedName("ID")
	private int acbId;
	@SerializedName("Active")
	private boolean active;
	@SerializedName("Description")
	private String description;

	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
		builder.withValue("active", isActive())
				.withValue("acbId", getAcbId())
				.withValue("description", getDescription());
	}

	public int getAcbId() {
		return acbId;
	}

	public String getDescription() {
		return description;
	}

	@Override
	public String[] getIdentifier() {
		return new String[] { String.valueOf(acbId) };
	}

	public boolean isActive() {
		return active;
	}

	public void setAcbId(int AcbId) {
		this.acbId = AcbId;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
