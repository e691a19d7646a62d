/*
 * Represents one checkpoint record that Gson fills from the service's JSON and that is stored as a
 * content provider row. buildOperation copies the scalar fields into columns whose names match the
 * @Column annotations, flattens the image metadata into one delimited string, converts the
 * signature dates to milliseconds and always marks the row clean. The nested CheckpointDetails and
 * ImageMetadata lists travel with the object but stay out of the hash override, so changing only
 * them leaves getHashCode unchanged. The row key is the id alone.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.HashUtils;
import com.wellavel.ehub.util.ToolKit;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.chalup.microorm.annotations.Column;

/**
 * Java serialization writes every field here, the nested lists included, since none is marked
 * transient.
 */
public class Checkpoint extends BaseEntity implements Serializable {
    /**
     * Every file id in imageMetadata is joined with ", " into the "images" column, for example ids
     * 4 and 9 give "4, 9". A null imageMetadata list is treated as an empty list.
     */
    public void buildOperation(ContentProviderOperation.Builder builder) {
        // Each ImageMetadata entry becomes one string of its file id, in list order: map pulls the
        // id, and flatMap wraps its String.valueOf form as a single-element stream. The separate
        // images field is not used for this column.
        List<String> list = Stream.of(this.imageMetadata == null
                        ? new ArrayList<ImageMetadata>() : this.imageMetadata)
                .map(ImageMetadata::getFileId)
                .flatMap(integer -> Stream.of(String.valueOf(integer)))
                .collect(Collectors.toList());

        // Column names here must match the @Column values on the fields, since both describe
        // the same row.
        builder
                .withValue("checkpointID", this.getId())
                .withValue("employeeNumber", this.getEmpNumber())
                .withValue("employeeName", this.getEmpName())
                .withValue("employeeFirstName", this.getEmpFirstName())
                .withValue("employeeMiddleName", this.getEmpMidName())
                .withValue("employeeLastName", this.getEmpLastName())
                .withValue("siteID", this.getSiteID())
                .withValue("jobNumber", this.getJobNumber())
                .withValue("templateID", this.getTemplateID())
                .withValue("templateDescription", this.getTempDesc())
                .withValue("templateTypeDescription", this.getTempTypeDesc())
                .withValue("statusID", this.getStatusID())
                .withValue("deficiencyCount", this.getDefCount())
                .withValue("notes", this.getNotes())
                .withValue("actualScore", this.getActScore())
                .withValue("totalPossibleScore", this.getTotalScore())
                .withValue("qualityObjective", this.getQuaObjective())
                .withValue("modified", this.getModified())
                .withValue("performedByName", this.getPerfBy())
                .withValue("performedDate", this.getPerfDate())
                .withValue("performedTime", this.getPerfTime())
                .withValue("imageCount", this.getImageCount())
                .withValue("publishToESS", this.isPublishToESS())
                .withValue("publishToCSS", this.isPublishToCSS())
                .withValue("publishToSuper", this.isPublishToSuper())
                .withValue("dirty", 0)
                .withValue("images", ToolKit.AddDelimiter(list, ", "))
                .withValue("primarySignatureId",
                        this.getPrimarySignatureFileId())
                .withValue("primarySignatureDisplayName",
                        this.getPrimarySignatureDisplayName())
                .withValue("secondarySignatureId",
                        this.getSecondarySignatureFileId())
                .withValue("secondarySignatureDisplayName",
                        this.getSecondarySignatureDisplayName())
                .withValue("captureSignatures",
                        this.getCaptureSignatures())
                .withValue("primarySignatureDateAdded",
                        DateTimeUtils.getMillisFromServiceResponse(this.getSignature1DateAdded()))
                .withValue("secondarySignatureDateAdded",
                        DateTimeUtils.getMillisFromServiceResponse(this.getSignature2DateAdded()))
                .withValue("hasSignature",
                        this.hasSignatures())
                .withValue("deficiencyNotesRequired",
                        this.isDeficiencyNotesRequired())
                .withValue("signatureRequired",
                        this.isSignatureRequired());
    }

    /**
     * Filled from the Images key but not written by buildOperation; unlike imageMetadata it is
     * still part of the hash.
     */
    @SerializedName("Images")
    private ArrayList<String> images;

    /**
     * The only source for the images column. It is excluded from getHashCode and may be null when
     * the JSON omits the key.
     */
    @SerializedName("ImageMetadata")
    private ArrayList<ImageMetadata> imageMetadata;

    /**
     * The sole part of the row key returned by getIdentifier.
     */
    @SerializedName("ID")
    @Column("checkpointID")
    private int id;

    /**
     * Stored as a primitive, so getEmpNumber never returns null even though its return type is
     * Integer.
     */
    @SerializedName("EmployeeNumber")
    @Column("employeeNumber")
    private int empNumber;

    @SerializedName("EmployeeName")
    @Column("employeeName")
    private String empName;

    @SerializedName("EmployeeFirstName")
    @Column("employeeFirstName")
    private String empFirstName;

    @SerializedName("EmployeeMiddleName")
    @Column("employeeMiddleName")
    private String empMidName;

    @SerializedName("EmployeeLastName")
    @Column("employeeLastName")
    private String empLastName;

    @SerializedName("SiteID")
    @Column("siteID")
    private int siteID;

    @SerializedName("JobNumber")
    @Column("jobNumber")
    private String jobNumber;

    @SerializedName("TemplateID")
    @Column("templateID")
    private int templateId;

    @SerializedName("TemplateDescription")
    @Column("templateDescription")
    private String tempDesc;

    @SerializedName("TemplateTypeDescription")
    @Column("templateTypeDescription")
    private String tempTypeDesc;

    @SerializedName("StatusID")
    @Column("statusID")
    private int statusID;

    /**
     * Received as sent, not counted from cpDetails.
     */
    @SerializedName("DeficiencyCount")
    @Column("deficiencyCount")
    private int defCount;

    @SerializedName("Notes")
    @Column("notes")
    private String notes;

    /**
     * This score and totalScore are written to actualScore and totalPossibleScore; no ratio is
     * computed here.
     */
    @SerializedName("ActualScore")
    @Column("actualScore")
    private int actScore;

    @SerializedName("TotalPossibleScore")
    @Column("totalPossibleScore")
    private int totalScore;

    /**
     * The only fractional score field; actScore and totalScore are ints.
     */
    @SerializedName("QualityObjective")
    @Column("qualityObjective")
    private double quaObjective;

    /**
     * Copied as received from the Modified key; unlike dirty, buildOperation writes its real
     * value.
     */
    @SerializedName("Modified")
    @Column("modified")
    private boolean modified;

    @SerializedName("PerformedBy")
    @Column("performedByName")
    private String perfBy;

    /**
     * Date and time are separate strings passed to their columns unchanged, unlike the signature
     * dates, which are converted to milliseconds.
     */
    @SerializedName("PerformedDate")
    @Column("performedDate")
    private String perfDate;

    @SerializedName("PerformedTime")
    @Column("performedTime")
    private String perfTime;

    /**
     * Taken from the ImageCount key as sent and not recomputed from imageMetadata, so it can
     * differ from the number of ids in the images column.
     */
    @SerializedName("ImageCount")
    @Column("imageCount")
    private int imageCount;

    @SerializedName("PublishToESS")
    @Column("publishToESS")
    private boolean publishToESS;

    @SerializedName("PublishToCSS")
    @Column("publishToCSS")
    private boolean publishToCSS;

    @SerializedName("PublishToSuper")
    @Column("publishToSuper")
    private boolean publishToSuper;

    /**
     * hasPrimarySignature and hasSignatures test this id through ToolKit.isValidStringCheck; the
     * matching signature path is not derived from it here.
     */
    @SerializedName("Signature1FileID")
    @Column("primarySignatureId")
    private String primarySignatureFileId;

    @SerializedName("Signature2FileID")
    @Column("secondarySignatureId")
    private String secondarySignatureFileId;

    @SerializedName("Signature1DisplayName")
    @Column("primarySignatureDisplayName")
    private String primarySignatureDisplayName;

    @SerializedName("Signature2DisplayName")
    @Column("secondarySignatureDisplayName")
    private String secondarySignatureDisplayName;

    @SerializedName("CaptureSignatures")
    @Column("captureSignatures")
    private boolean captureSignatures;

    @SerializedName("SignatureRequired")
    @Column("signatureRequired")
    private boolean signatureRequired;

    /**
     * Kept as the service string. The getter swaps null for "0", and buildOperation converts the
     * result through DateTimeUtils.getMillisFromServiceResponse.
     */
    @SerializedName("Signature1DateAdded")
    @Column("primarySignatureDateAdded")
    private String signature1DateAdded;

    @SerializedName("Signature2DateAdded")
    @Column("secondarySignatureDateAdded")
    private String signature2DateAdded;

    @SerializedName("DeficiencyNotesRequired")
    @Column("deficiencyNotesRequired")
    private boolean deficiencyNotesRequired;

    @SerializedName("ServerTimeZone")
    private String servTimeZone;

    /**
     * Has no JSON key. buildOperation writes 0 to the dirty column whatever this holds, so a row
     * built from this object is always stored clean.
     */
    @Column("dirty")
    private boolean isDirty;

    /**
     * Neither path has a JSON key or a column; both are set only through their setters, yet both
     * feed getHashCode.
     */
    private String primarySignaturePath;

    private String secondarySignaturePath;

    /**
     * Excluded from getHashCode, so edits to the details do not change the checkpoint's hash.
     */
    @SerializedName("CheckpointDetails")
    private ArrayList<CheckpointDetails> cpDetails;

    /* Getters/Setters */
    public int getActScore() {
        return actScore;
    }

    /**
     * Written to the captureSignatures column; nothing in this class ties it to signatureRequired.
     */
    public boolean getCaptureSignatures() {
        return captureSignatures;
    }

    public ArrayList<CheckpointDetails> getCpDetails() {
        return cpDetails;
    }

    public int getDefCount() {
        return defCount;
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

    public String getEmpName() {
        return empName;
    }

    /**
     * Autoboxes the int field, so callers receive a non-null Integer.
     */
    public Integer getEmpNumber() {
        return empNumber;
    }

    /**
     * Overrides {@link BaseEntity#getHashCode()} for {@link Checkpoint} to leave the CheckpointDetails
     * and ImageMetadata lists out of the hash code calculation.
     *
     * @return The hash code of the concatenated fields, excluding the CheckpointDetails and ImageMetadata lists
     */
    @Override
    public String getHashCode() {
        // Uses the same scheme as BaseEntity.getHashCode, each field name followed by its value
        // and then hashed. Unlike the base version it does not skip a field named creator, and its
        // name test is case-sensitive.
        final StringBuilder output = new StringBuilder();
        // getDeclaredFields lists only this class's own fields, in an order the JVM does not
        // guarantee, so the string and hash depend on that order staying stable wherever two
        // hashes are compared.
        final Field[] fields = this.getClass()
                .getDeclaredFields();
        // We need to make sure we are not including the "cpDetails" or "imageMetadata" field
        // when trying to generate our hash code
        for (Field field : fields) {
            // Matches the exact Java field names, so renaming either list field without updating
            // this test would pull it into the hash.
            if (field.getName()
                    .equals("cpDetails") || field.getName()
                    .equals("imageMetadata")) // find the internal lists of this class
            {
                continue; // and skip them (our list of CheckpointDetails / Images)
            }
            try {
                field.setAccessible(true);
                output.append(field.getName());
                // StringBuilder.append writes "null" for a null value, so an id of 7 and a null
                // notes field add "id7" and "notesnull".
                output.append(field.get(this));
            } catch (IllegalAccessException e) {
                // A failed read is logged and that field is left out, so a hash is still produced.
                e.printStackTrace();
            }
        }
        return HashUtils.computeWeakHash(output.toString());
    }

    public int getId() {
        return id;
    }

    @Override
    public String[] getIdentifier() {
        // With id 42 the key is {"42"}.
        return new String[]{String.valueOf(this.id)};
    }

    public int getImageCount() {
        return imageCount;
    }

    public ArrayList<ImageMetadata> getImageMetadata() {
        return imageMetadata;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public boolean getModified() {
        return modified;
    }

    public String getNotes() {
        return notes;
    }

    public String getPerfBy() {
        return perfBy;
    }

    public String getPerfDate() {
        return perfDate;
    }

    public String getPerfTime() {
        return perfTime;
    }

    public String getPrimarySignatureDisplayName() {
        return primarySignatureDisplayName;
    }

    public String getPrimarySignatureFileId() {
        return primarySignatureFileId;
    }

    public String getPrimarySignaturePath() {
        return primarySignaturePath;
    }

    public double getQuaObjective() {
        return quaObjective;
    }

    public String getSecondarySignatureDisplayName() {
        return secondarySignatureDisplayName;
    }

    public String getSecondarySignatureFileId() {
        return secondarySignatureFileId;
    }

    public String getSecondarySignaturePath() {
        return secondarySignaturePath;
    }

    public String getServTimeZone() {
        return servTimeZone;
    }

    public String getSignature1DateAdded() {
        // Null becomes "0" so the date conversion in buildOperation always receives a string.
        return signature1DateAdded == null ? "0" : signature1DateAdded;
    }

    public String getSignature2DateAdded() {
        // Uses the same null handling as the primary date.
        return this.signature2DateAdded == null ? "0" : this.signature2DateAdded;
    }

    public int getSiteID() {
        return siteID;
    }

    public int getStatusID() {
        return statusID;
    }

    public String getTempDesc() {
        return tempDesc;
    }

    public String getTempTypeDesc() {
        return tempTypeDesc;
    }

    public int getTemplateID() {
        return templateId;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public boolean hasPrimarySignature() {
        // True when ToolKit.isValidStringCheck accepts the primary file id; hasSignatures and the
        // hasSignature column build on it.
        return ToolKit.isValidStringCheck(this.getPrimarySignatureFileId());
    }

    public boolean hasSecondarySignature() {
        return ToolKit.isValidStringCheck(this.getSecondarySignatureFileId());
    }

    public boolean hasSignatures() {
        // True if either signature file id passes the check; for example, a primary id alone is
        // enough.
        return this.hasPrimarySignature() || this.hasSecondarySignature();
    }

    public boolean isDeficiencyNotesRequired() {
        return deficiencyNotesRequired;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public boolean isPublishToCSS() {
        return publishToCSS;
    }

    public boolean isPublishToESS() {
        return publishToESS;
    }

    public boolean isPublishToSuper() {
        return publishToSuper;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public void setActScore(int actScore) {
        this.actScore = actScore;
    }

    public void setCaptureSignatures(final boolean captureSignatures) {
        this.captureSignatures = captureSignatures;
    }

    /**
     * Replacing the details does not change getHashCode.
     */
    public void setCpDetails(ArrayList<CheckpointDetails> cpDetails) {
        this.cpDetails = cpDetails;
    }

    public void setDefCount(int defCount) {
        this.defCount = defCount;
    }

    public void setDeficiencyNotesRequired(boolean deficiencyNotesRequired) {
        this.deficiencyNotesRequired = deficiencyNotesRequired;
    }

    /**
     * Only changes the in-memory flag; buildOperation still writes 0.
     */
    public void setDirty(final boolean dirty) {
        isDirty = dirty;
    }

    public void setEmpFirstName(String empFirstName) {
        this.empFirstName = empFirstName;
    }

    public void setEmpLastName(String empLastName) {
        this.empLastName = empLastName;
    }

    public void setEmpMidName(String empMidName) {
        this.empMidName = empMidName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    /**
     * Unboxes into the int field, so passing null throws NullPointerException.
     */
    public void setEmpNumber(Integer empNumber) {
        this.empNumber = empNumber;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    /**
     * Does not affect getHashCode; buildOperation reads this list for the images column.
     */
    public void setImageMetadata(final ArrayList<ImageMetadata> imageMetadata) {
        this.imageMetadata = imageMetadata;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPerfBy(String perfBy) {
        this.perfBy = perfBy;
    }

    public void setPerfDate(String perfDate) {
        this.perfDate = perfDate;
    }

    public void setPerfTime(String perfTime) {
        this.perfTime = perfTime;
    }

    public void setPrimarySignatureFileId(String primarySignatureFileId) {
        this.primarySignatureFileId = primarySignatureFileId;
    }

    /**
     * Sets a value that no column stores but that changes getHashCode.
     */
    public void setPrimarySignaturePath(final String primarySignaturePath) {
        this.primarySignaturePath = primarySignaturePath;
    }

    public void setPublishToCSS(boolean publishToCSS) {
        this.publishToCSS = publishToCSS;
    }

    public void setPublishToESS(boolean publishToESS) {
        this.publishToESS = publishToESS;
    }

    public void setPublishToSuper(boolean publishToSuper) {
        this.publishToSuper = publishToSuper;
    }

    public void setQuaObjective(double quaObjective) {
        this.quaObjective = quaObjective;
    }

    public void setSecondarySignatureFileId(String secondarySignatureFileId) {
        this.secondarySignatureFileId = secondarySignatureFileId;
    }

    public void setSecondarySignaturePath(String secondarySignaturePath) {
        this.secondarySignaturePath = secondarySignaturePath;
    }

    /**
     * Changing it alters the hash even though no column stores it.
     */
    public void setServTimeZone(String servTimeZone) {
        this.servTimeZone = servTimeZone;
    }

    public void setSignatureRequired(final boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public void setSiteID(int siteID) {
        this.siteID = siteID;
    }

    public void setStatusID(int statusID) {
        this.statusID = statusID;
    }

    public void setTempDesc(String tempDesc) {
        this.tempDesc = tempDesc;
    }

    public void setTempTypeDesc(String tempTypeDesc) {
        this.tempTypeDesc = tempTypeDesc;
    }

    public void setTemplateID(int templateId) {
        this.templateId = templateId;
    }

    /**
     * Stored as given and written to totalPossibleScore; nothing here relates it to actScore.
     */
    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
