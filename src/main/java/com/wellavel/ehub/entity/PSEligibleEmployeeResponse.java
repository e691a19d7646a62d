/*
 * Gson-mapped response listing eligible employees together with a flag saying whether the offer
 * period has expired. The list stays null when the server omits it.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PSEligibleEmployeeResponse {

    public List<EligibleEmployee> getEligibleEmployees() {
        return eligibleEmployees;
    }

    public boolean getOfferPeriodHasExpired() {
        return offerPeriodHasExpired;
    }

    public void setEligibleEmployees(List<EligibleEmployee> eligibleEmployees) {
        this.eligibleEmployees = eligibleEmployees;
    }

    public void setOfferPeriodHasExpired(boolean offerPeriodHasExpired) {
        this.offerPeriodHasExpired = offerPeriodHasExpired;
    }
    @SerializedName(value = "EligibleEmployees")
    private List<EligibleEmployee> eligibleEmployees;
    @SerializedName(value = "offerPeriodHasExpired")
    private boolean offerPeriodHasExpired;
}
