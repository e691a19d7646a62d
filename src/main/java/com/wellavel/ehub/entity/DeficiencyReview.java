/*
 * Holds one deficiency record that Gson fills from JSON keys, that buildOperation writes as a
 * content provider row, and that the @Column annotations map back from that row. It also travels
 * between Android components as a Parcelable. Images exist in two forms: the images list from JSON
 * and the comma-joined imagesCsv string bound to the "images" column. getImages rebuilds the list
 * from that string on first use, and buildOperation joins the list back into the column. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeUtils;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;
import java.util.Arrays;

import org.chalup.microorm.annotations.Column;

public class DeficiencyReview extends BaseEntity implements Parcelable {



    @SerializedName("ID")
    @Column(value = "deficiencyID")
    private int deficiencyId;
    @SerializedName("Notes")
    @Column(value = "notes")
    private String notes;
    @SerializedName("CheckpointID")
    @Column(value = "checkPointID")
    private int checkpointId;
    @SerializedName("JobDescription")
    @Column(value = "jobDescription")
    private String jobDescription;
    @SerializedName("CreatedDate")
    @Column(value = "createdDate")
    private String createdDate;
    @SerializedName("JobNumber")
    @Column(value = "jobNumber")
    private String jobNumber;
    @SerializedName("PerformedByName")
    @Column(value = "performedByName")
    private String performedByName;
    @SerializedName("PerformedByID")
    @Column(value = "performedByID")
    private int performedByID;
    @SerializedName("SiteDescription")
    @Column(value = "siteDescription")
    private String SiteDescription;
    @SerializedName("Details")
    @Column(value = "details")
    private String itemDetails;
    @SerializedName("DeficiencyStatusID")
    @Column(value = "deficiencyStatusID")
    private int deficiencyStatusId;
    @SerializedName("Area")
    @Column(value = "area")
    private String Area;
    @SerializedName("Item")
    @Column(value = "item")
    private String Item;
    @SerializedName("S1")
    @Column(value = "s1")
    private String S1;
    @SerializedName("S2")
    @Column(value = "s2")
    private String S2;


    @SerializedName("Images")
    private ArrayList<String> images;

    @SerializedName("ImageMetadata")
    private ArrayList<ImageMetadata> imageMetadata;

    /**
     * Holds the raw "images" column text; it has no JSON key, so after Gson parsing it stays null
     * unless getImagesCsv fills it.
     */
    @Column(value = "images")
    private String imagesCsv;


    @SerializedName("Score")
    @Column(value = "score")
    private String Score;
    @SerializedName("DeficiencyNotes")
    @Column(value = "deficiencyNotes")
    private String DeficiencyNotes;

    @SerializedName("CheckpointHasSignatures")
    @Column(value = "checkpointHasSignatures")
    private boolean checkpointHasSignatures;

    @SerializedName("DeficiencyCloseNotesRequired")
    @Column(value = "deficiencyCloseNotesRequired")
    private boolean deficiencyCloseNotesRequired;

    /**
     * Reads in the same order writeToParcel writes; adding a field means inserting it at the same
     * position in both. Each boolean comes back from one byte, nonzero meaning true.
     */
    protected DeficiencyReview(Parcel in) {
        deficiencyId = in.readInt();
        notes = in.readString();
        checkpointId = in.readInt();
        jobDescription = in.readString();
        createdDate = in.readString();
        jobNumber = in.readString();
        performedByName = in.readString();
        performedByID = in.readInt();
        SiteDescription = in.readString();
        itemDetails = in.readString();
        deficiencyStatusId = in.readInt();
        Area = in.readString();
        Item = in.readString();
        S1 = in.readString();
        S2 = in.readString();
        images = in.createStringArrayList();
        imageMetadata = in.createTypedArrayList(ImageMetadata.CREATOR);
        imagesCsv = in.readString();
        Score = in.readString();
        DeficiencyNotes = in.readString();
        checkpointHasSignatures = in.readByte() != 0;
        deficiencyCloseNotesRequired = in.readByte() != 0;
    }

    public static final Creator<DeficiencyReview> CREATOR = new Creator<DeficiencyReview>() {
        @Override
        public DeficiencyReview createFromParcel(Parcel in) {
            return new DeficiencyReview(in);
        }

        @Override
        public DeficiencyReview[] newArray(int size) {
            return new DeficiencyReview[size];
        }
    };

    /**
     * Leaves every field at its Java default (0, false or null) until Gson, the column mapping or
     * the setters fill it.
     */
    public DeficiencyReview() {
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder
                .withValue("deficiencyID", getDeficiencyId())
                .withValue("checkPointID", getCheckpointId())
                .withValue("createdDate", DateTimeUtils.formatDateForSQLiteSorting(getCreatedDate()))
                .withValue("jobNumber", getJobNumber())
                .withValue("jobDescription", getJobDescription())
                .withValue("performedByID", getPerformedByID())
                .withValue("performedByName", getPerformedByName())
                .withValue("deficiencyStatusID", getDeficiencyStatusId())
                .withValue("area", getArea())
                .withValue("item", getItem())
                .withValue("s1", getS1())
                .withValue("s2", getS2())
                .withValue("notes", getNotes())
                .withValue("deficiencyNotes", getDeficiencyNotes())
                .withValue("searchabledeficiencycreatedate", DateTimeUtils.listScreenformatDateForDisplay(DateTimeUtils.formatDateForSQLiteSorting(getCreatedDate())))
                .withValue("details", getItemDetails())
                .withValue("score", getScore())
                .withValue("checkpointHasSignatures", doesCheckpointHaveSignatures())
                .withValue("deficiencyCloseNotesRequired", isDeficiencyCloseNotesRequired());
        // A null site description is stored as an empty string rather than a null column.
        builder.withValue("siteDescription", (getSiteDescription() != null ? getSiteDescription() : ""));
        // getImages rebuilds the list from imagesCsv or makes an empty one before the list goes to
        // ToolKit.AddDelimiter with a comma.
        builder.withValue("images", getImages() == null ? null : ToolKit.AddDelimiter(getImages(), ","));
        builder.withValue("hashCode", getHashCode());
    }



    /**
     * Returns 0 because the parceled fields hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }



    public boolean doesCheckpointHaveSignatures() {
        return checkpointHasSignatures;
    }

    public String getArea() {
        return Area;
    }

    public int getCheckpointId() {
        return checkpointId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public int getDeficiencyId() {
        return deficiencyId;
    }

    public String getDeficiencyNotes() {
        return DeficiencyNotes;
    }

    public int getDeficiencyStatusId() {
        return deficiencyStatusId;
    }

    /**
     * The row key is the deficiency id alone, as a one-element string array, for example {"42"}.
     */
    @Override
    public String[] getIdentifier() {
        return new String[]{String.valueOf(deficiencyId)};
    }

    public ArrayList<ImageMetadata> getImageMetadata() {
        return imageMetadata;
    }

    /**
     * Lazily fills and caches images. If it is null and imagesCsv passes isValidStringCheck, the
     * CSV is split on commas with surrounding whitespace trimmed, so "a.jpg , b.jpg" gives [a.jpg,
     * b.jpg]. Otherwise a null list becomes a new empty list. The result is never null. Once
     * images is set, later changes to imagesCsv are not seen.
     */
    public ArrayList<String> getImages() {
        return this.images == null && ToolKit.isValidStringCheck(this.imagesCsv) ? (this.images = new ArrayList<>(Arrays.asList(this.imagesCsv.split("\\s*,\\s*")))) : (this.images == null ? (this.images = new ArrayList<String>()) : this.images);
    }

    /**
     * Fills and caches imagesCsv from ArrayList.toString when only the list exists. That form
     * keeps the brackets, so [a.jpg, b.jpg] becomes "[a.jpg, b.jpg]".
     */
    public String getImagesCsv() {
        if (this.imagesCsv == null && this.images != null)
            this.imagesCsv = this.images.toString();
        return this.imagesCsv;
    }

    public String getItem() {
        return Item;
    }

    public String getItemDetails() {
        return itemDetails;
    }

    public String getJobDescription() {
        return jobDescription;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getNotes() {
        return notes;
    }

    public int getPerformedByID() {
        return performedByID;
    }

    public String getPerformedByName() {
        return performedByName;
    }

    public String getS1() {
        return S1;
    }

    public String getS2() {
        return S2;
    }

    public String getScore() {
        return Score;
    }

    public String getSiteDescription() {
        return SiteDescription;
    }

    public boolean isDeficiencyCloseNotesRequired() {
        return deficiencyCloseNotesRequired;
    }

    public void setCheckpointId(int checkpointId) {
        this.checkpointId = checkpointId;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDeficiencyCloseNotesRequired(boolean deficiencyCloseNotesRequired) {
        this.deficiencyCloseNotesRequired = deficiencyCloseNotesRequired;
    }

    public void setDeficiencyId(int deficiencyId) {
        this.deficiencyId = deficiencyId;
    }

    public void setDeficiencyStatusId(int deficiencyStatusId) {
        this.deficiencyStatusId = deficiencyStatusId;
    }


    public void setJobDescription(String jobDescription) {
        this.jobDescription = jobDescription;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setPerformedByID(int performedByID) {
        this.performedByID = performedByID;
    }

    /**
     * Writes in the exact order the Parcel constructor reads; each boolean becomes one byte, 1 or
     * 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(deficiencyId);
        dest.writeString(notes);
        dest.writeInt(checkpointId);
        dest.writeString(jobDescription);
        dest.writeString(createdDate);
        dest.writeString(jobNumber);
        dest.writeString(performedByName);
        dest.writeInt(performedByID);
        dest.writeString(SiteDescription);
        dest.writeString(itemDetails);
        dest.writeInt(deficiencyStatusId);
        dest.writeString(Area);
        dest.writeString(Item);
        dest.writeString(S1);
        dest.writeString(S2);
        dest.writeStringList(images);
        dest.writeTypedList(imageMetadata);
        dest.writeString(imagesCsv);
        dest.writeString(Score);
        dest.writeString(DeficiencyNotes);
        dest.writeByte((byte) (checkpointHasSignatures ? 1 : 0));
        dest.writeByte((byte) (deficiencyCloseNotesRequired ? 1 : 0));
    }
}
