/*
 * A plain data holder for one hourly benefit record, filled by Gson from the capitalized JSON keys
 * named in each SerializedName and read back through getters. It does no parsing or validation, so
 * the date fields stay as the raw strings received.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class HourlyBenefit
{
	@SerializedName("BenefitDescription")
	private String benefitDescription;

	@SerializedName("DateAvailable")
	private String dateAvailable;

	@SerializedName("Description")
	private String description;

	/**
	 * Hours, HoursAvailable and TotalHoursAvailable are floats. A JSON value such as 7.5 is kept
	 * exactly, while one such as 0.1 is stored as the nearest float.
	 */
	@SerializedName("Hours")
	private float hours;

	@SerializedName("HoursAvailable")
	private float hoursAvailable;

	@SerializedName("TotalHoursAvailable")
	private float totalHoursAvailable;

	@SerializedName("TransactionDate")
	private String transactionDate;

	public void setBenefitDescription(final String benefitDescription)
	{
		this.benefitDescription = benefitDescription;
	}

	public void setDateAvailable(final String dateAvailable)
	{
		this.dateAvailable = dateAvailable;
	}

	public void setDescription(final String description)
	{
		this.description = description;
	}

	public void setHours(final float hours)
	{
		this.hours = hours;
	}

	public void setHoursAvailable(final float hoursAvailable)
	{
		this.hoursAvailable = hoursAvailable;
	}

	public void setTotalHoursAvailable(final float totalHoursAvailable)
	{
		this.totalHoursAvailable = totalHoursAvailable;
	}

	public void setTransactionDate(final String transactionDate)
	{
		this.transactionDate = transactionDate;
	}

	public float getHoursAvailable()
	{
		return hoursAvailable;
	}

	public String getTransactionDate()
	{
		return transactionDate;
	}

	public float getTotalHoursAvailable()
	{
		return totalHoursAvailable;
	}

	public float getHours()
	{
		return hours;
	}

	public String getDescription()
	{
		return description;
	}

	public String getDateAvailable()
	{
		return dateAvailable;
	}

	public String getBenefitDescription()
	{
		return benefitDescription;
	}
}
