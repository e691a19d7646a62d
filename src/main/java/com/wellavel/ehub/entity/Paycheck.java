/*
 * Holds one paycheck as Gson decodes it from the service's JSON, where the SerializedName keys map
 * the capitalized JSON properties onto these fields, plus a few values that only setters fill.
 * Money totals and dates stay strings exactly as received, so nothing is parsed or rounded here.
 * The class is Serializable, so a whole instance can be passed between components through Java
 * serialization.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Entity object for a Paycheck
 */
public class Paycheck implements Serializable {
    /**
     * Fixed version id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Has no SerializedName key, unlike the fields fed from the service's capitalized properties;
     * setEmployeeNumber sets it, and as a primitive it reads 0 when nothing has set it.
     */
    private int employeeNumber;

    @SerializedName("CheckNumber") private String checkNumber;
    @SerializedName("CheckLogId") private String checkLogId;
    @SerializedName("CheckDate") private String checkDate;
    /**
     * Alternate renderings of the check date with no SerializedName key; their setters fill them,
     * not the CheckDate property. searchableCheckDate is public, so code can also write it
     * directly.
     */
    private String shortCheckDate;
    public String searchableCheckDate;

    @SerializedName("TotalWages") private String totalWages;
    @SerializedName("TotalTaxes") private String totalTaxes;
    @SerializedName("TotalDeductions") private String totalDeductions;
    @SerializedName("TotalCompensations") private String totalCompensations;
    @SerializedName("NetPay") private String netPay;

    @SerializedName("PdfReferenceId") private String pdfReferenceID;
    /**
     * Reads false when the JSON omits the property, since Gson leaves a missing primitive at its
     * Java default.
     */
    @SerializedName("IsStubAvailableForDownload") private boolean isStubAvailableForDownload;

    /**
     * Line items for the check; the elements must be Serializable too, or serializing the whole
     * Paycheck fails at runtime.
     */
    private ArrayList<PayCheckDetails> payCheckDetailsList;

    public String getCheckDate() {
        return checkDate;
    }

    public String getCheckNumber() {
        return checkNumber;
    }

    public int getEmployeeNumber() {
        return employeeNumber;
    }

    public String getCheckLogId() {
        return checkLogId;
    }

    public String getNetPay() {
        return netPay;
    }

    public ArrayList<PayCheckDetails> getPayCheckDetailsList() {
        return payCheckDetailsList;
    }

    public String getPdfRerenceID() {
        return pdfReferenceID;
    }

    public String getSearchableCheckDate() {
        return searchableCheckDate;
    }

    public String getShortCheckDate() {
        return shortCheckDate;
    }

    public String getTotalCompensations() {
        return totalCompensations;
    }

    public String getTotalDeductions() {
        return totalDeductions;
    }

    public String getTotalTaxes() {
        return totalTaxes;
    }

    public boolean getIsStubAvailableForDownload() {
        return isStubAvailableForDownload;
    }

    public String getTotalWages() {
        return totalWages;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public void setCheckNumber(String checkNumber) {
        this.checkNumber = checkNumber;
    }

    public void setCheckLogId(String checkLogId) {
        this.checkLogId = checkLogId;
    }

    public void setEmployeeNumber(int employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setNetPay(String netPay) {
        this.netPay = netPay;
    }

    public void setPayCheckDetailsList(
            ArrayList<PayCheckDetails> payCheckDetailsList) {
        this.payCheckDetailsList = payCheckDetailsList;
    }

    public void setPdfRerenceID(String pdfRerenceID) {
        this.pdfReferenceID = pdfRerenceID;
    }

    public void setSearchableCheckDate(String searchableCheckDate) {
        this.searchableCheckDate = searchableCheckDate;
    }

    public void setShortCheckDate(String shortCheckDate) {
        this.shortCheckDate = shortCheckDate;
    }

    public void setTotalCompensations(String totalCompensations) {
        this.totalCompensations = totalCompensations;
    }

    public void setTotalDeductions(String totalDeductions) {
        this.totalDeductions = totalDeductions;
    }

    public void setTotalTaxes(String totalTaxes) {
        this.totalTaxes = totalTaxes;
    }

    public void setIsStubAvailableForDownload(boolean isStubAvailableForDownload) {
        this.isStubAvailableForDownload = isStubAvailableForDownload;
    }

    public void setTotalWages(String totalWages) {
        this.totalWages = totalWages;
    }
}
