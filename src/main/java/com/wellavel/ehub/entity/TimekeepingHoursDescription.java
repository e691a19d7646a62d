/*
 * Carries one hours-type entry, a timesheet description paired with an hours type under a
 * category, as Gson reads it from JSON, and turns it into ContentProviderOperation values through
 * buildOperation. Besides copying each field, it builds a combined longDescription. getIdentifier
 * keys the entry by its category detail id.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

/**
 * 工时数据(工时描述)
 */
public class TimekeepingHoursDescription extends BaseEntity {

    @SerializedName("Active") private boolean active;
    @SerializedName("CatDetID") private int categoryDetailId;
    @SerializedName("CategoryID") private int categoryId;
    /**
     * A boxed Double, unlike the other numeric fields, so it stays null when the JSON leaves it
     * out, and null is then what buildOperation writes.
     */
    @SerializedName("HoursAvailable") private Double hoursAvailable;
    @SerializedName("HoursTypeDescription") private String hoursTypeDescription;
    /**
     * Gson binds to this field through SerializedName, so the accessor names isDefault and
     * setDefault play no part in parsing.
     */
    @SerializedName("IsDefault") private boolean isDefault;
    @SerializedName("TimesheetDescription") private String timesheetDescription;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("categoryDetailId", categoryDetailId)
                .withValue("categoryId", categoryId)
                .withValue("hoursTypeDescription", hoursTypeDescription)
                .withValue("isDefault", isDefault)
                .withValue("timesheetDescription", timesheetDescription)
                .withValue("hoursAvailable", hoursAvailable)
                .withValue("longDescription", timesheetDescription + " - " + hoursTypeDescription)
                .withValue("active", active);
    }

    public int getCategoryDetailId() {
        return categoryDetailId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public Double getHoursAvailable() {
        return hoursAvailable;
    }

    public String getHoursTypeDescription() {
        return hoursTypeDescription;
    }

    @Override
    public String[] getIdentifier() {
        return new String[]{String.valueOf(categoryDetailId)};
    }

    public String getTimesheetDescription() {
        return timesheetDescription;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setCategoryDetailId(int categoryDetailId) {
        this.categoryDetailId = categoryDetailId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setHoursAvailable(Double hoursAvailable) {
        this.hoursAvailable = hoursAvailable;
    }

    public void setHoursTypeDescription(String hoursTypeDescription) {
        this.hoursTypeDescription = hoursTypeDescription;
    }

    public void setTimesheetDescription(String timesheetDescription) {
        this.timesheetDescription = timesheetDescription;
    }
}
