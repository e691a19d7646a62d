/*
 * Carries a detail's id, notes and response-method-detail id under the JSON keys ID, Notes and
 * ResponseMethodDetailID, with plain getters and setters and no other logic.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class CheckpointDetailUpdate
{
    @SerializedName("ID")
    private int id;

    @SerializedName("Notes")
    private String notes;

    /**
     * Unset int fields stay 0, and Gson writes that 0 rather than omitting the key.
     */
    @SerializedName("ResponseMethodDetailID")
    private int responseMethodDetailId;

    public CheckpointDetailUpdate()
    {

    }

    public int getId()
    {
        return id;
    }

    public String getNotes()
    {
        return notes;
    }

    public int getResponseMethodDetailId()
    {
        return responseMethodDetailId;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public void setResponseMethodDetailId(int responseMethodDetailId)
    {
        this.responseMethodDetailId = responseMethodDetailId;
    }
}
