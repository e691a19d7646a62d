/*
 * Holds one action item type, read by Gson from the JSON keys ID and Description. It writes its id
 * under "typeID", the column name ActionItem.buildOperation also uses, and its description under
 * "typeDescription"; id 3 gives the identifier {"3"}.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

public class ActionItemType extends BaseEntity {
	@SerializedName("ID")
	private int id;
	@SerializedName("Description")
	private String description;

	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
		builder.withValue("typeID", getId())
				.withValue("typeDescription", getDescription());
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
