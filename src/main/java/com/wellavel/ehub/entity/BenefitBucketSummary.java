/*
 * Holds the current, pending and total hour figures that Gson reads from the CurrentHours,
 * PendingHours and TotalHours keys.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Pojo for PS/TK summary info
 *
 */
@SuppressWarnings({"unused", "MismatchedQueryAndUpdateOfCollection"})
public class BenefitBucketSummary
{
    public BenefitBucketSummary()
    {

    }

    @SerializedName("CurrentHours")
    private double CurrentHours;
    @SerializedName("PendingHours")
    private double PendingHours;
    // Stored as received; nothing here computes it from the current and pending hours, so the
    // three values need not add up.
    @SerializedName("TotalHours")
    private double TotalHours;

    public double getCurrentHours()
    {
        return CurrentHours;
    }
    public double getPendingHours()
    {
        return PendingHours;
    }
    public double getTotalHours()
    {
        return TotalHours;
    }

    public void setCurrentHours(double currentHours)
    {
        CurrentHours = currentHours;
    }

    public void setPendingHours(double pendingHours)
    {
        PendingHours = pendingHours;
    }

    public void setTotalHours(double totalHours)
    {
        TotalHours = totalHours;
    }
}
