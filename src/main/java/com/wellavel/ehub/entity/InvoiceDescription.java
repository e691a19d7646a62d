package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An invoice detail or invoice group offered for an other-billing record; the spinners show its
 * description.
 */
public class InvoiceDescription {
	@SerializedName("ID")
	private int ID;
	@SerializedName("Description")
	private String description;

	public String getDescription() {
		return description;
	}

	public int getID() {
		return ID;
	}

	/**
	 * The spinners show this text, so it returns the description alone.
	 */
	@Override
	public String toString() {
		return description;
	}
}
