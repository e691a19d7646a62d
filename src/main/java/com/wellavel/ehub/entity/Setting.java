package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 *  Entity object for a system setting
 *  There are two ways to fetch setting values:
 *  1. As a string, using getValueSetting()
 *  2. As an int, using getSettingValueAsInt(). This converts the setting stored as a string.
 */
public class Setting {
    /**
     * Unannotated fields map only to JSON keys spelled exactly ID and Tag.
     */
    private String ID;
    private String Tag;
    @SerializedName("valueSetting") private String ValueSetting;

    public String getID() {
        return ID;
    }

    public String getValueSetting() {
        return ValueSetting;
    }

    public String getTag() {
        return Tag;
    }

    public int getSettingValueAsInt() {
        // Null gives 0, but a non-numeric value throws NumberFormatException.
        return ValueSetting != null ? Integer.parseInt(ValueSetting) : 0;
    }

    public boolean getSettingValueAsBool() {
        // Only the exact string "1" is true; "true" or null give false.
        return ValueSetting != null && ValueSetting.equalsIgnoreCase("1");
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public void setValueSetting(String valueSetting) {
        ValueSetting = valueSetting;
    }
}
