package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * MVC Object for Daily Pay Available Earnings
 *
 */

public class DailyPayAvailableEarnings
{

	/**
	 * Populated from JSON or the two-argument constructor; earnings default to 0 when absent.
	 */
	@SerializedName("EnrollmentStatus") private boolean isEnrolled;
	@SerializedName("AvailableEarnings") private float availableEarnings;
	
	
	public DailyPayAvailableEarnings()
	{
	}
	
	/**
	 * Argument order is enrollment first, then earnings.
	 */
	public DailyPayAvailableEarnings(boolean isEnrolled, float availableEarnings)
	{
		this.availableEarnings = availableEarnings;
		this.isEnrolled = isEnrolled;
	}
	
	/**
	 * 
	 * @return the availableEarnings
	 */
	public float getAvailableEarnings()
	{
		return availableEarnings;
	}

	/**
	 * 
	 * @return the isEnrolled
	 */
	public boolean isEnrolled()
	{
		return isEnrolled;
	}

	/**
	 * 
	 * @param availableEarnings the availableEarnings to set
	 */
	public void setAvailableEarnings(float availableEarnings)
	{
		this.availableEarnings = availableEarnings;
	}

	/**
	 * 
	 * @param isEnrolled the isEnrolled to set
	 */
	public void setEnrolled(boolean isEnrolled)
	{
		this.isEnrolled = isEnrolled;
	}

}
