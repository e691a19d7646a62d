/*
 * Holds one checkpoint lookup row. Gson fills it from JSON, and buildOperation copies its mapped
 * fields into ContentProviderOperation column values. getIdentifier keys the row by id, which
 * comes from the JSON "ID" key and the lookupID column. The nested Builder lets code assemble an
 * instance field by field instead of from JSON, and it sets only a subset of the fields. The
 * employee first, middle and last names come from JSON only and are never written by
 * buildOperation.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.ToolKit;

import org.chalup.microorm.annotations.Column;

public class CheckpointLookup extends BaseEntity {
    @SerializedName("ActualScore")
    @Column("actualScore")
    private int actScore;

    @SerializedName("DateAdded")
    @Column("dateAdded")
    private String dateAdded;

    @SerializedName("EmployeeFirstName")
    private String empFirstName;
    @SerializedName("EmployeeLastName")
    private String empLastName;
    @SerializedName("EmployeeMiddleName")
    private String empMidName;

    @SerializedName("EmployeeNumber")
    @Column("employeeNumber")
    private int empNumber;

    /**
     * The stored employeeName column is this value after ToolKit.removeNumberFromName, not the raw
     * field.
     */
    @SerializedName("EmployeeName")
    @Column("employeeName")
    private String employeeName;

    @SerializedName("ID")
    @Column("lookupID")
    private int id;

    @SerializedName("JobName")
    @Column("jobName")
    private String jobName;

    @SerializedName("JobNumber")
    @Column("jobNumber")
    private String jobNumber;

    /**
     * A double in the field, stored in a column named percent rather than percentage.
     */
    @SerializedName("Percentage")
    @Column("percent")
    private double percentage;

    @SerializedName("PerformedByName")
    @Column("performedByName")
    private String perfByName;

    @SerializedName("PerformedDate")
    @Column("performedDate")
    private String perfDate;

    @SerializedName("PerformedTime")
    @Column("performedTime")
    private String perfTime;

    @SerializedName("Score")
    @Column("score")
    private String score;

    @SerializedName("ServerTimeZone")
    @Column("serverTimeZone")
    private String servTimeZone;

    @SerializedName("Status")
    @Column("status")
    private String status;

    @SerializedName("TemplateDescription")
    @Column("templateDescription")
    private String tempDesc;

    @SerializedName("TemplateTypeDescription")
    @Column("templateTypeDescription")
    private String tempTypeDesc;

    @SerializedName("TotalPossibleScore")
    @Column("totalPossibleScore")
    private int totalPosScore;

    @SerializedName("UserAdded")
    @Column("userAdded")
    private String userAdded;

    @Override
    public void buildOperation(ContentProviderOperation.Builder op) {
        // employeeName is passed through ToolKit.removeNumberFromName before it is written; the
        // field itself is left unchanged. The other values are copied as they are.
        op.withValue("jobNumber", ToolKit.isValidStringCheck(this.jobNumber) ? this.jobNumber : this.getJobNumber())
                .withValue("jobName", this.getJobName())
                .withValue("lookupID", this.getId())
                .withValue("employeeNumber", this.getEmpNumber())
                .withValue("employeeName", ToolKit.removeNumberFromName(this.getEmployeeName()))
                .withValue("templateDescription", this.getTempDesc())
                .withValue("templateTypeDescription", this.getTempTypeDesc())
                .withValue("performedByName", this.getPerfByName())
                .withValue("performedDate", this.getPerfDate())
                .withValue("performedTime", this.getPerfTime())
                .withValue("actualScore", this.getActScore())
                .withValue("totalPossibleScore", this.getTotalPosScore())
                .withValue("status", this.getStatus())
                .withValue("score", this.getScore())
                .withValue("serverTimeZone", this.getServTimeZone())
                .withValue("percent", this.getPercentage())
                .withValue("dateAdded", this.getDateAdded())
                .withValue("userAdded", this.getUserAdded());
    }

    public int getActScore() {
        return actScore;
    }

    public String getDateAdded() {
        return dateAdded;
    }

    public String getEmpFirstName() {
        return empFirstName;
    }

    public String getEmpLastName() {
        return empLastName;
    }

    public String getEmpMidName() {
        return empMidName;
    }

    public int getEmpNumber() {
        return empNumber;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the lookup id as a one-element string array; for example, an id of 7 gives {"7"}.
     */
    @Override
    public String[] getIdentifier() {
        return new String[]{String.valueOf(this.id)};
    }

    public String getJobName() {
        return jobName;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public double getPercentage() {
        return percentage;
    }

    public String getPerfByName() {
        return perfByName;
    }

    public String getPerfDate() {
        return perfDate;
    }

    public String getPerfTime() {
        return perfTime;
    }

    public String getScore() {
        return score;
    }

    public String getServTimeZone() {
        return servTimeZone;
    }

    public String getStatus() {
        return status;
    }

    public String getTempDesc() {
        return tempDesc;
    }

    public String getTempTypeDesc() {
        return tempTypeDesc;
    }

    public int getTotalPosScore() {
        return totalPosScore;
    }

    public String getUserAdded() {
        return userAdded;
    }

    /**
     * This is the only public setter on the class; the other fields change only through Gson or
     * the Builder.
     */
    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }


    /**
     * Builds the instance it holds one field at a time. Fields it never sets stay at their
     * defaults: 0, 0.0 or null. For example, the score fields, percentage, dateAdded and userAdded
     * can only come from JSON.
     */
    public static class Builder {
        /**
         * Created once per Builder, so every setter and every build call works on this single
         * instance.
         */
        CheckpointLookup bLookup = new CheckpointLookup();


        /**
         * Returns the same object each time. Setter calls made after build still change the object
         * already returned.
         */
        public CheckpointLookup build() {
            return bLookup;
        }

        public Builder setEmployeeName(String name) {
            bLookup.employeeName = name;
            return this;
        }

        public Builder setEmployeeNumber(int number) {
            bLookup.empNumber = number;
            return this;
        }

        public Builder setId(int id) {
            bLookup.id = id;
            return this;
        }

        public Builder setJobName(String name) {
            bLookup.jobName = name;
            return this;
        }

        public Builder setJobNumber(String number) {
            bLookup.jobNumber = number;
            return this;
        }

        public Builder setPerfDate(String perfDate) {
            bLookup.perfDate = perfDate;
            return this;
        }

        public Builder setPerfTime(String perfTime) {
            bLookup.perfTime = perfTime;
            return this;
        }

        public Builder setServerTimeZone(String tz) {
            bLookup.servTimeZone = tz;
            return this;
        }

        public Builder setStatus(String status) {
            bLookup.status = status;
            return this;
        }

        public Builder setTemplateDescription(String templateDescription) {
            bLookup.tempDesc = templateDescription;
            return this;
        }
    }
}
