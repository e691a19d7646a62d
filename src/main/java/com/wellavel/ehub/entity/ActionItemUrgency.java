/*
 * Holds one urgency record that Gson fills from the ID and Description keys and that
 * buildOperation writes into a content provider row. The row key is the id alone, and the hash
 * inherited from BaseEntity covers both fields.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

/**
 * Action item urgency entity POJO.
 */
@SuppressWarnings("unused")
public class ActionItemUrgency extends BaseEntity
{
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder)
    {
        builder
                .withValue("urgencyID", this.getId())
                .withValue("urgencyDescription", this.getDescription());
    }

    @SerializedName("ID")
    private int id;

    @SerializedName("Description")
    private String description;

    /* getters/setters */

    public String getDescription()
    {
        return description;
    }

    public int getId()
    {
        return id;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    @Override
    public String[] getIdentifier()
    {
        // An id of 5 yields the key {"5"}.
        return new String[] { String.valueOf(this.getId()) };
    }

}
