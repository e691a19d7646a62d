/*
 * Holds one employee parsed from JSON by Gson, written as a content provider row by
 * buildOperation, and read back through the @Column mapping. It is also a Parcelable whose
 * constructor and writeToParcel must keep the same field order. jobNumber has no JSON key, so
 * after parsing it is filled through setJobNumber or from the stored column. The row and parcel
 * identity is the employee number.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.chalup.microorm.annotations.Column;

public class Employee extends BaseEntity implements Parcelable {

    @SerializedName("Number")
    @Column(value = "empNumber")
    private int number;
    @SerializedName("FirstName")
    @Column(value = "firstName")
    private String firstName;
    @SerializedName("MiddleName")
    @Column(value = "middleName")
    private String middleName;
    @SerializedName("LastName")
    @Column(value = "lastName")
    private String lastName;

    @SerializedName("IsSecurityLevelLower")
    @Column(value = "isSecurityLevelLower")
    private boolean IsSecurityLevelLower;

    @SerializedName("IsBorrowedEmployee")
    @Column(value = "borrowedEmployee")
    private boolean IsBorrowedEmployee;

    @Column(value = "jobNumber")
    private String jobNumber;


    @SerializedName("IsSMSEnabled")
    @Column(value = "isSMSEnabled")
    private boolean IsSMSEnabled;

    /**
     * The JSON key PushOptIn is stored under the column isPushEnabled.
     */
    @SerializedName("PushOptIn")
    @Column(value = "isPushEnabled")
    private boolean IsPushEnabled;

    @SerializedName("IsBorrowedByJob")
    @Column(value = "isBorrowedByJob")
    private boolean IsBorrowedByJob;

    /**
     * Reads the fields in writeToParcel's order; each boolean comes from one byte, nonzero meaning
     * true.
     */
    protected Employee(Parcel in) {
        number = in.readInt();
        firstName = in.readString();
        middleName = in.readString();
        lastName = in.readString();
        IsSecurityLevelLower = in.readByte() != 0;
        IsBorrowedEmployee = in.readByte() != 0;
        jobNumber = in.readString();
        IsSMSEnabled = in.readByte() != 0;
        IsPushEnabled = in.readByte() != 0;
        IsBorrowedByJob = in.readByte() != 0;
    }

    /**
     * Copies field values from info into a new instance. The String fields share their references,
     * which is harmless because Strings are immutable.
     */
    public Employee(Employee info) {
        this.setIsSecurityLevelLower(info.getIsSecurityLevelLower());
        this.number = info.getNumber();
        this.firstName = info.firstName;
        this.middleName = info.middleName;
        this.lastName = info.lastName;
        this.jobNumber = info.jobNumber;
        this.IsPushEnabled = info.IsPushEnabled;
        this.IsSMSEnabled = info.IsSMSEnabled;
        this.IsBorrowedByJob = info.IsBorrowedByJob;
    }

    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder
            .withValue("empNumber", getNumber())
            .withValue("firstName", getFirstName())
            .withValue("middleName", getMiddleName())
            .withValue("lastName", getLastName())
            .withValue("isSecurityLevelLower", getIsSecurityLevelLower())
            .withValue("borrowedEmployee", getIsBorrowedEmployee())
            .withValue("jobNumber", jobNumber)
            .withValue("isSMSEnabled", getIsSMSEnabled())
            .withValue("isPushEnabled", getIsPushEnabled())
            .withValue("isBorrowedByJob", getIsBorrowedByJob());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, with each boolean as a
     * byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(number);
        dest.writeString(firstName);
        dest.writeString(middleName);
        dest.writeString(lastName);
        dest.writeByte((byte) (IsSecurityLevelLower ? 1 : 0));
        dest.writeByte((byte) (IsBorrowedEmployee ? 1 : 0));
        dest.writeString(jobNumber);
        dest.writeByte((byte) (IsSMSEnabled ? 1 : 0));
        dest.writeByte((byte) (IsPushEnabled ? 1 : 0));
        dest.writeByte((byte) (IsBorrowedByJob ? 1 : 0));
    }

    /**
     * Builds "Last, First Middle"; a null middle name leaves a trailing space, as in "Doe, Jane ",
     * and a null first or last name appears as the text "null".
     */
    public String getFirstLastName() {
        return lastName + ", " + firstName + " " + (middleName == null ? "" : middleName);
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * The row key is the employee number alone, for example {"1234"}.
     */
    @Override
    public String[] getIdentifier() {
        return new String[]{String.valueOf(getNumber())};
    }

    public boolean getIsBorrowedByJob() {
        return IsBorrowedByJob;
    }

    public boolean getIsBorrowedEmployee() {
        return IsBorrowedEmployee;
    }

    public boolean getIsPushEnabled() {
        return IsPushEnabled;
    }

    public boolean getIsSMSEnabled() {
        return IsSMSEnabled;
    }

    public boolean getIsSecurityLevelLower() {
        return IsSecurityLevelLower;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public int getNumber() {
        return number;
    }

    public void setIsBorrowedByJob(boolean isBorrowedByJob) {
        IsBorrowedByJob = isBorrowedByJob;
    }

    public void setIsBorrowedEmployee(boolean isBorrowedEmployee) {
        IsBorrowedEmployee = isBorrowedEmployee;
    }

    public void setIsSecurityLevelLower(boolean isSecurityLevelLower) {
        IsSecurityLevelLower = isSecurityLevelLower;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }
}
