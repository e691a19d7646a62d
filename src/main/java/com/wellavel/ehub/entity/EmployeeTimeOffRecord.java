package com.wellavel.ehub.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import app.actions.RequestStatus;

/**
 * Represents a time off record of an employee
 */
public class EmployeeTimeOffRecord implements Parcelable {
    @SerializedName("ID")
    protected int Id;
    @SerializedName("EmployeeNumber")
    protected int EmployeeNumber;
    @SerializedName("ReasonID")
    protected int ReasonId;
    @SerializedName("Notes")
    protected String Notes;
    /**
     * RequestType and CreatedBy have no SerializedName, so Gson uses these exact field names as
     * JSON keys. Renaming either field changes the JSON.
     */
    protected int RequestType;
    @SerializedName("EETimeoffRecordDetails")
    protected ArrayList<BenefitBucketDetail> EETimeoffRecordDetails;
    protected int CreatedBy;
    @SerializedName("Status")
    protected int Status;
    @SerializedName("SVReasonID")
    protected int SVReasonID;
    @SerializedName("Comments")
    protected String Comments;

    /**
     * Default constructor
     */
    public EmployeeTimeOffRecord() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order exactly. Adding a field means
     * adding it at the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeInt(getEmployeeNumber());
        dest.writeInt(getReasonId());
        dest.writeString(getNotes());
        dest.writeInt(getRequestedType());
        dest.writeList(getEETimeoffRecordDetails());
        dest.writeInt(getCreatedBy());
        dest.writeInt(getStatus());
        dest.writeInt(getSVReasonID());
        dest.writeString(getComments());
    }

    protected EmployeeTimeOffRecord(Parcel in) {
        setId(in.readInt());
        setEmployeeNumber(in.readInt());
        setReasonId(in.readInt());
        setNotes(in.readString());
        setRequestedType(in.readInt());
        // A fresh list is always allocated before reading, so an unparcelled record starts with a
        // non-null details list.
        EETimeoffRecordDetails = new ArrayList<>();
        in.readList(EETimeoffRecordDetails, TimeOffRequestDetail.class.getClassLoader());
        setCreatedBy(in.readInt());
        // Assigned directly because setStatus accepts a RequestStatus, not the raw int code read
        // from the parcel.
        Status = in.readInt();
        setSVReasonID(in.readInt());
        setComments(in.readString());
    }

    public static final Parcelable.Creator<EmployeeTimeOffRecord> CREATOR = new Parcelable.Creator<EmployeeTimeOffRecord>() {
        @Override
        public EmployeeTimeOffRecord createFromParcel(Parcel in) {
            return new EmployeeTimeOffRecord(in);
        }

        @Override
        public EmployeeTimeOffRecord[] newArray(int size) {
            return new EmployeeTimeOffRecord[size];
        }
    };

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    /**
     * The employee number (ee#) that created this time off request
     * @return The employee number of the creator
     */
    public int getCreatedBy() {
        return CreatedBy;
    }

    /**
     * Sets the employee number of who created this request
     * @param employeeNumber The ee# of the creator
     */
    public void setCreatedBy(int employeeNumber) {
        CreatedBy = employeeNumber;
    }

    /**
     * Returns the benefit bucket details
     * @return The benefit bucket details
     */
    public ArrayList<BenefitBucketDetail> getEETimeoffRecordDetails() {
        return EETimeoffRecordDetails;
    }

    /**
     * Sets the benefit bucket details
     * @param details The new benefit bucket details
     */
    public void setEETimeoffRecordDetails(ArrayList<BenefitBucketDetail> details) {
        this.EETimeoffRecordDetails = details;
    }

    /**
     * Returns the id of this record
     * @return The id of this record
     */
    public int getId() {
        return Id;
    }

    /**
     * Sets the id of this record
     * @param id The new id
     */
    public void setId(int id) {
        this.Id = id;
    }

    /**
     * Returns the employee number (ee#) of the requester
     * @return The employee number (ee#) of the requester
     */
    public int getEmployeeNumber() {
        return EmployeeNumber;
    }

    /**
     * Sets the employee number (ee#) of the requester
     * @param employeeNumber The new employee number to use
     */
    public void setEmployeeNumber(int employeeNumber) {
        this.EmployeeNumber = employeeNumber;
    }

    /**
     * Returns the id of the reason for this time off request
     * @return The id of the reason
     */
    public int getReasonId() {
        return ReasonId;
    }

    /**
     * Sets the id of the reason for this time off record
     * @param reasonId The new id of the reason to use
     */
    public void setReasonId(int reasonId) {
        this.ReasonId = reasonId;
    }

    /**
     * Returns the notes left by the requester
     * @return The notes of the requester
     */
    public String getNotes() {
        return Notes;
    }

    /**
     * Sets the notes left by the requester
     * @param notes The notes to use
     */
    public void setNotes(String notes) {
        this.Notes = notes;
    }

    /**
     * Returns the type of request that was performed
     * @return The request type
     */
    public int getRequestedType() {
        return RequestType;
    }

    /**
     * Sets the request type that was performed
     * @param requestedType The new type of the request
     */
    public void setRequestedType(int requestedType) {
        this.RequestType = requestedType;
    }

    /**
     * Returns the status of the request
     * @return The status code
     */
    public int getStatus() {
        return Status;
    }

    /**
     * Sets the status of the request
     * @param status, the new status of the request
     */
    public void setStatus(RequestStatus status) {
        // Only the numeric code is stored, and getStatus returns that int rather than the enum.
        // Passing null throws a NullPointerException.
        Status = status.getCode();
    }

    /**
     * Returns the id of the approver's reason for this request
     * @return The id of the approver's reason
     */
    public int getSVReasonID() {
        return SVReasonID;
    }

    /**
     * Sets the id of the approver's reason for this request
     * @param reasonId The new id of the approver's reason
     */
    public void setSVReasonID(int reasonId) {
        this.SVReasonID = reasonId;
    }
}
