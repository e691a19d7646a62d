/*
 * Holds a file category with its description, id, active flag and its upload, view, edit and
 * delete permission flags, read from JSON by Gson and passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the fields in the same order,
 * and CREATOR uses that constructor to rebuild instances.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FileCategory extends BaseEntity implements Parcelable {
    /**
     * The permission flags mix Can and Cannot forms, so true grants the right for CanDeleteAny and
     * CanEditAny but withholds it for the three Cannot flags.
     */
    @SerializedName("Active")
    private boolean Active;
    @SerializedName("CanDeleteAny")
    protected boolean CanDeleteAny;
    @SerializedName("CannotEditDeleteOwnFiles")
    private boolean CannotEditDeleteOwnFiles;
    @SerializedName("CanEditAny")
    protected boolean CanEditAny;
    @SerializedName("CannotUpload")
    protected boolean CannotUpload;
    @SerializedName("CannotViewDownloadOthersFiles")
    private boolean CannotViewDownloadOthersFiles;
    @SerializedName("Description")
    protected String Description;
    @SerializedName("Id")
    protected int Id;

    /**
     * Reads the id, the description, then six flags, each taking a nonzero value as true; this is
     * the same sequence that writeToParcel writes.
     */
    protected FileCategory(Parcel in) {
        Id = in.readInt();
        Description = in.readString();
        CanDeleteAny = in.readByte() != 0;
        CanEditAny = in.readByte() != 0;
        CannotUpload = in.readByte() != 0;
        CannotViewDownloadOthersFiles = in.readByte() != 0;
        CannotEditDeleteOwnFiles = in.readByte() != 0;
        Active = in.readByte() != 0;
    }

    public boolean getActive() {
        return Active;
    }

    public boolean getCanDeleteAny() {
        return CanDeleteAny;
    }

    public boolean getCanEditAny() {
        return CanEditAny;
    }

    public boolean getCannotEditDeleteOwnFiles() {
        return CannotEditDeleteOwnFiles;
    }

    public boolean getCannotUpload() {
        return CannotUpload;
    }

    public boolean getCannotViewDownloadOthersFiles() {
        return CannotViewDownloadOthersFiles;
    }

    public String getDescription() {
        return Description;
    }

    public int getId() {
        return Id;
    }

    public void setActive(boolean active) {
        Active = active;
    }

    public void setCanDeleteAny(boolean canDeleteAny) {
        CanDeleteAny = canDeleteAny;
    }

    public void setCanEditAny(boolean canEditAny) {
        CanEditAny = canEditAny;
    }

    public void setCannotEditDeleteOwnFiles(boolean cannotEditDeleteOwnFiles) {
        CannotEditDeleteOwnFiles = cannotEditDeleteOwnFiles;
    }

    public void setCannotUpload(boolean cannotUpload) {
        CannotUpload = cannotUpload;
    }

    public void setCannotViewDownloadOthersFiles(boolean cannotViewDownloadOthersFiles) {
        CannotViewDownloadOthersFiles = cannotViewDownloadOthersFiles;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * Adds no values to the builder, so an operation built from this entity carries none of its
     * fields.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder operationBuilder) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String[] getIdentifier() {
        // An empty array gives no identifying values for this entity.
        return new String[0];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id and description go first, then the six flags in the same sequence the Parcel
        // constructor reads them; reordering one side alone shifts every later field.
        dest.writeInt(getId());
        dest.writeString(getDescription());
        dest.writeInt((byte) (getCanDeleteAny() ? 1 : 0));
        dest.writeInt((byte) (getCanEditAny() ? 1 : 0));
        dest.writeInt((byte) (getCannotUpload() ? 1 : 0));
        dest.writeInt((byte) (getCannotViewDownloadOthersFiles() ? 1 : 0));
        dest.writeInt((byte) (getCannotEditDeleteOwnFiles() ? 1 : 0));
        dest.writeInt((byte) (getActive() ? 1 : 0));
    }

    /**
     * Android looks up this static field to rebuild instances; newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<FileCategory> CREATOR = new Creator<FileCategory>() {
        @Override
        public FileCategory createFromParcel(Parcel in) {
            return new FileCategory(in);
        }

        @Override
        public FileCategory[] newArray(int size) {
            return new FileCategory[size];
        }
    };
}
