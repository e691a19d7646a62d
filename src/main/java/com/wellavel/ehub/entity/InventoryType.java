/*
 * Represents one inventory type lookup entry, mapped from JSON by Gson and from cursor rows by
 * microorm, and written back through buildOperation under the same column names; getIdentifier
 * keys the row by the numeric id as text.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

import org.chalup.microorm.annotations.Column;

public class InventoryType extends BaseEntity {

    @SerializedName("Active")
    @Column("active")
    private boolean active;
    @SerializedName("Description")
    @Column("typeDescription")
    private String description;
    @SerializedName("ID")
    @Column("typeID")
    private int id;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        // These column names must match the @Column values above, since those are the names used
        // to read stored types back into this class.
        builder.withValue("typeID", id)
                .withValue("typeDescription", description)
                .withValue("active", active);
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    @Override
    public String[] getIdentifier() {
        return new String[]{String.valueOf(id)};
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }
}
