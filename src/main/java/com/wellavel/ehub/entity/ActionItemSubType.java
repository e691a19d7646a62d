/*
 * Holds one action item sub type, read by Gson from the JSON keys ID and Description, and writes
 * it under "subTypeID" and "subTypeDescription", the same column names ActionItem.buildOperation
 * uses; getIdentifier keys it by id.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

public class ActionItemSubType extends BaseEntity {
	@SerializedName("ID")
	private int id;
	@SerializedName("Description")
	private String description;

	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
		builder.withValue("subTypeID", getId())
				.withValue("subTypeDescription", getDescription());
	}

	public String getDescription() {
		return description;
	}

	public int getId() {
		return id;
	}

	@Override
	public String[] getIdentifier() {
		return new String[] { String.valueOf(id) };
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(int id) {
		this.id = id;
	}
}
