/*
 * Represents one action item in three forms: Gson fills it from server JSON through
 * @SerializedName, microorm maps it from a cursor through @Column, and Parcelable lets it pass
 * between Android components. buildOperation writes each annotated field under exactly its @Column
 * name, so a written row maps back onto the same fields, and it adds two date columns derived from
 * created. getIdentifier keys the row by rootID, not id. The comment field has no @Column and is
 * not written by buildOperation; it survives only through the parcel and its accessors.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;

import org.chalup.microorm.annotations.Column;

/**
 * Model class representing an action item object received from the server.
 */
public class ActionItem extends BaseEntity implements Parcelable {
	@SerializedName("ID")
	@Column("id")
	private int id;
	@SerializedName("RootID")
	@Column("rootID")
	private int rootID;
	@SerializedName("CategoryID")
	@Column("categoryID")
	private int categoryID;
	@SerializedName("Completed")
	@Column("completed")
	private boolean completed;
	/**
	 * modified and created stay as the server's date strings; created is also the source of the
	 * two derived date columns in buildOperation.
	 */
	@SerializedName("Modified")
	@Column("modified")
	private String modified;
	@SerializedName("Created")
	@Column("created")
	private String created;
	@SerializedName("Description")
	@Column("description")
	private String description;
	@SerializedName("JobName")
	@Column("jobName")
	private String jobName;
	@SerializedName("JobNumber")
	@Column("jobNumber")
	private String jobNumber;
	/**
	 * The JSON key is CanChangeJob but the column is all lower-case "canchangejob"; buildOperation
	 * uses the same spelling, so the annotation and the key there must change together.
	 */
	@SerializedName("CanChangeJob")
	@Column("canchangejob")
	private boolean canChangeJob;

	@SerializedName("StatusID")
	@Column("statusID")
	private int statusID;

	@SerializedName("StatusDescription")
	@Column("statusDescription")
	private String statusDescription;

	@SerializedName("TypeID")
	@Column("typeID")
	private int typeID;

	@SerializedName("TypeName")
	@Column("typeName")
	private String typeName;

	@SerializedName("SubTypeID")
	@Column("subTypeID")
	private int subTypeID;

	@SerializedName("SubTypeDescription")
	@Column("subTypeDescription")
	private String subTypeDescription;

	@SerializedName("CanChangeStatus")
	@Column("canChangeStatus")
	private boolean canChangeStatus;

	/**
	 * UserAdded and AmIRecipient keep capitalised column names, matching the keys buildOperation
	 * writes.
	 */
	@SerializedName("UserAdded")
	@Column("UserAdded")
	private String userAdded;

	@SerializedName("AmIRecipient")
	@Column("AmIRecipient")
	private boolean amIRecipient;

	@SerializedName("CanChangeType")
	@Column("canChangeType")
	private boolean canChangeType;

	@SerializedName("OriginatorName")
	@Column("originatorName")
	private String originatorName;

	@SerializedName("OriginatorEmail")
	@Column("originatorEmail")
	private String originatorEmail;

	@SerializedName("UrgencyID")
	@Column("urgencyID")
	private int urgencyID;

	@SerializedName("UrgencyDescription")
	@Column("urgencyDescription")
	private String urgencyDescription;

	@SerializedName("CreatedTimeZone")
	@Column("createdTimeZone")
	private String createdTimeZone;

	private String comment;

	/**
	 * Rebuilds an item from a Parcel in exactly the order writeToParcel wrote it: ints and strings
	 * in field order, then five booleans as bytes. Reading out of order would shift every later
	 * value into the wrong field, so both methods must be edited together.
	 */
	protected ActionItem(Parcel in) {
		id = in.readInt();
		rootID = in.readInt();
		categoryID = in.readInt();
		modified = in.readString();
		created = in.readString();
		description = in.readString();
		jobNumber = in.readString();
		jobName = in.readString();
		statusDescription = in.readString();
		statusID = in.readInt();
		userAdded = in.readString();
		typeID = in.readInt();
		typeName = in.readString();
		subTypeID = in.readInt();
		subTypeDescription = in.readString();
		comment = in.readString();
		createdTimeZone = in.readString();
		originatorName = in.readString();
		originatorEmail = in.readString();
		urgencyID = in.readInt();
		urgencyDescription = in.readString();
		// Booleans travel as single bytes; any non-zero byte reads as true, matching the 1 or 0
		// written by writeToParcel.
		completed = in.readByte() != 0;
		canChangeJob = in.readByte() != 0;
		canChangeStatus = in.readByte() != 0;
		canChangeType = in.readByte() != 0;
		amIRecipient = in.readByte() != 0;
	}

	/**
	 * No-argument constructor for code that creates an empty item and fills it through setters or
	 * reflection.
	 */
	public ActionItem() {
	}

	/**
	 * Two extra columns have no backing field. searchableactionitemdate is made by passing created
	 * through DateTimeUtils.formatDateForSQLiteSorting and then formatting the result with the
	 * pattern "MMM dd, yyyy". millisdate is created converted by
	 * DateTimeHelper.formatDateIntoMillis. Both are recomputed from created on each call, so they
	 * follow any change made with setCreated.
	 */
	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
		builder.withValue("id", getId())
				.withValue("rootID", getRootID())
				.withValue("categoryID", getCategoryID())
				.withValue("completed", isCompleted())
				.withValue("modified", getModified())
				.withValue("created", getCreated())
                .withValue("createdTimeZone", getCreatedTimeZone())
				.withValue("description", getDescription())
				.withValue("jobName", getJobName())
				.withValue("jobNumber", getJobNumber())
				.withValue("canchangejob", canChangeJob())
				.withValue("statusID", getStatusID())
				.withValue("statusDescription", getStatusDescription())
				.withValue("typeID", getTypeId())
				.withValue("typeName", getTypeName())
				.withValue("subTypeID", getSubTypeID())
				.withValue("subTypeDescription", getSubTypeDescription())
				.withValue("canChangeStatus", canChangeStatus())
				.withValue("UserAdded", getUserAdded())
				.withValue("AmIRecipient", getAmIRecipient())
				.withValue("canChangeType", canChangeType())
				.withValue("originatorName", getOriginatorName())
				.withValue("originatorEmail", getOriginatorEmail())
                .withValue("searchableactionitemdate", DateTimeUtils.listScreenformatDateForDisplay(DateTimeUtils.formatDateForSQLiteSorting(getCreated()),"MMM dd, yyyy"))
                .withValue("millisdate", DateTimeHelper.formatDateIntoMillis(created))
				.withValue("urgencyID", getUrgencyID())
                .withValue("urgencyDescription", getUrgencyDescription());
	}

	public boolean canChangeJob() {
		return canChangeJob;
	}

	public boolean canChangeStatus() {
		return canChangeStatus;
	}

	public boolean canChangeType() {
		return canChangeType;
	}

	/**
	 * Returns 0 because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public boolean getAmIRecipient() {
		return amIRecipient;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public String getComment() {
		return comment;
	}

	/**
	 * Returns the raw server string; buildOperation also passes this value to the date helpers, so
	 * a null or malformed value reaches them unchanged.
	 */
	public String getCreated() {
		return created;
	}

	public String getCreatedTimeZone() {
		return createdTimeZone;
	}

	public String getDescription() {
		return description;
	}


	public int getId() {
		return id;
	}

	/**
	 * Keys the item by rootID, not by id, so two items sharing a rootID yield the same identifier;
	 * rootID 42 gives {"42"}.
	 */
	@Override
	public String[] getIdentifier() {
		return new String[] { String.valueOf(rootID) };
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public String getModified() {
		return modified;
	}

	public String getOriginatorEmail() {
		return originatorEmail;
	}

	public String getOriginatorName() {
		return originatorName;
	}

	public int getRootID() {
		return rootID;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public int getStatusID() {
		return statusID;
	}

	public String getSubTypeDescription() {
		return subTypeDescription;
	}

	public int getSubTypeID() {
		return subTypeID;
	}

	public int getTypeId() {
		return typeID;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getUrgencyDescription() {
		return urgencyDescription;
	}

	public int getUrgencyID() {
		return urgencyID;
	}

	public String getUserAdded() {
		return userAdded;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setAmIRecipient(boolean AmIRecipient) {
		this.amIRecipient = AmIRecipient;
	}


	public void setCanChangeJob(boolean CanChangeJob) {
		this.canChangeJob = CanChangeJob;
	}

	public void setCanChangeStatus(boolean CanChangeStatus) {
		this.canChangeStatus = CanChangeStatus;
	}

	public void setCanChangeType(boolean CanChangeType) {
		this.canChangeType = CanChangeType;
	}

	public void setCategoryID(int CategoryID) {
		this.categoryID = CategoryID;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setCompleted(boolean Completed) {
		this.completed = Completed;
	}

	public void setCreated(String Created) {
		this.created = Created;
	}

	public void setCreatedTimeZone(String createdTimeZone) {
		this.createdTimeZone = createdTimeZone;
	}


	public void setDescription(String Description) {
        this.description = Description;
	}

	public void setId(int ID) {
		this.id = ID;
	}

	public void setJobName(String JobName) {
		this.jobName = JobName;
	}

	public void setJobNumber(String JobNumber) {
		this.jobNumber = JobNumber;
	}

	public void setModified(String Modified) {
		this.modified = Modified;
	}

	public void setOriginatorEmail(String originatorEmail) {
		this.originatorEmail = originatorEmail;
	}

	public void setOriginatorName(String originatorName) {
		this.originatorName = originatorName;
	}

	public void setRootID(int RootID) {
		this.rootID = RootID;
	}


	public void setStatusDescription(String StatusDescription) {
		this.statusDescription = StatusDescription;
	}

	public void setStatusId(int StatusID) {
		this.statusID = StatusID;
	}

	public void setSubTypeDescription(String subTypeDescription) {
		this.subTypeDescription = subTypeDescription;
	}

	public void setSubTypeID(int subTypeID) {
		this.subTypeID = subTypeID;
	}

	public void setTypeId(int TypeID) {
		this.typeID = TypeID;
	}


	public void setTypeName(String TypeName) {
		this.typeName = TypeName;
	}

	public void setUrgencyDescription(String urgencyDescription) {
		this.urgencyDescription = urgencyDescription;
	}

	public void setUrgencyID(int urgencyID) {
		this.urgencyID = urgencyID;
	}

	public void setUserAdded(String UserAdded) {
		this.userAdded = UserAdded;
	}

	/**
	 * Writes the fields in the fixed order the Parcel constructor reads them. The nullable
	 * strings, including comment, go through writeString, which accepts null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(rootID);
		dest.writeInt(categoryID);
		dest.writeString(modified);
		dest.writeString(created);
		dest.writeString(description);
		dest.writeString(jobNumber);
		dest.writeString(jobName);
		dest.writeString(statusDescription);
		dest.writeInt(statusID);
		dest.writeString(userAdded);
		dest.writeInt(typeID);
		dest.writeString(typeName);
		dest.writeInt(subTypeID);
		dest.writeString(subTypeDescription);
		dest.writeString(comment);
		dest.writeString(createdTimeZone);
		dest.writeString(originatorName);
		dest.writeString(originatorEmail);
		dest.writeInt(urgencyID);
		dest.writeString(urgencyDescription);
		dest.writeByte((byte) (completed ? 1 : 0));
		dest.writeByte((byte) (canChangeJob ? 1 : 0));
		dest.writeByte((byte) (canChangeStatus ? 1 : 0));
		dest.writeByte((byte) (canChangeType ? 1 : 0));
		dest.writeByte((byte) (amIRecipient ? 1 : 0));
	}

	/**
	 * Required Parcelable factory: Android finds this static field by the name CREATOR to unparcel
	 * single items and arrays.
	 */
	public static final Creator<ActionItem> CREATOR = new Creator<ActionItem>() {
		@Override
		public ActionItem createFromParcel(Parcel in) {
			return new ActionItem(in);
		}

		@Override
		public ActionItem[] newArray(int size) {
			return new ActionItem[size];
		}
	};
}
