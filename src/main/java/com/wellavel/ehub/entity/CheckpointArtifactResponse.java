/*
 * Pairs a file id with a content string as Gson maps them from the FileID and Content keys; the
 * class does no decoding or checking of either value.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class CheckpointArtifactResponse
{
    @SerializedName("FileID")
    private String fileID;

    @SerializedName("Content")
    private String content;

    public CheckpointArtifactResponse()
    {

    }

    public String getContent()
    {
        return content;
    }

    public String getFileID()
    {
        return fileID;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setFileID(String fileID)
    {
        this.fileID = fileID;
    }
}
