/*
 * Holds one detail line of a time off request as Gson reads it, writes it as a content provider
 * row, and converts the stored date string through DateTimeHelper in getWorkDateAsMillis.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

/**
 * One day of a time off request: the hours taken from a benefit on a work date.
 */
public class TimeOffRequestDetail extends BaseEntity {
    @SerializedName("ID")
    private int TimeOffRequestDetailID;
    /**
     * The parent request's ID, the value TimeOffRequest keys its row by, so a detail row can be
     * matched to its request.
     */
    @SerializedName("EETimeoffRecordID")
    private int TimeOffRequestID;
    @SerializedName("BenefitID")
    private int BenefitId;
    @SerializedName("BenefitDescription")
    private String BenefitDescription;
    @SerializedName("WorkDate")
    private String WorkDate;
    @SerializedName("Hours")
    private float Hours;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("TimeOffRequestDetailID", TimeOffRequestDetailID)
                .withValue("TimeOffRequestID", TimeOffRequestID)
                .withValue("BenefitId", BenefitId)
                .withValue("BenefitDescription", BenefitDescription)
                .withValue("WorkDate", getWorkDate())
                .withValue("Hours", getHours());
    }

    @Override
    public String[] getIdentifier() {
        // Keyed by the detail's own ID, not the parent's, so the lines of one request are distinct
        // rows.
        return new String[]{String.valueOf(TimeOffRequestDetailID)};
    }

    public String getWorkDate() {
        return WorkDate;
    }

    public long getWorkDateAsMillis() {
        return DateTimeHelper.formatDateIntoMillis(WorkDate);
    }

    public float getHours() {
        return Hours;
    }
}
