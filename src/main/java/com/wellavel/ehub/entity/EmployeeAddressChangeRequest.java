/*
 * Holds one employee's address-change request as a plain data object: Gson maps each JSON key
 * named in a SerializedName annotation to the field below it, and the getters and setters only
 * read and write those fields. It meets the BaseEntity contract with an empty identifier and a
 * content-provider hook that adds nothing, so instances carry data only.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

public class EmployeeAddressChangeRequest extends BaseEntity
{
	
	/**
	 * The SerializedName strings, not the Java field names, fix the JSON keys, so renaming a field
	 * is harmless but editing an annotation changes what is read and written.
	 */
	@SerializedName("EmployeeNumber")
	protected Integer employeeNumber;
	@SerializedName("RequestedBy")
	protected String requestedBy;
	@SerializedName("Address1")
	protected String employeeAddress1;
	@SerializedName("Address2")
	protected String employeeAddress2;
	@SerializedName("City")
	protected String employeeCity;
	@SerializedName("State")
	protected String employeeState;
	@SerializedName("Zip")
	protected String employeeZip;
	/**
	 * A second address set under the Physical keys; no code here copies between the two sets or
	 * checks them against samePhysicalAddress.
	 */
	@SerializedName("PhysicalAddress1")
	protected String employeePhysicalAddress1;
	@SerializedName("PhysicalAddress2")
	protected String employeePhysicalAddress2;
	@SerializedName("PhysicalCity")
	protected String employeePhysicalCity;
	@SerializedName("PhysicalState")
	protected String employeePhysicalState;
	@SerializedName("PhysicalZip")
	protected String employeePhysicalZip;
	/**
	 * Primitive, so it is false when never set or when the key is absent from parsed JSON, unlike
	 * the boxed employeeNumber, which stays null.
	 */
	@SerializedName("SamePhysicalAddress")
	protected boolean samePhysicalAddress;
	
	
	/**
	 * Returns a zero-length array, so the entity supplies no identifying values.
	 */
	public String[] getIdentifier()
	{
		return new String[]
		{};
	}
	
	/**
	 * Leaves the builder untouched, so any operation built with this entity holds only what the
	 * caller already put in it.
	 */
	public void buildOperation(ContentProviderOperation.Builder op)
	{
		
	}

	public String getEmployeeAddress1()
	{
		return employeeAddress1;
	}

	public String getEmployeeAddress2()
	{
		return employeeAddress2;
	}

	public String getEmployeeCity()
	{
		return employeeCity;
	}

	/**
	 * May return null when the number was never set; unboxing it to int would then throw a
	 * NullPointerException.
	 */
	public Integer getEmployeeNumber()
	{
		return employeeNumber;
	}

	public String getEmployeePhysicalAddress1()
	{
		return employeePhysicalAddress1;
	}

	public String getEmployeePhysicalAddress2()
	{
		return employeePhysicalAddress2;
	}

	public String getEmployeePhysicalCity()
	{
		return employeePhysicalCity;
	}

	public String getEmployeePhysicalState()
	{
		return employeePhysicalState;
	}

	public String getEmployeePhysicalZip()
	{
		return employeePhysicalZip;
	}

	public String getEmployeeState()
	{
		return employeeState;
	}

	public String getEmployeeZip()
	{
		return employeeZip;
	}

	public String getRequestedBy()
	{
		return requestedBy;
	}

	public boolean getSamePhysicalAddress()
	{
		return samePhysicalAddress;
	}

	public void setEmployeeAddress1(String employeeAddress1)
	{
		this.employeeAddress1 = employeeAddress1;
	}

	public void setEmployeeAddress2(String employeeAddress2)
	{
		this.employeeAddress2 = employeeAddress2;
	}

	public void setEmployeeCity(String employeeCity)
	{
		this.employeeCity = employeeCity;
	}

	public void setEmployeeNumber(Integer employeeNumber)
	{
		this.employeeNumber = employeeNumber;
	}

	public void setEmployeePhysicalAddress1(String employeePhysicalAddress1)
	{
		this.employeePhysicalAddress1 = employeePhysicalAddress1;
	}

	public void setEmployeePhysicalAddress2(String employeePhysicalAddress2)
	{
		this.employeePhysicalAddress2 = employeePhysicalAddress2;
	}

	public void setEmployeePhysicalCity(String employeePhysicalCity)
	{
		this.employeePhysicalCity = employeePhysicalCity;
	}

	public void setEmployeePhysicalState(String employeePhysicalState)
	{
		this.employeePhysicalState = employeePhysicalState;
	}

	public void setEmployeePhysicalZip(String employeePhysicalZip)
	{
		this.employeePhysicalZip = employeePhysicalZip;
	}

	public void setEmployeeState(String employeeState)
	{
		this.employeeState = employeeState;
	}

	public void setEmployeeZip(String employeeZip)
	{
		this.employeeZip = employeeZip;
	}

	public void setRequestedBy(String requestedBy)
	{
		this.requestedBy = requestedBy;
	}

	public void setSamePhysicalAddress(boolean samePhysicalAddress)
	{
		this.samePhysicalAddress = samePhysicalAddress;
	}
}
