/*
 * Holds one staff row as Gson reads it from the job details reply. Every field comes from a
 * SerializedName key and has only a getter, so the object is not changed after parsing.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One employee of a job with the status and time of the last punch, from GetJobStaffDetails.
 * The status is 0 in, 1 at meal, anything else out.
 */
public class TeamTimeStatusDetails {
    @SerializedName("EmployeeNumber")
    private String employeeNumber;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("MiddleName")
    private String middleName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("LastPunchTime")
    private String lastPunchTime;
    /**
     * A string, not a number, so a reply without this key leaves it null rather than 0.
     */
    @SerializedName("JobStaffStatus")
    private String jobStaffStatus;
    @SerializedName("JobDescription")
    private String jobDescription;
    /**
     * A reply that lacks this key leaves it false, since Gson keeps the primitive default.
     */
    @SerializedName("IsSecurityLevelLower")
    private boolean isSecurityLevelLower;

    public String getEmployeeNumber() {
        return employeeNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLastPunchTime() {
        return lastPunchTime;
    }

    public String getJobStaffStatus() {
        return jobStaffStatus;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public boolean getIsSecurityLevelLower() {
        return isSecurityLevelLower;
    }
}
