/*
 * Holds one inventory request as it moves between a JSON payload, a local content-provider row and
 * an Android Parcel. Gson fills the fields from the capitalized @SerializedName keys. microorm
 * reads them back from a cursor by the @Column names. buildOperation writes those same columns
 * into a ContentProviderOperation, and getIdentifier supplies requestId as the row key. The Parcel
 * constructor and writeToParcel carry all eleven fields in one fixed order.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.chalup.microorm.annotations.Column;

public class InventoryRequest extends BaseEntity implements Parcelable {

    /**
     * Android looks up this static field by name to recreate requests from a Parcel; newArray only
     * allocates, so every slot starts as null.
     */
    public static final Creator<InventoryRequest> CREATOR = new Creator<InventoryRequest>() {
        @Override
        public InventoryRequest createFromParcel(Parcel in) {
            return new InventoryRequest(in);
        }

        @Override
        public InventoryRequest[] newArray(int size) {
            return new InventoryRequest[size];
        }
    };
    /**
     * Each field carries two names: the JSON key Gson reads and the cursor column microorm binds.
     * The column name must match the key used in buildOperation, or a stored value will not be
     * read back into the field.
     */
    @SerializedName("RequestID")
    @Column("requestID")
    private int requestId;
    @SerializedName("WarehouseID")
    @Column("warehouseID")
    private int warehouseId;
    @SerializedName("Warehouse")
    @Column("warehouse")
    private String warehouse;
    @SerializedName("TypeID")
    @Column("typeID")
    private int typeId;
    @SerializedName("Type")
    @Column("Type")
    private String type;
    @SerializedName("StatusID")
    @Column("statusID")
    private int statusId;
    @SerializedName("Status")
    @Column("statusDescription")
    private String status;
    @SerializedName("JobNumber")
    @Column("jobNumber")
    private String jobNumber;
    @SerializedName("JobName")
    @Column("jobName")
    private String jobName;
    @SerializedName("Notes")
    @Column("notes")
    private String notes;
    @SerializedName("IssueDate")
    @Column("issueDate")
    private String issueDate;

    public InventoryRequest() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, int, String, int, String,
     * ...); reordering either side shifts every later value into the wrong field.
     */
    protected InventoryRequest(Parcel in) {
        requestId = in.readInt();
        warehouseId = in.readInt();
        warehouse = in.readString();
        typeId = in.readInt();
        type = in.readString();
        statusId = in.readInt();
        status = in.readString();
        jobNumber = in.readString();
        jobName = in.readString();
        notes = in.readString();
        issueDate = in.readString();
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        // Copies every persisted field into the operation under its @Column name, so a row written
        // here can be reloaded by microorm into an equal InventoryRequest.
        builder.withValue("requestID", getRequestId())
                .withValue("warehouseID", getWarehouseId())
                .withValue("warehouse", getWarehouse())
                .withValue("typeID", getTypeId())
                .withValue("Type", getType())
                .withValue("statusID", getStatusId())
                .withValue("statusDescription", getStatus())
                .withValue("jobNumber", getJobNumber())
                .withValue("jobName", getJobName())
                .withValue("notes", getNotes())
                .withValue("issueDate", getIssueDate());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String[] getIdentifier() {
        // The row key is requestId as text, so 42 becomes {"42"} and a request whose id was never
        // set gives {"0"}.
        return new String[]{String.valueOf(requestId)};
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getNotes() {
        return notes;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getStatus() {
        return status;
    }

    public int getStatusId() {
        return statusId;
    }

    public String getType() {
        return type;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getWarehouse() {
        return warehouse;
    }

    public int getWarehouseId() {
        return warehouseId;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public void setWarehouseId(int warehouseId) {
        this.warehouseId = warehouseId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor; strings go through writeString, so a
        // null field comes back as null.
        dest.writeInt(requestId);
        dest.writeInt(warehouseId);
        dest.writeString(warehouse);
        dest.writeInt(typeId);
        dest.writeString(type);
        dest.writeInt(statusId);
        dest.writeString(status);
        dest.writeString(jobNumber);
        dest.writeString(jobName);
        dest.writeString(notes);
        dest.writeString(issueDate);
    }
}
