/*
 * Gson-mapped reply carrying a blob id and the URL to upload to, with setters so the pair can also
 * be filled in code.
 */
package com.wellavel.ehub.model;

import com.google.gson.annotations.SerializedName;

public class AzureUploadDataResponse {
    @SerializedName("BlobId")
    private String blobId;

    @SerializedName("UploadUrl")
    private String uploadUrl;

    public String getBlobId() {
        return blobId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    public void setBlobId(String id){
        this.blobId = id;
    }

    public void setUploadUrl(String url){
        this.uploadUrl = url;
    }
}
