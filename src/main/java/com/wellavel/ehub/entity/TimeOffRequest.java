/*
 * Carries a time off request parsed by Gson and turns it into a content provider row.
 * buildOperation writes the scalar fields under their column names, and getIdentifier keys the row
 * by the request's ID alone. The detail lines travel with the object but are not part of the row
 * this class writes.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A time off request of an employee as GetEETimeOffRecords returns it, with its detail lines.
 */
public class TimeOffRequest extends BaseEntity {
    @SerializedName("ID")
    private int ID;
    @SerializedName("EmployeeNumber")
    private int EmployeeNumber;
    @SerializedName("ReasonID")
    private int ReasonID;
    @SerializedName("Status")
    private int Status;
    @SerializedName("Notes")
    private String Notes;
    @SerializedName("Comments")
    private String Comments;
    @SerializedName("CanUpdate")
    private boolean CanUpdate;
    @SerializedName("CanCancel")
    private boolean CanCancel;
    @SerializedName("CreatedBy")
    private int CreatedBy;
    /**
     * Read from the reply but left out of buildOperation, so the row written here holds none of
     * them.
     */
    @SerializedName("EETimeoffRecordDetails")
    private List<TimeOffRequestDetail> EETimeoffRecordDetails;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        // The ID field goes into the TimeOffRequestID column, the same column
        // TimeOffRequestGroupBy writes its request id to.
        builder.withValue("TimeOffRequestID", getID())
                .withValue("EmployeeNumber", getEmployeeNumber())
                .withValue("ReasonID", getReasonID())
                .withValue("Status", getStatus())
                .withValue("Notes", Notes)
                .withValue("Comments", Comments)
                .withValue("CanUpdate", getCanUpdate())
                .withValue("CanCancel", getCanCancel())
                .withValue("CreatedBy", getCreatedBy());
    }

    @Override
    public String[] getIdentifier() {
        // One element, the request ID as text; for example, ID 42 gives {"42"}.
        return new String[]{String.valueOf(ID)};
    }

    public int getID() {
        return ID;
    }

    public int getEmployeeNumber() {
        return EmployeeNumber;
    }

    public int getReasonID() {
        return ReasonID;
    }

    public int getStatus() {
        return Status;
    }

    public boolean getCanUpdate() {
        return CanUpdate;
    }

    public boolean getCanCancel() {
        return CanCancel;
    }

    public int getCreatedBy() {
        return CreatedBy;
    }

    public List<TimeOffRequestDetail> getEETimeoffRecordDetails() {
        return EETimeoffRecordDetails;
    }
}
