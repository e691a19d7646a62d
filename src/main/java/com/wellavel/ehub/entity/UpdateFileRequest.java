/*
 * Carries the editable metadata of one stored file for an update request, with JSON keys taken
 * from the @SerializedName annotations.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class UpdateFileRequest {

    @SerializedName("Id") protected int Id;
    @SerializedName("Name") protected String Name;
    @SerializedName("Notes") private String Notes;
    @SerializedName("FileCategoryId") protected int FileCategoryId;
    @SerializedName("Extension") protected String Extension;
    private int EntityId;

    public int getId() {
        return this.Id;
    }
    public void setId(int fileId) {
        this.Id = fileId;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String fileName) {
        this.Name = fileName;
    }

    public String getNotes() {
        return this.Notes;
    }

    public void setNotes(String fileNotes) {
        this.Notes = fileNotes;
    }

    public int getFileCategoryId() {
        return this.FileCategoryId;
    }

    public void setFileCategoryId(int fileCategoryId) {
        this.FileCategoryId = fileCategoryId;
    }

    public String getExtension() {
        return this.Extension;
    }

    public void setExtension(String fileExtension) {
        this.Extension = fileExtension;
    }

    public int getWorkTicketNumber() {
        return this.EntityId;
    }

    public void setWorkTicketNumber(int workTicketNumberId) {
        this.EntityId = workTicketNumberId;
    }
}
