/*
 * Represents a job with its number, name, discontinue date, exception details and a set of
 * classification flags. Gson parses it from JSON, and buildOperation stores it. Rows are keyed by
 * the job number string rather than a numeric id. It has no Parcel support and no @Column mapping,
 * so the storage column names appear only in buildOperation.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

public class Job extends BaseEntity {

    /**
     * The JSON key is IsQAJob, the stored column is isQAJob and the accessor is isQaJob; all three
     * spellings differ, so keep them aligned when renaming.
     */
    @SerializedName("IsQAJob")
    private boolean isQaJob;
    @SerializedName("IsPrimaryJob")
    private boolean isPrimaryJob;
    @SerializedName("IsTKJob")
    private boolean isTKJob;
    @SerializedName("IsPSJob")
    private boolean isPSJob;
    @SerializedName("IsHierarchyJob")
    private boolean isHierarchyJob;
    @SerializedName("Number")
    private String number;
    @SerializedName("Name")
    private String name;
    @SerializedName("DiscontinueDate")
    private String discontinueDate;
    @SerializedName("IsException")
    private boolean isException;
    @SerializedName("ExceptionDescription")
    private String exceptionDescription;
    /**
     * This flag is stored under the column sharedJob, without the is prefix the other flags keep.
     */
    @SerializedName("IsSharedJob")
    private boolean isSharedJob;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        // Writes each field under its column; name and number go to jobName and jobNumber, the
        // same column names InventoryRequest uses for its job fields.
        builder.withValue("jobName", getName())
                .withValue("isQAJob", isQaJob())
                .withValue("isPrimaryJob", isPrimaryJob())
                .withValue("isTKJob", isTKJob())
                .withValue("isPSJob", isPSJob())
                .withValue("isHierarchyJob", isHierarchyJob())
                .withValue("jobNumber", getNumber())
                .withValue("discontinueDate", getDiscontinueDate())
                .withValue("exceptionDescription", getExceptionDescription())
                .withValue("isException", isException())
                .withValue("sharedJob", isSharedJob());
    }

    public String getDiscontinueDate() {
        return discontinueDate;
    }

    public String getExceptionDescription() {
        return exceptionDescription;
    }

    @Override
    public String[] getIdentifier() {
        // Uses the number text directly as the key with no conversion, so a job numbered "A-100"
        // is identified by {"A-100"}.
        return new String[]{number};
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public boolean isException() {
        return isException;
    }

    public boolean isHierarchyJob() {
        return isHierarchyJob;
    }

    public boolean isPSJob() {
        return isPSJob;
    }

    public boolean isPrimaryJob() {
        return isPrimaryJob;
    }

    public boolean isQaJob() {
        return isQaJob;
    }

    public boolean isSharedJob() {
        return isSharedJob;
    }

    public boolean isTKJob() {
        return isTKJob;
    }

    public void setDiscontinueDate(String discontinueDate) {
        this.discontinueDate = discontinueDate;
    }

    public void setException(boolean anException) {
        isException = anException;
    }

    public void setExceptionDescription(String exceptionDescription) {
        this.exceptionDescription = exceptionDescription;
    }

    public void setHierarchyJob(boolean hierarchyJob) {
        isHierarchyJob = hierarchyJob;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPSJob(boolean PSJob) {
        isPSJob = PSJob;
    }

    public void setPrimaryJob(boolean primaryJob) {
        isPrimaryJob = primaryJob;
    }

    public void setQaJob(boolean qaJob) {
        isQaJob = qaJob;
    }

    public void setSharedJob(boolean sharedJob) {
        isSharedJob = sharedJob;
    }

    public void setTKJob(boolean TKJob) {
        isTKJob = TKJob;
    }
}
