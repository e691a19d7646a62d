package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Route Entity object to contain the information for a single route
 */
public class Route {
    /**
     * Read-only entity: fields are filled only by Gson, since there are no setters.
     */
    @SerializedName("ID") private int id;
    @SerializedName("Description") private String description;
    @SerializedName("Active") private boolean active;

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public boolean isActive() {
        return active;
    }
}
