/*
 * Holds one hourly benefit detail row. SerializedName maps each field to the server's property
 * name for Gson. Only setType does more than store its argument.
 */
package com.wellavel.ehub.model;

import com.google.gson.annotations.SerializedName;

public class HourlyBenefitDetails {

    @SerializedName("AvailableHours")
    private float availableHours;
    @SerializedName("BenefitDetailID")
    private int benefitDetailID;
    @SerializedName("BenefitId")
    private int benefitId;
    @SerializedName("Hours")
    private float hours;
    @SerializedName("Source")
    private String source;
    @SerializedName("Type")
    private String type;
    @SerializedName("WorkDate")
    private String workDate;

    public float getAvailableHours() {
        return availableHours;
    }

    public int getBenefitDetailID() {
        return benefitDetailID;
    }

    /**
     * Reads the field benefitId, serialized as "BenefitId", while the detail id is serialized as
     * "BenefitDetailID".
     */
    public int getBenefitID() {
        return benefitId;
    }

    public float getHours() {
        return hours;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setAvailableHours(float availableHours) {
        this.availableHours = availableHours;
    }

    public void setBenefitDetailID(int benefitDetailID) {
        this.benefitDetailID = benefitDetailID;
    }

    public void setBenefitID(int benefitID) {
        this.benefitId = benefitID;
    }

    public void setHours(float hours) {
        this.hours = hours;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Turns a numeric type code into a label. "2" becomes "Request", and "2.0" also parses to 2
     * and maps the same way. Codes outside 0 to 4, such as "5", are stored as given, and
     * non-numeric or null text makes Float.parseFloat throw. Gson fills fields directly without
     * calling setters, so values read from JSON keep the raw code.
     */
    public void setType(String type) {
        float value = Float.parseFloat(type);
        if (value ==  2) {
            type = "Request";
        } else if (value == 0) {
            type = "Benefit Balance";
        } else if (value == 1) {
            type = "Usage";
        } else if (value == 3) {
            type = "Pending Usage (Schedules)";
        } else if (value == 4) {
            type = "Pending Usage (TK)";
        }
        this.type = type;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }
}
