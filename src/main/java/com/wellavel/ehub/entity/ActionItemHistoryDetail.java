/*
 * Holds one entry from an action item's history, filled by Gson from server JSON and mapped from a
 * cursor through microorm's @Column names. buildOperation writes the server fields together with
 * two local values: hasImage, computed from fileId, and rootId, which has no @SerializedName or
 * @Column and reaches the row as set through setRootId. imageUri is local too: it can be mapped
 * from a column but is not written by buildOperation. getIdentifier keys an entry by its history
 * id and date added together.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.ToolKit;

import org.chalup.microorm.annotations.Column;

/**
 * History detail of a single action item.
 */
public class ActionItemHistoryDetail extends BaseEntity {
	@SerializedName("ID")
	@Column("actionItemHistoryId")
	private int actionItemHistoryId;
	@SerializedName("RowNumber")
	@Column("rowNumber")
	private int rowNumber;
	/**
	 * Integer rather than int, so a missing or null FileID stays null; hasImage treats null and
	 * any value below 1 as no image.
	 */
	@SerializedName("FileID")
	@Column("fileId")
	private Integer fileId;
	@SerializedName("JobNumber")
	@Column("jobNumber")
	private String jobNumber;
	@SerializedName("JobDescription")
	@Column("jobDescription")
	private String jobDescription;
	@SerializedName("TypeID")
	@Column("typeId")
	private int typeId;
	@SerializedName("TypeDescription")
	@Column("typeDescription")
	private String typeDescription;
	@SerializedName("SubTypeID")
	@Column("subTypeId")
	private int subTypeId;
	@SerializedName("SubTypeDescription")
	@Column("subTypeDescription")
	private String subTypeDescription;
	@SerializedName("Description")
	@Column("description")
	private String description;
	@SerializedName("SentFrom")
	@Column("sentFrom")
	private String sentFrom;
	@SerializedName("Participants")
	@Column("participants")
	private String participants;
	/**
	 * participants and content each come with a Display string and a Contains flag, and
	 * changeMessage with a Contains flag only; all flags are stored as the server sent them and
	 * are never computed from the strings.
	 */
	@SerializedName("ParticipantsDisplay")
	@Column("participantsDisplay")
	private String participantsDisplay;
	@SerializedName("ContainsParticipants")
	@Column("containsParticipants")
	private boolean containsParticipants;
	@SerializedName("Content")
	@Column("content")
	private String content;
	@SerializedName("ContentDisplay")
	@Column("contentDisplay")
	private String contentDisplay;
	@SerializedName("ContainsContent")
	@Column("containsContent")
	private boolean containsContent;
	@SerializedName("ChangeMessage")
	@Column("changeMessage")
	private String changeMessage;
	@SerializedName("ContainsChangeMessage")
	@Column("containsChangeMessage")
	private boolean containsChangeMessage;
	@SerializedName("DateAdded")
	@Column("dateAdded")
	private String dateAdded;
	@SerializedName("StatusDescription")
	@Column("statusDescription")
	private String statusDescription;
	@SerializedName("UrgencyID")
	@Column("urgencyID")
	private int urgencyID;
	@SerializedName("UrgencyDescription")
	@Column("urgencyDescription")
	private String urgencyDescription;

	@Column("imageUri")
	private String imageUri;
	@Column("hasImage")
	private boolean hasImage;
	/**
	 * Parent action item key. It is 0 on construction until setRootId is called, and
	 * buildOperation writes it under "rootId".
	 */
	private int rootId;

	/**
	 * Writes every server field plus the computed hasImage and the local rootId. imageUri is left
	 * out, so a location set with setImageUri is not stored by this operation. fileId may be
	 * written as null.
	 */
	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
		builder.withValue("rowNumber", getRowNumber())
				.withValue("actionItemHistoryId", getActionItemHistoryId())
				.withValue("jobNumber", getJobNumber())
				.withValue("jobDescription", getJobDescription())
				.withValue("typeId", getTypeId())
				.withValue("typeDescription", getTypeDescription())
				.withValue("subTypeId", getSubTypeId())
				.withValue("subTypeDescription", getSubTypeDescription())
				.withValue("urgencyID", getUrgencyID())
				.withValue("urgencyDescription", getUrgencyDescription())
				.withValue("description", getDescription())
				.withValue("statusDescription", getStatusDescription())
				.withValue("dateAdded", getDateAdded())
				.withValue("sentFrom", getSentFrom())
				.withValue("participants", getParticipants())
				.withValue("participantsDisplay", getParticipantsDisplay())
				.withValue("containsParticipants", containsParticipants())
				.withValue("content", getContent())
				.withValue("contentDisplay", getContentDisplay())
				.withValue("containsContent", containsContent())
				.withValue("changeMessage", getChangeMessage())
				.withValue("containsChangeMessage", containsChangeMessage())
				.withValue("fileId", getFileId())
				.withValue("hasImage", hasImage())
				.withValue("rootId", rootId);
	}

	public boolean containsChangeMessage() {
		return containsChangeMessage;
	}

	public boolean containsContent() {
		return containsContent;
	}

	public boolean containsParticipants() {
		return containsParticipants;
	}

	public int getActionItemHistoryId() {
		return actionItemHistoryId;
	}

	public String getChangeMessage() {
		return changeMessage;
	}

	public String getContent() {
		return content;
	}

	public String getContentDisplay() {
		return contentDisplay;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public String getDescription() {
		return description;
	}

	public Integer getFileId() {
		return fileId;
	}

	/**
	 * Composite key of history id and date added, so the same id on two dates gives two entries.
	 * For id 5 and a null dateAdded the second element is the text "null", because
	 * String.valueOf(Object) turns null into that string.
	 */
	@Override
	public String[] getIdentifier() {
		return new String[] { String.valueOf(actionItemHistoryId), String.valueOf(dateAdded) };
	}

	/**
	 * Parses the stored string back into a Uri, or returns null when ToolKit.isValidStringCheck
	 * rejects it, so callers must handle null.
	 */
	public Uri getImageUri() {
		if (ToolKit.isValidStringCheck(imageUri)) {
			return Uri.parse(imageUri);
		} else {
			return null;
		}
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public String getParticipants() {
		return participants;
	}

	public String getParticipantsDisplay() {
		return participantsDisplay;
	}

	public int getRootId() {
		return rootId;
	}

	public int getRowNumber() {
		return rowNumber;
	}

	public String getSentFrom() {
		return sentFrom;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public String getSubTypeDescription() {
		return subTypeDescription;
	}

	public int getSubTypeId() {
		return subTypeId;
	}

	public String getTypeDescription() {
		return typeDescription;
	}

	public int getTypeId() {
		return typeId;
	}

	public String getUrgencyDescription() {
		return urgencyDescription;
	}

	public int getUrgencyID() {
		return urgencyID;
	}

	/**
	 * Computed from fileId, not from the hasImage field: null, 0 and negatives give false, while
	 * fileId 12 gives true.
	 */
	public boolean hasImage() {
		return fileId != null && fileId > 0;
	}

	public void setActionItemHistoryId(int actionItemHistoryId) {
		this.actionItemHistoryId = actionItemHistoryId;
	}

	public void setChangeMessage(String changeMessage) {
		this.changeMessage = changeMessage;
	}

	public void setContainsChangeMessage(boolean containsChangeMessage) {
		this.containsChangeMessage = containsChangeMessage;
	}

	public void setContainsContent(boolean containsContent) {
		this.containsContent = containsContent;
	}

	public void setContainsParticipants(boolean containsParticipants) {
		this.containsParticipants = containsParticipants;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setContentDisplay(String contentDisplay) {
		this.contentDisplay = contentDisplay;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setFileId(Integer fileId) { this.fileId = fileId; }

	/**
	 * uri must not be null, since toString() is called on it directly.
	 */
	public void setImageUri(Uri uri) {
		this.imageUri = uri.toString();
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public void setParticipants(String participants) {
		this.participants = participants;
	}

	public void setParticipantsDisplay(String participantsDisplay) {
		this.participantsDisplay = participantsDisplay;
	}

	public void setRootId(int rootId) {
		this.rootId = rootId;
	}

	public void setRowNumber(int rowNumber) { this.rowNumber = rowNumber; }

	public void setSentFrom(String sentFrom) {
		this.sentFrom = sentFrom;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public void setSubTypeDescription(String subTypeDescription) {
		this.subTypeDescription = subTypeDescription;
	}

	public void setSubTypeId(int subTypeId) {
		this.subTypeId = subTypeId;
	}

	public void setTypeDescription(String typeDescription) {
		this.typeDescription = typeDescription;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setUrgencyDescription(String urgencyDescription) {
		this.urgencyDescription = urgencyDescription;
	}

	public void setUrgencyID(int urgencyID) {this.urgencyID = urgencyID; }
}
