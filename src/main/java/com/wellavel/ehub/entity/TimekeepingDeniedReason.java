package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * A reason a supervisor can give when denying a timekeeping record, from
 * GetDeniedReasonsForTimekeeping. The spinner shows its description.
 */
public class TimekeepingDeniedReason {
    @SerializedName("ID")
    private int id;
    @SerializedName("Description")
    private String description;

    public int getId() {
        return id;
    }

    /**
     * The spinner shows this text. Use getId() for the id of the chosen reason.
     */
    @Override
    public String toString() {
        return description;
    }
}
