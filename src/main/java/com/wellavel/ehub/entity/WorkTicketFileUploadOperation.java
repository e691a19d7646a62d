/*
 * Holds the state of uploading one file that is tied to a work ticket, extending
 * FileUploadOperation, which receives the file URI. The constructor sets only the file category
 * and the entity id. Every other field keeps its default (null for strings, 0 for ints) until its
 * setter is called. The fields come in id/status pairs named for three stages: getting a file
 * link, putting the file, and saving metadata. The class itself does not enforce any order among
 * them.
 */
package com.wellavel.ehub.entity;

public class WorkTicketFileUploadOperation extends FileUploadOperation {
    private String blobId;
    private String entityId;//work ticket
    private int fileCategoryId;
    /**
     * An int id that defaults to 0, so "never set" cannot be told apart from an id of 0; the same
     * holds for every int id and status here.
     */
    private int getFileLinkId;
    private int getFileLinkStatus;
    /**
     * Unlike the other two stage ids, this one is a String, and it is null until setPutFileWorkId
     * is called.
     */
    private String putFileWorkId;
    private int putFileWorkStatus;
    private int saveMetaDataId;
    private int saveMetaDataStatus;
    private String uploadUrl;

    /**
     * fileUri goes to the superclass. blobId, uploadUrl and all stage ids and statuses are left
     * unset here.
     */
    public WorkTicketFileUploadOperation(String fileUri, int fileCategoryId, String
            entityId) {
        super(fileUri);

        this.fileCategoryId = fileCategoryId;
        this.entityId = entityId;
    }

    public String getBlobId() {
        return blobId;
    }

    public String getEntityId() {
        return entityId;
    }

    public int getFileCategoryId() {
        return fileCategoryId;
    }

    public int getGetFileLinkId() {
        return getFileLinkId;
    }

    public int getGetFileLinkStatus() {
        return getFileLinkStatus;
    }

    public String getPutFileWorkId() {
        return putFileWorkId;
    }

    public int getPutFileWorkStatus() {
        return putFileWorkStatus;
    }

    public int getSaveMetaDataId() {
        return saveMetaDataId;
    }

    public int getSaveMetaDataStatus() {
        return saveMetaDataStatus;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setBlobId(String blobId) {
        this.blobId = blobId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setFileCategoryId(int fileCategoryId) {
        this.fileCategoryId = fileCategoryId;
    }

    public void setGetFileLinkId(int getFileLinkId) {
        this.getFileLinkId = getFileLinkId;
    }

    public void setGetFileLinkStatus(int getFileLinkStatus) {
        this.getFileLinkStatus = getFileLinkStatus;
    }

    public void setPutFileWorkId(String putFileWorkId) {
        this.putFileWorkId = putFileWorkId;
    }

    public void setPutFileWorkStatus(int putFileWorkStatus) {
        this.putFileWorkStatus = putFileWorkStatus;
    }

    public void setSaveMetaDataId(int saveMetaDataId) {
        this.saveMetaDataId = saveMetaDataId;
    }

    public void setSaveMetaDataStatus(int saveMetaDataStatus) {
        this.saveMetaDataStatus = saveMetaDataStatus;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }
}
