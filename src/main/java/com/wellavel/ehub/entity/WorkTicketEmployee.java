/*
 * Holds one employee on a work ticket: a number, a display name and a type string, read from JSON
 * by key and passed between components as a Parcel. It can be built from an Employee, with an
 * empty type, or copied from another instance. Its buildOperation adds no column values.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WorkTicketEmployee extends BaseEntity implements Parcelable {

	@SerializedName("EmployeeNumber")
	private int    employeeNumber;
	@SerializedName("EmployeeName")
	private String employeeName;
	@SerializedName("Type")
	private String type;

	public static final Parcelable.Creator<WorkTicketEmployee> CREATOR = new Parcelable.Creator<WorkTicketEmployee>() {
		@Override
		public WorkTicketEmployee createFromParcel(Parcel source) {
			return new WorkTicketEmployee( source );
		}

		@Override
		public WorkTicketEmployee[] newArray(int size) {
			return new WorkTicketEmployee[ size ];
		}
	};

	/**
	 * Reads an int and then two strings, in the same order writeToParcel writes them.
	 */
	protected WorkTicketEmployee(Parcel in) {
		employeeNumber = in.readInt();
		employeeName = in.readString();
		type = in.readString();
	}

	/**
	 * Takes the number and the first-last name from the Employee. type starts as "" rather than
	 * null.
	 */
	public WorkTicketEmployee(Employee employee) {
		employeeNumber = employee.getNumber();
		employeeName = employee.getFirstLastName();
		type = "";
	}

	/**
	 * Copies all three fields from another instance, reading type directly from the field.
	 */
	public WorkTicketEmployee(WorkTicketEmployee employee) {
		employeeNumber = employee.getEmployeeNumber();
		employeeName = employee.getEmployeeName();
		type = employee.type;
	}

	/**
	 * Empty, so no values are written into the builder.
	 */
	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
	}

	/**
	 * The employee number as text, for example 42 gives "42".
	 */
	@Override
	public String[] getIdentifier() {
		return new String[] { String.valueOf( getEmployeeNumber() ) };
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public int getEmployeeNumber() {
		return employeeNumber;
	}

	public String getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt( employeeNumber );
		dest.writeString( employeeName );
		dest.writeString( type );
	}
}
