/*
 * Holds one employee compliance record, filled from JSON through its serialized names and stored
 * through its column annotations. Its status string is matched against fixed status constants to
 * place the record into one of the sections of the nested enum. A skipped record goes to the
 * skipped section whatever its status says. A stored section number can be turned back into a
 * section with fromInteger.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import org.chalup.microorm.annotations.Column;

public class ComplianceCode {
	public enum ComplianceSections {
		LICENSE_EXP_REVOKED, LICENSE_ISSUED_IN_RENEW_PEND, COMPLIANCE_CODE_COMPLETED, COMPLIANCE_CODE_SKIPPED, COMPLIANCE_CODE_FAILED, OTHER;

		/**
		 * Numbers 0 to 4 follow the declaration order; any other value, such as 7 or -1, gives
		 * OTHER.
		 */
		public static ComplianceSections fromInteger(int value) {
			switch (value) {
			case 0:
				return LICENSE_EXP_REVOKED;
			case 1:
				return LICENSE_ISSUED_IN_RENEW_PEND;
			case 2:
				return COMPLIANCE_CODE_COMPLETED;
			case 3:
				return COMPLIANCE_CODE_SKIPPED;
			case 4:
				return COMPLIANCE_CODE_FAILED;
			}

			return OTHER;
		}
	}

	@Column("employeeNumber")
	@SerializedName("EmployeeNumber")
	private int employeeNumber;
	@Column("complianceDescription")
	@SerializedName("Description")
	private String complianceDescription;
	@Column("expirationDate")
	@SerializedName("ExpirationDate")
	private String expirationDate;
	@Column("dateCompleted")
	@SerializedName("DateClosed")
	private String dateCompleted;
	@Column("score")
	@SerializedName("Score")
	private Integer score;
	/**
	 * It has no serialized name, so JSON never fills it; it is set through the setter or read from
	 * the column.
	 */
	@Column("complianceSection")
	private int complianceSection;
	@Column("statusDescription")
	@SerializedName("StatusDescription")
	private String statusDescription;
	/**
	 * It has no column annotation, so it is filled only from JSON or the setter.
	 */
	@SerializedName("DueDatesBasedOnID")
	private int dueDatesBasedOnID;

	@SerializedName("Skipped")
	@Column("skipped")
	private boolean skipped;

	public static final String EXPIRED = "Expired";
	public static final String ISSUED = "Issued";
	public static final String IN_RENEWAL = "In Renewal";
	public static final String PENDING_INITIAL = "Pending Initial";
	public static final String REVOKED = "Revoked";

	/**
	 * It resolves to "Expired/ExpirationDate", which must equal the incoming status exactly for
	 * the switch to match.
	 */
	public static final String EXPIRED_EXP_DATE = EXPIRED + "/" + "ExpirationDate";
	public static final String IN_RENEWAL_EXP_DATE = "In-Renewal/ExpirationDate";
	public static final String EXPIRED_EXTENSION_DATE = EXPIRED + "/" + "ExtesionDate";
	public static final String IN_RENEWAL_EXTENSION_DATE = "In-Renewal/ExtesionDate";

	public static final String PENDING_PENDING_DATE = "Pending/PendingDate";
	public static final String PENDING_DATE_APPLIED = "Pending/DateApplied";
	public static final String COMPLIANCE_CODE_FAIL = "Compliance Codes - Failed";
	public static final String COMPLIANCE_CODE_SKIP = "Compliance Codes - Skipped";
	public static final String COMPLIANCE_CODE_COMPLETE = "Compliance Codes - Completed";
	@Column("complianceStatus")
	@SerializedName("ComplianceStatus")
	private String complianceStatus;
	@Column("notes")
	@SerializedName("Notes")
	private String notes;

	/**
	 * The getter and setter are both named EmployeeNumber and differ only by parameter.
	 */
	public int EmployeeNumber() {
		return employeeNumber;
	}

	public void EmployeeNumber(int value) {
		employeeNumber = value;
	}

	public String getComplianceDescription() {
		return complianceDescription;
	}

	public int getComplianceSection() {
		return complianceSection;
	}

	/**
	 * Maps the compliance status to its section; skipped codes always map to
	 * COMPLIANCE_CODE_SKIPPED.
	 */
	public ComplianceSections getComplianceSectionByComplianceStatus() {
		// The skipped flag is checked before the status string, so a skipped record whose status
		// reads "Revoked" still lands in COMPLIANCE_CODE_SKIPPED.
		if (getSkipped()) {
			return ComplianceSections.COMPLIANCE_CODE_SKIPPED;
		}

		String value = getComplianceStatus();

		// A switch on a String throws NullPointerException when the value is null, so a record
		// that is not skipped needs a status. Matching is exact and case-sensitive, and any
		// unlisted text falls to OTHER.
		switch (value) {
		case EXPIRED_EXP_DATE:
		case REVOKED:
		case EXPIRED_EXTENSION_DATE:
			return ComplianceSections.LICENSE_EXP_REVOKED;
		case ISSUED:
		case IN_RENEWAL_EXP_DATE:
		case IN_RENEWAL_EXTENSION_DATE:
		case PENDING_PENDING_DATE:
		case PENDING_DATE_APPLIED:
			return ComplianceSections.LICENSE_ISSUED_IN_RENEW_PEND;
		case COMPLIANCE_CODE_SKIP:
			return ComplianceSections.COMPLIANCE_CODE_SKIPPED;
		case COMPLIANCE_CODE_FAIL:
			return ComplianceSections.COMPLIANCE_CODE_FAILED;
		case COMPLIANCE_CODE_COMPLETE:
			return ComplianceSections.COMPLIANCE_CODE_COMPLETED;
		default:
			return ComplianceSections.OTHER;

		}

	}

	public String getComplianceStatus() {
		return complianceStatus;
	}

	public String getDateCompleted() {
		return dateCompleted;
	}

	public int getDueDatesBasedOnID() {
		return dueDatesBasedOnID;
	}

	public String getExpirationDate() {
		return expirationDate;
	}

	public String getNotes() {
		return notes;
	}

	/**
	 * Boxed, so it can be null when the JSON has no score.
	 */
	public Integer getScore() {
		return score;
	}

	public boolean getSkipped() {
		return skipped;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setComplianceDescription(String complianceDescription) {
		this.complianceDescription = complianceDescription;
	}

	public void setComplianceSection(int complianceSection) {
		this.complianceSection = complianceSection;
	}

	public void setComplianceStatus(String complianceStatus) {
		this.complianceStatus = complianceStatus;
	}

	public void setDateCompleted(String dateCompleted) {
		this.dateCompleted = dateCompleted;
	}

	public void setDueDatesBasedOnID(int dueDatesBasedOnID) {
		this.dueDatesBasedOnID = dueDatesBasedOnID;
	}

	public void setExpirationDate(String expirationDate) {
		this.expirationDate = expirationDate;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
}
