/*
 * Holds one work ticket as Gson reads it from JSON and as it is stored in a local content-provider
 * table, and moves it between three forms. Gson fills the fields by their @SerializedName keys.
 * buildOperation then writes them into a ContentProviderOperation builder under the @Column names,
 * turning date strings into millis and offsets and tidying status, score and crew hours along the
 * way. The Parcel constructor and writeToParcel carry most fields between components and must keep
 * one shared field order. Getters expose the raw strings, and a few helpers turn the dates into
 * millis or UTC DateTime values.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.ToolKit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import org.chalup.microorm.annotations.Column;

public class WorkTicket extends BaseEntity implements Parcelable {

	@Column("ticketNumber")
	@SerializedName("TicketNumber")
	private   String                  ticketNumber;
	@Column("scheduleDate")
	@SerializedName("ScheduleDate")
	private   String                  scheduleDate;
	/**
	 * Only a column mapping is declared here, and buildOperation does not copy this field: it
	 * recomputes the stored offset from scheduleDate. startTimeOffset and endTimeOffset are
	 * handled the same way from startTime and endTime.
	 */
	@Column("scheduleDateOffset")
	private   String                  scheduleDateOffset;
	@Column("startTime")
	@SerializedName("StartTime")
	private   String                  startTime;
	@Column("startTimeOffset")
	private   String                  startTimeOffset;
	@Column("jobDescription")
	@SerializedName("JobDescription")
	private   String                  jobDescription;
	@Column("taskName")
	@SerializedName("TaskName")
	private   String                  taskName;
	@Column("completionDate")
	@SerializedName("CompletionDate")
	private   String                  completionDate;
	/**
	 * The column name is all lower case, "crewid", while the JSON key is "CrewID". buildOperation
	 * writes the same lower-case key.
	 */
	@Column("crewid")
	@SerializedName("CrewID")
	private   String                  crewId;
	@Column("crewDescription")
	@SerializedName("CrewDesc")
	private   String                  crewDescription;
	@Column("statusId")
	@SerializedName("StatusID")
	private   String                  statusId;
	/**
	 * The field name starts with a capital and maps to column "statusDescription". buildOperation
	 * stores "Completed" in place of "Done".
	 */
	@Column("statusDescription")
	@SerializedName("StatusDesc")
	private   String                  StatusDesc;
	/**
	 * Kept as text. buildOperation rewrites it in place to two decimals, so the object itself
	 * changes after that call.
	 */
	@Column("qualityScore")
	@SerializedName("QualityScore")
	private   String                  qualityScore;
	@Column("duration")
	@SerializedName("Duration")
	private   String                  duration;
	@Column("jobNumber")
	@SerializedName("JobNumber")
	private   String                  jobNumber;
	@Column("scheduledCrewHours")
	@SerializedName("ScheduledCrewHours")
	private   String                  scheduledCrewHours;
	@Column("actualCrewHours")
	@SerializedName("ActualCrewHours")
	private   String                  actualCrewHours;
	@Column("workDescription")
	@SerializedName("WorkDescription")
	private   String                  workDescription;
	@Column("additionalWorkDescription")
	@SerializedName("AdditionalWorkDescription")
	private   String                  additionalWorkDescription;
	@Column("endTime")
	@SerializedName("EndTime")
	private   String                  endTime;
	@Column("endTimeOffset")
	private   String                  endTimeOffset;
	@Column("completedNotes")
	@SerializedName("CompletionNotes")
	private   String                  completedNotes;
	@Column("taskType")
	@SerializedName("TaskType")
	private   String                  taskType;
	@Column("hold")
	@SerializedName("Hold")
	private   String                  hold;
	/**
	 * The JSON key "Signature1FileID" maps to column "primarySignatureId". The second signature
	 * follows the same pattern with "Signature2FileID" and "secondarySignatureId".
	 */
	@Column("primarySignatureId")
	@SerializedName("Signature1FileID")
	private   String                  primarySignatureFileId;
	@Column("primarySignatureDisplayName")
	@SerializedName("Signature1DisplayName")
	private   String                  primarySignatureDisplayName;
	@Column("secondarySignatureId")
	@SerializedName("Signature2FileID")
	private   String                  secondarySignatureFileId;
	@Column("secondarySignatureDisplayName")
	@SerializedName("Signature2DisplayName")
	private   String                  secondarySignatureDisplayName;
	/**
	 * Its getter reports null as "0", and buildOperation reads the date only through that getter.
	 */
	@Column("primarySignatureDateAdded")
	@SerializedName("Signature1DateAdded")
	private   String                  signature1DateAdded;
	@Column("secondarySignatureDateAdded")
	@SerializedName("Signature2DateAdded")
	private   String                  signature2DateAdded;
	@Column("approvedUserName")
	@SerializedName("ApprovedUserName")
	private   String                  approvedUserName;
	@Column("approvedDate")
	@SerializedName("ApprovedDate")
	private   String                  approvedDate;
	@Column("poNumber")
	@SerializedName("PONumber")
	private   String                  PONumber;
	@Column("requestedBy")
	@SerializedName("RequestedBy")
	private   String                  requestedBy;
	/**
	 * approved, forceBudgetsToActuals, captureSignatures and defaultTaxAndInsurancePercentage are
	 * the four fields not written to the Parcel. A copy rebuilt through CREATOR therefore has them
	 * false, false, false and null.
	 */
	@Column("approved")
	@SerializedName("Approved")
	private   boolean                 approved;
	@Column("forceBudgetsToActuals")
	@SerializedName("ForceBudgetsToActuals")
	private   boolean                 forceBudgetsToActuals;
	@Column("captureSignatures")
	@SerializedName("CaptureSignatures")
	private   boolean                 captureSignatures;
	/**
	 * A boxed Float, so it stays null when the JSON has no such key, and it is passed to the
	 * builder as is.
	 */
	@Column("defaultTaxAndInsurancePercentage")
	@SerializedName("DefaultTaxAndInsurancePercentage")
	private   Float                   defaultTaxAndInsurancePercentage;
	/**
	 * These address and project columns use the same capitalised names as their JSON keys, and
	 * buildOperation writes those exact names.
	 */
	@Column("ScheduleJobAddress1")
	@SerializedName("ScheduleJobAddress1")
	private   String                  scheduleJobAddress1;
	@Column("ScheduleJobAddress2")
	@SerializedName("ScheduleJobAddress2")
	private   String                  scheduleJobAddress2;
	@Column("ScheduleJobCity")
	@SerializedName("ScheduleJobCity")
	private   String                  scheduleJobCity;
	@Column("ScheduleJobState")
	@SerializedName("ScheduleJobState")
	private   String                  scheduleJobState;
	@Column("ScheduleJobZip")
	@SerializedName("ScheduleJobZip")
	private   String                  scheduleJobZip;
	@Column("ProjectName")
	@SerializedName("ProjectName")
	private   String                  projectName;
	@Column("IncludeCrewEmployees")
	@SerializedName("IncludeCrewEmployees")
	private   boolean                 includeCrewEmployees;

	/**
	 * Android calls createFromParcel to rebuild a ticket through the protected Parcel constructor,
	 * and newArray to size arrays of tickets.
	 */
	public static final Parcelable.Creator<WorkTicket> CREATOR = new Parcelable.Creator<WorkTicket>() {
		@Override
		public WorkTicket createFromParcel(Parcel source) {
			return new WorkTicket( source );
		}

		@Override
		public WorkTicket[] newArray(int size) {
			return new WorkTicket[ size ];
		}
	};

	/**
	 * Reads in exactly the order writeToParcel writes. A field added, removed or moved on one side
	 * must be matched on the other, or every later value lands in the wrong field. The final byte
	 * is read as true when it is non-zero.
	 */
	protected WorkTicket(Parcel in) {
		taskName = in.readString();
		jobNumber = in.readString();
		jobDescription = in.readString();
		scheduleDate = in.readString();
		scheduleDateOffset = in.readString();
		startTime = in.readString();
		startTimeOffset = in.readString();
		ticketNumber = in.readString();
		completionDate = in.readString();
		taskType = in.readString();
		endTime = in.readString();
		endTimeOffset = in.readString();
		scheduledCrewHours = in.readString();
		crewId = in.readString();
		crewDescription = in.readString();
		statusId = in.readString();
		duration = in.readString();
		actualCrewHours = in.readString();
		qualityScore = in.readString();
		hold = in.readString();
		completedNotes = in.readString();
		workDescription = in.readString();
		additionalWorkDescription = in.readString();
		StatusDesc = in.readString();
		primarySignatureFileId = in.readString();
		primarySignatureDisplayName = in.readString();
		secondarySignatureFileId = in.readString();
		secondarySignatureDisplayName = in.readString();
		signature1DateAdded = in.readString();
		signature2DateAdded = in.readString();
		approvedUserName = in.readString();
		approvedDate = in.readString();
		PONumber = in.readString();
		requestedBy = in.readString();
		scheduleJobAddress1 = in.readString();
		scheduleJobAddress2 = in.readString();
		scheduleJobCity = in.readString();
		scheduleJobState = in.readString();
		scheduleJobZip = in.readString();
		projectName = in.readString();
		includeCrewEmployees = in.readByte() != 0;
	}

	/**
	 * Leaves every field at its default (null or false) for callers that fill the fields
	 * afterwards.
	 */
	public WorkTicket() {
	}

	/**
	 * Normalises a numeric string to exactly two fraction digits by cutting, not rounding: "3.456"
	 * gives "3.45", "2.5" gives "2.50" and "7" gives "7.00". Null or the text "null" in any case
	 * gives "". The split is at the first dot only. An empty fraction is neither cut nor padded,
	 * so "5." comes back as "5.".
	 */
	private String validatingHoursandScore(String number) {
		if (!(number == null || number.equalsIgnoreCase("null"))) {
			String tmpNumber, decimalNumber;
			if (number.contains(".")) {
				tmpNumber = number.substring(0, number.indexOf("."));
				decimalNumber = number.substring(number.indexOf(".") + 1, number.length());
				if (decimalNumber.length() > 2) {
					decimalNumber = decimalNumber.substring(0, 2);
				}
				if (decimalNumber.length() == 1) {
					decimalNumber = decimalNumber + "0";
				}
				number = tmpNumber + "." + decimalNumber;
			} else {
				number += ".00";
			}
			return number;
		}
		return "";
	}

	@Override
	public void buildOperation(ContentProviderOperation.Builder builder) {
		// A missing status id is stored as "0".
		String cmId2 = getStatusId() == null ? "0" : getStatusId();
		String cmDesc = getStatusDesc();
		// A status of "Done" in any letter case is saved under the description "Completed". Other
		// descriptions, null included, are stored unchanged.
		if (getStatusDesc() != null && getStatusDesc().equalsIgnoreCase("Done")) {
			cmDesc = "Completed";
		}

		// The normalised score is assigned back to the field, so the instance keeps the
		// two-decimal form after this call. A second call then leaves it as it is, for example
		// "3.45" stays "3.45".
		if (ToolKit.isValidStringCheck( qualityScore )) {
			qualityScore = validatingHoursandScore( qualityScore );
		}

		// scheduleDate is stored as given, together with an offset computed from it and a
		// searchable text made by running it through the SQLite sort format and then the list
		// display format. startTime and endTime are stored as millis with their offsets, or as
		// null when ToolKit.isValidStringCheck rejects the string. Every key here must match its
		// @Column name exactly.
		builder.withValue( "ticketNumber", ticketNumber )
				.withValue( "scheduleDate", scheduleDate )
				.withValue( "scheduleDateOffset", DateTimeHelper.getOffset( scheduleDate ) )
				.withValue(
						"searchablescheduledate",
						DateTimeUtils.listScreenformatDateForDisplay( DateTimeUtils.formatDateForSQLiteSorting( scheduleDate ) ) )
				.withValue(
						"startTime",
						ToolKit.isValidStringCheck( startTime ) ? DateTimeHelper.formatDateIntoMillis( startTime ) : null )
				.withValue(
						"startTimeOffset",
						ToolKit.isValidStringCheck( startTime ) ? DateTimeHelper.getOffset( startTime ) : null )
				.withValue( "jobDescription", jobDescription )
				.withValue( "taskName", taskName )
				.withValue( "completionDate", completionDate )
				.withValue( "crewid", crewId )
				.withValue( "crewDescription", crewDescription )
				.withValue( "statusId", cmId2 )
				.withValue( "statusDescription", cmDesc )
				.withValue( "qualityScore", qualityScore )
				.withValue( "completionDate", completionDate )
				.withValue( "jobNumber", jobNumber )
				.withValue( "taskType", taskType )
				.withValue(
						"endTime",
						ToolKit.isValidStringCheck( endTime ) ? DateTimeHelper.formatDateIntoMillis( endTime ) : null )
				.withValue(
						"endTimeOffset",
						ToolKit.isValidStringCheck( endTime ) ? DateTimeHelper.getOffset( endTime ) : null )
				.withValue( "duration", duration )
				.withValue( "captureSignatures", captureSignatures )
				.withValue( "defaultTaxAndInsurancePercentage", defaultTaxAndInsurancePercentage )
				.withValue( "forceBudgetsToActuals", forceBudgetsToActuals )
				.withValue( "approved", approved )
				.withValue( "approvedUserName", approvedUserName )
				.withValue( "approvedDate", approvedDate );

		// Scheduled hours are formatted only when the first character is a letter: "H8.5" is
		// stored as "8.50", while "8.5" is stored as "8.5". Null, empty or "null" values skip the
		// check and are written as they are.
		String sch = getScheduledCrewHours();
		boolean isContainsChar;
		if (sch != null && !sch.isEmpty() && !sch.equalsIgnoreCase( "null" )) { // for blank schedule hours
			// a leading letter is stripped before the hours are formatted
			isContainsChar = sch.substring( 0, 1 ).matches( "[a-zA-Z]" );
			if (isContainsChar) {
				sch = validatingHoursandScore( sch.substring( 1, sch.length() ) );
			}
		}
		builder.withValue( "scheduledCrewHours", sch );

		// The same rule applies to actual hours, reusing isContainsChar. For example "A10" becomes
		// "10.00", while "10" is stored unchanged.
		String ach = getActualCrewHours();
		if (ach != null && !ach.isEmpty() && !ach.equalsIgnoreCase( "null" )) {
			isContainsChar = ach.substring( 0, 1 ).matches( "[a-zA-Z]" );
			if (isContainsChar) {
				ach = validatingHoursandScore( ach.substring( 1, ach.length() ) );
			}
		}
		// The signature dates go through getters that turn null into "0", so
		// getMillisFromServiceResponse receives "0" rather than null here.
		builder.withValue( "actualCrewHours", ach )
				.withValue( "additionalWorkDescription", getAdditionalWorkDescription() )
				.withValue( "completedNotes", getCompletedNotes() )
				.withValue( "workDescription", getWorkDescription() )
				.withValue( "hold", getHold() )
				.withValue( "primarySignatureId", getPrimarySignatureFileId() )
				.withValue( "primarySignatureDisplayName", getPrimarySignatureDisplayName() )
				.withValue( "primarySignatureDateAdded", DateTimeUtils.getMillisFromServiceResponse( getSignature1DateAdded() ) )
				.withValue( "secondarySignatureId", getSecondarySignatureFileId() )
				.withValue( "secondarySignatureDisplayName", getSecondarySignatureDisplayName() )
				.withValue( "secondarySignatureDateAdded", DateTimeUtils.getMillisFromServiceResponse( getSignature2DateAdded() ) )
				.withValue( "poNumber", getPONumber() )
				.withValue( "requestedBy", getRequestedBy() )
				.withValue( "ScheduleJobAddress1", scheduleJobAddress1 )
				.withValue( "ScheduleJobAddress2", scheduleJobAddress2 )
				.withValue( "ScheduleJobCity", scheduleJobCity )
				.withValue( "ScheduleJobState", scheduleJobState )
				.withValue( "ScheduleJobZip", scheduleJobZip )
				.withValue( "ProjectName", projectName )
				.withValue( "IncludeCrewEmployees", includeCrewEmployees );

	}

	/**
	 * The ticket number alone identifies this entity, so two tickets with the same number share
	 * one identifier.
	 */
	@Override
	public String[] getIdentifier() {
		return new String[] { ticketNumber };
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	/**
	 * Boolean getter named "can…" rather than "is…", backed by captureSignatures.
	 */
	public boolean canCaptureSignatures() {
		return captureSignatures;
	}

	public void setCaptureSignatures(boolean captureSignatures) {
		this.captureSignatures = captureSignatures;
	}

	public String getCompletionDate() {
		return completionDate;
	}

	public String getCrewId() {
		return crewId;
	}

	public String getCrewDescription() {
		return crewDescription;
	}

	public String getStatusId() {
		return statusId;
	}

	public String getStatusDesc() {
		return StatusDesc;
	}

	public String getQualityScore() {
		return qualityScore;
	}

	public String getDuration() {
		return duration;
	}

	public String getJobNumber() {
		return jobNumber;
	}

	public String getScheduledCrewHours() {
		return scheduledCrewHours;
	}

	public String getActualCrewHours() {
		return actualCrewHours;
	}

	public String getCompletedNotes() {
		return completedNotes;
	}

	public String getWorkDescription() {
		return workDescription;
	}

	public boolean isApproved() {
		return approved;
	}

	public void setApproved(boolean approved) {
		this.approved = approved;
	}

	public boolean isForceBudgetsToActuals() {
		return forceBudgetsToActuals;
	}

	public void setForceBudgetsToActuals(boolean forceBudgetsToActuals) {
		this.forceBudgetsToActuals = forceBudgetsToActuals;
	}

	public String getApprovedUserName() {
		return approvedUserName;
	}

	public String getApprovedDate() {
		return approvedDate;
	}

	public String getScheduleDate() {
		return scheduleDate;
	}

	public String getScheduleDateOffset() {
		return scheduleDateOffset;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStartTimeOffset() {
		return startTimeOffset;
	}

	public String getAdditionalWorkDescription() {
		return additionalWorkDescription;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getEndTimeOffset() {
		return endTimeOffset;
	}

	public String getHold() {
		return hold;
	}

	public String getTaskType() {
		return taskType;
	}

	public String getPrimarySignatureFileId() {
		return primarySignatureFileId;
	}

	public String getPrimarySignatureDisplayName() {
		return primarySignatureDisplayName;
	}

	public String getSecondarySignatureFileId() {
		return secondarySignatureFileId;
	}

	public String getSecondarySignatureDisplayName() {
		return secondarySignatureDisplayName;
	}

	/**
	 * Null is reported as "0" so that converters receive a numeric string. A stored empty string
	 * is returned unchanged.
	 */
	public String getSignature1DateAdded() {
		if (signature1DateAdded == null) {
			return "0";
		}
		return signature1DateAdded;
	}

	public String getSignature2DateAdded() {
		if (signature2DateAdded == null) {
			return "0";
		}
		return signature2DateAdded;
	}

	public String getPONumber() {
		return PONumber;
	}

	public String getRequestedBy() {
		return requestedBy;
	}

	/**
	 * Passes startTime to DateTimeHelper without the ToolKit.isValidStringCheck guard that
	 * buildOperation applies, so the result depends on startTime already being set.
	 */
	public long getStartTimeAsMillis() {
		return DateTimeHelper.formatDateIntoMillis( startTime );
	}

	public long getEndTimeAsMillis() {
		return DateTimeHelper.formatDateIntoMillis( endTime );
	}

	public long getScheduleDateAsMillis() {
		return DateTimeHelper.formatDateIntoMillis( scheduleDate );
	}

	/**
	 * Wraps the millis in a DateTime fixed to UTC, so fields such as the hour or day are read in
	 * UTC and not in the device zone.
	 */
	public DateTime getScheduleDateDateTime() {
		return new DateTime( getScheduleDateAsMillis(), DateTimeZone.UTC );
	}

	public DateTime getStartTimeDateTime() {
		return new DateTime( getStartTimeAsMillis(), DateTimeZone.UTC );
	}

	public DateTime getEndTimeDateTime() {
		return new DateTime( getEndTimeAsMillis(), DateTimeZone.UTC );
	}

	public Float getDefaultTaxAndInsurancePercentage() {
		return defaultTaxAndInsurancePercentage;
	}

	public void setDefaultTaxAndInsurancePercentage(Float defaultTaxAndInsurancePercentage) {
		this.defaultTaxAndInsurancePercentage = defaultTaxAndInsurancePercentage;
	}

	public String getScheduleJobAddress1() {
		return scheduleJobAddress1;
	}

	public String getScheduleJobAddress2() {
		return scheduleJobAddress2;
	}

	public String getScheduleJobCity() {
		return scheduleJobCity;
	}

	public String getScheduleJobState() {
		return scheduleJobState;
	}

	public String getScheduleJobZip() {
		return scheduleJobZip;
	}

	public String getProjectName() {
		return projectName;
	}

	/**
	 * Boolean getter with a get prefix. The value travels through the Parcel as a single byte.
	 */
	public boolean getIncludeCrewEmployees() {
		return includeCrewEmployees;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setCompletionDate(String completionDate) {
		this.completionDate = completionDate;
	}

	/**
	 * Writes the capitalised StatusDesc field that buildOperation reads through getStatusDesc.
	 */
	public void setStatusDesc(String statusDesc) {
		this.StatusDesc = statusDesc;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public void setJobNumber(String jobNumber) {
		this.jobNumber = jobNumber;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public void setScheduleDateOffset(String scheduleDateOffset) {
		this.scheduleDateOffset = scheduleDateOffset;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStartTimeOffset(String startTimeOffset) {
		this.startTimeOffset = startTimeOffset;
	}

	public void setWorkDescription(String workDescription) {
		this.workDescription = workDescription;
	}

	public void setAdditionalWorkDescription(String additionalWorkDescription) {
		this.additionalWorkDescription = additionalWorkDescription;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setEndTimeOffset(String endTimeOffset) {
		this.endTimeOffset = endTimeOffset;
	}

	public void setCompletedNotes(String completedNotes) {
		this.completedNotes = completedNotes;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public void setScheduledCrewHours(String scheduledCrewHours) {
		this.scheduledCrewHours = scheduledCrewHours;
	}

	public void setActualCrewHours(String actualCrewHours) {
		this.actualCrewHours = actualCrewHours;
	}

	public void setCrewId(String crewId) {
		this.crewId = crewId;
	}

	public void setCrewDescription(String crewDescription) {
		this.crewDescription = crewDescription;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setQualityScore(String qualityScore) {
		this.qualityScore = qualityScore;
	}

	public void setHold(String hold) {
		this.hold = hold;
	}

	public void setPrimarySignatureFileId(String primarySignatureFileId) {
		this.primarySignatureFileId = primarySignatureFileId;
	}

	public void setPrimarySignatureDisplayName(String primarySignatureDisplayName) {
		this.primarySignatureDisplayName = primarySignatureDisplayName;
	}

	public void setSecondarySignatureFileId(String secondarySignatureFileId) {
		this.secondarySignatureFileId = secondarySignatureFileId;
	}

	public void setSecondarySignatureDisplayName(String secondarySignatureDisplayName) {
		this.secondarySignatureDisplayName = secondarySignatureDisplayName;
	}

	public void setSignature1DateAdded(String signature1DateAdded) {
		this.signature1DateAdded = signature1DateAdded;
	}

	public void setSignature2DateAdded(String signature2DateAdded) {
		this.signature2DateAdded = signature2DateAdded;
	}

	public void setApprovedUserName(String approvedUserName) {
		this.approvedUserName = approvedUserName;
	}

	public void setApprovedDate(String approvedDate) {
		this.approvedDate = approvedDate;
	}

	public void setPONumber(String PONumber) {
		this.PONumber = PONumber;
	}

	public void setRequestedBy(String requestedBy) {
		this.requestedBy = requestedBy;
	}

	public void setIncludeCrewEmployees(boolean includeCrewEmployees) {
		this.includeCrewEmployees = includeCrewEmployees;
	}

	/**
	 * 0 means the parcel holds no special objects such as file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * The write order must mirror the Parcel constructor field for field. The four flags and the
	 * tax percentage are left out.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString( taskName );
		dest.writeString( jobNumber );
		dest.writeString( jobDescription );
		dest.writeString( scheduleDate );
		dest.writeString( scheduleDateOffset );
		dest.writeString( startTime );
		dest.writeString( startTimeOffset );
		dest.writeString( ticketNumber );
		dest.writeString( completionDate );
		dest.writeString( taskType );
		dest.writeString( endTime );
		dest.writeString( endTimeOffset );
		dest.writeString( scheduledCrewHours );
		dest.writeString( crewId );
		dest.writeString( crewDescription );
		dest.writeString( statusId );
		dest.writeString( duration );
		dest.writeString( actualCrewHours );
		dest.writeString( qualityScore );
		dest.writeString( hold );
		dest.writeString( completedNotes );
		dest.writeString( workDescription );
		dest.writeString( additionalWorkDescription );
		dest.writeString( StatusDesc );
		dest.writeString( primarySignatureFileId );
		dest.writeString( primarySignatureDisplayName );
		dest.writeString( secondarySignatureFileId );
		dest.writeString( secondarySignatureDisplayName );
		dest.writeString( signature1DateAdded );
		dest.writeString( signature2DateAdded );
		dest.writeString( approvedUserName );
		dest.writeString( approvedDate );
		dest.writeString( PONumber );
		dest.writeString( requestedBy );
		dest.writeString( scheduleJobAddress1 );
		dest.writeString( scheduleJobAddress2 );
		dest.writeString( scheduleJobCity );
		dest.writeString( scheduleJobState );
		dest.writeString( scheduleJobZip );
		dest.writeString( projectName );
		// The boolean is written as one byte, 1 or 0, and read back by comparing it with 0.
		dest.writeByte( (byte) (includeCrewEmployees ? 1 : 0) );
	}
}
