/*
 * One paycheck line with description, hours, rate, type ID and section ID. Every value is kept as
 * a String, so no numeric parsing or validation happens here. It is Serializable with String
 * fields only.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayCheckDetails implements Serializable {


    public String getDescription() {
        return description;
    }

    /**
     * Hours and rate are returned as the text received; callers must parse them before doing
     * arithmetic.
     */
    public String getHours() {
        return hours;
    }

    public String getRate() {
        return rate;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    @SerializedName("Description")
    private String description;

    @SerializedName("Hours")
    private String hours;

    @SerializedName("Rate")
    private String rate;

    @SerializedName("TypeID")
    private String typeId;

    private String sectionId;

}
