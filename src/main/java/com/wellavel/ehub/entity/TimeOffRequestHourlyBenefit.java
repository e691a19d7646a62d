/*
 * Holds one benefit bucket, either read by Gson or built through its setters, and writes its id,
 * description and summary hours as a content provider row. The row is keyed by the benefit id
 * alone. The detail lines are kept only on the object.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A benefit bucket that time off can be taken from (GetBenefitsBucketsForEmployee), with its
 * hour totals and its detail lines.
 */
public class TimeOffRequestHourlyBenefit extends BaseEntity {
    @SerializedName("BenefitID")
    private int BenefitId;
    @SerializedName("BenefitDescription")
    private String BenefitDescription;
    @SerializedName("BenefitSummary")
    private BenefitBucketSummary BenefitSummary;
    /**
     * Detail lines stay on the object; buildOperation writes none of them.
     */
    @SerializedName("Details")
    private List<BenefitBucketDetail> Details;

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder.withValue("BenefitId", BenefitId)
                .withValue("BenefitDescription", BenefitDescription);
        // Without a summary, the three hour columns are left out of the operation entirely rather
        // than written as zero.
        if (BenefitSummary != null) {
            builder.withValue("CurrentHours", BenefitSummary.getCurrentHours())
                    .withValue("PendingHours", BenefitSummary.getPendingHours())
                    .withValue("TotalHours", BenefitSummary.getTotalHours());
        }
    }

    @Override
    public String[] getIdentifier() {
        return new String[]{String.valueOf(BenefitId)};
    }

    /**
     * Changes the value getIdentifier returns.
     */
    public void setId(int id) {
        BenefitId = id;
    }

    public void setBenefitDescription(String benefitDescription) {
        BenefitDescription = benefitDescription;
    }

    public void setBenefitSummary(BenefitBucketSummary benefitSummary) {
        BenefitSummary = benefitSummary;
    }

    public List<BenefitBucketDetail> getDetails() {
        return Details;
    }

    public void setDetails(List<BenefitBucketDetail> details) {
        Details = details;
    }
}
