/*
 * Gson-mapped screen record: JSON key ID fills screenID and Features fills the features array.
 */
package com.wellavel.ehub.user;

import com.google.gson.annotations.SerializedName;

public class Screen {
    @SerializedName("ID")
    private int screenID;

    @SerializedName("Features")
    private int[] features;

    public int getScreenID() {
        return screenID;
    }

    /**
     * Null when the JSON has no Features key, since Gson leaves missing fields unset.
     */
    public int[] getFeatures() {
        return features;
    }
}
