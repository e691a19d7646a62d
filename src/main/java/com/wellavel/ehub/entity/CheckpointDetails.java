/*
 * Holds one checkpoint detail record. Gson fills it from JSON keys given by @SerializedName, and
 * buildOperation copies it into ContentProviderOperation column values. It is also Parcelable, so
 * it can be passed between Android components. The Parcel constructor and writeToParcel must
 * handle exactly the same fields in exactly the same order. The JSON carries no checkpointId,
 * jobNumber or isReadOnly, so callers must set them through their setters before buildOperation
 * writes them. isDirty, imagesAdded, imagesDeleted and imageMetadata are never written by
 * buildOperation; only Gson, the Parcel and the setters carry them.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.ToolKit;

import java.util.ArrayList;

import org.chalup.microorm.annotations.Column;

public class CheckpointDetails extends BaseEntity implements Parcelable {
    @SerializedName("AreaID")
    @Column("areaID")
    private int areaID;


    /**
     * JSON "DefaultResponseMethodDetailID" lands here and is stored in the
     * defaultResponseMethodDetailID column.
     */
    @SerializedName("DefaultResponseMethodDetailID")
    @Column("defaultResponseMethodDetailID")
    private int defRespMetDetID;

    /**
     * The JSON key "ID" maps here and to the checkpointDetailID column; getIdentifier turns this
     * value into the record's key.
     */
    @SerializedName("ID")
    @Column("checkpointDetailID")
    private int checkpointDetailId;

    /**
     * Kept as an int rather than a boolean, and written to the hasWorkTicketAssigned column
     * exactly as received.
     */
    @SerializedName("HasWorkTicketAssigned")
    @Column("hasWorkTicketAssigned")
    private int hasWorkTickAssgn;

    @SerializedName("ImageCount")
    @Column("imageCount")
    private int imgCount;

    /*
    This is built as a comma delineated String element but gson will handle the conversion from Json
    array back to Java object
     */
    @SerializedName("Images")
    private ArrayList<String> images;

    @SerializedName("ImageMetadata")
    private ArrayList<ImageMetadata> imageMetadata;
    /**
     * buildOperation always writes the dirty column as 0, whatever this flag holds, so the flag
     * only lives in memory and in the Parcel.
     */
    private boolean isDirty;

    /**
     * Starts as an empty string rather than null when the object is made with the no-arg
     * constructor; the Parcel round-trips it.
     */
    private String imagesAdded = "";
    private String imagesDeleted = "";

    @SerializedName("Description")
    @Column("description")
    private String description;


    @SerializedName("ItemDetailNotes")
    @Column("itemDetailNotes")
    private String itemDetailNotes;

    @SerializedName("ItemID")
    @Column("itemID")
    private int itemID;

    @SerializedName("IsDeficient")
    @Column("isDeficient")
    private boolean isDeficient;

    @SerializedName("Notes")
    @Column("notes")
    private String notes;

    /**
     * Not part of the JSON; must be set with setCheckpointId, and it is written to the
     * checkpointID column.
     */
    private int checkpointId;

    @SerializedName("ParentID")
    @Column("parentID")
    private int parentID;

    @SerializedName("ResponseMethodDetailID")
    @Column("responseMethodDetailID")
    private int respMetDetID;

    @SerializedName("ResponseMethodID")
    @Column("responseMethodID")
    private int respMetID;

    /**
     * jobNumber and isReadOnly are not in the JSON either, but buildOperation writes them to the
     * jobNumber and readOnly columns.
     */
    private String jobNumber;
    private boolean isReadOnly;

    /**
     * Leaves every int at 0, every boolean false, and every reference null, except imagesAdded and
     * imagesDeleted, which stay empty strings.
     */
    public CheckpointDetails() {
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder op) {
        // The dirty column is always 0 here. The images list is passed with the ", " delimiter to
        // ToolKit.AddDelimiter so it fits one column. isDeficient and readOnly go in as booleans.
        op.withValue("areaID", this.getAreaID())
                .withValue("checkpointDetailID", this.getCheckpointDetailId())
                .withValue("defaultResponseMethodDetailID", this.getDefRespMetDetID())
                .withValue("description", this.getDescription())
                .withValue("dirty", 0)
                .withValue("hasWorkTicketAssigned", this.getHasWorkTickAssgn())
                .withValue("imageCount", this.getImgCount())
                .withValue("images", ToolKit.AddDelimiter(this.getImages(), ", "))
                .withValue("isDeficient", this.getIsDeficient())
                .withValue("itemDetailNotes", this.getItemDetailNotes())
                .withValue("itemID", this.getItemID())
                .withValue("notes", this.getNotes())
                .withValue("parentID", this.getParentID())
                .withValue("responseMethodDetailID", this.getRespMetDetID())
                .withValue("responseMethodID", this.getRespMetID())
                .withValue("checkpointID", this.checkpointId)
                .withValue("jobNumber", this.jobNumber)
                .withValue("readOnly", this.isReadOnly);
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Adding a field means inserting it
     * at the same position in both methods; a mismatch misreads every later value.
     */
    protected CheckpointDetails(Parcel in) {
        checkpointDetailId = in.readInt();
        parentID = in.readInt();
        description = in.readString();
        areaID = in.readInt();
        itemID = in.readInt();
        itemDetailNotes = in.readString();
        respMetDetID = in.readInt();
        notes = in.readString();
        // Each boolean was written as byte 1 or 0, so any nonzero byte reads back as true.
        isDeficient = in.readByte() != 0;
        respMetID = in.readInt();
        hasWorkTickAssgn = in.readInt();
        defRespMetDetID = in.readInt();
        imgCount = in.readInt();
        // A list written with writeStringList as null reads back as null here.
        images = in.createStringArrayList();
        // Rebuilds the metadata list through ImageMetadata.CREATOR, which matches the
        // writeTypedList call in writeToParcel.
        imageMetadata = in.createTypedArrayList(ImageMetadata.CREATOR);
        isDirty = in.readByte() != 0;
        imagesAdded = in.readString();
        imagesDeleted = in.readString();
        checkpointId = in.readInt();
        jobNumber = in.readString();
        isReadOnly = in.readByte() != 0;
    }

    /**
     * The Android Parcelable machinery looks up this static CREATOR to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<CheckpointDetails> CREATOR = new Creator<CheckpointDetails>() {
        @Override
        public CheckpointDetails createFromParcel(Parcel in) {
            return new CheckpointDetails(in);
        }

        @Override
        public CheckpointDetails[] newArray(int size) {
            return new CheckpointDetails[size];
        }
    };

    public int getAreaID() {
        return areaID;
    }

    public int getCheckpointDetailId() {
        return checkpointDetailId;
    }

    public int getDefRespMetDetID() {
        return defRespMetDetID;
    }

    public String getDescription() {
        return description;
    }

    public int getHasWorkTickAssgn() {
        return hasWorkTickAssgn;
    }

    /**
     * Returns a one-element array holding the detail id as text; for example, an id of 42 gives
     * {"42"}.
     */
    @Override
    public String[] getIdentifier() {
        return new String[]{String.valueOf(this.checkpointDetailId)};
    }

    public ArrayList<ImageMetadata> getImageMetadata() {
        return imageMetadata;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public String getImagesAdded() {
        return imagesAdded;
    }

    public String getImagesDeleted() {
        return imagesDeleted;
    }

    public int getImgCount() {
        return imgCount;
    }

    public boolean getIsDeficient() {
        return isDeficient;
    }

    public String getItemDetailNotes() {
        return itemDetailNotes;
    }

    public int getItemID() {
        return itemID;
    }

    public String getNotes() {
        return notes;
    }

    public int getParentID() {
        return parentID;
    }

    public int getRespMetDetID() {
        return respMetDetID;
    }

    public int getRespMetID() {
        return respMetID;
    }

    public int getCheckpointId() {
        return checkpointId;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public boolean isReadOnly() {
        return isReadOnly;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public void setCheckpointDetailId(int checkpointDetailId) {
        this.checkpointDetailId = checkpointDetailId;
    }

    public void setCheckpointId(int checkpointId) {
        this.checkpointId = checkpointId;
    }

    public void setDefRespMetDetID(int defRespMetDetID) {
        this.defRespMetDetID = defRespMetDetID;
    }

    public void setDeficient(boolean deficient) {
        isDeficient = deficient;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }

    public void setHasWorkTickAssgn(int hasWorkTickAssgn) {
        this.hasWorkTickAssgn = hasWorkTickAssgn;
    }

    public void setImageMetadata(ArrayList<ImageMetadata> imageMetadata) {
        this.imageMetadata = imageMetadata;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setImagesAdded(String imagesAdded) {
        this.imagesAdded = imagesAdded;
    }

    public void setImagesDeleted(String imagesDeleted) {
        this.imagesDeleted = imagesDeleted;
    }

    public void setImgCount(int imgCount) {
        this.imgCount = imgCount;
    }

    public void setItemDetailNotes(String itemDetailNotes) {
        this.itemDetailNotes = itemDetailNotes;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public void setJobNumber(String jobNumber) {
        this.jobNumber = jobNumber;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public void setReadOnly(boolean readOnly) {
        isReadOnly = readOnly;
    }

    public void setRespMetDetID(int respMetDetID) {
        this.respMetDetID = respMetDetID;
    }

    public void setRespMetID(int respMetID) {
        this.respMetID = respMetID;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel format and must stay in step with the Parcel constructor.
        dest.writeInt(checkpointDetailId);
        dest.writeInt(parentID);
        dest.writeString(description);
        dest.writeInt(areaID);
        dest.writeInt(itemID);
        dest.writeString(itemDetailNotes);
        dest.writeInt(respMetDetID);
        dest.writeString(notes);
        // Booleans go out as a single byte, 1 or 0.
        dest.writeByte((byte) (isDeficient ? 1 : 0));
        dest.writeInt(respMetID);
        dest.writeInt(hasWorkTickAssgn);
        dest.writeInt(defRespMetDetID);
        dest.writeInt(imgCount);
        // The images list may be null; writeStringList handles that, and createStringArrayList
        // gives back null.
        dest.writeStringList(images);
        dest.writeTypedList(imageMetadata);
        dest.writeByte((byte) (isDirty ? 1 : 0));
        dest.writeString(imagesAdded);
        dest.writeString(imagesDeleted);
        dest.writeInt(checkpointId);
        dest.writeString(jobNumber);
        dest.writeByte((byte) (isReadOnly ? 1 : 0));
    }
}
