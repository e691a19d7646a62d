/*
 * Carries a requested change to one employee's phone numbers, phone description IDs, extensions
 * and email, together with the employee number and requester, shaped for Gson through its
 * @SerializedName keys. Unlike EmployeeBasicInfo, it holds no description text and no address
 * fields. The two BaseEntity hooks it overrides do no work.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

public class EmployeeContactInfoChangeRequest extends BaseEntity {
    /**
     * Left empty, so a builder passed here receives no values from this object.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
    }

    /**
     * Boxed so that an unset employee number stays null; by default Gson omits null fields when it
     * serializes.
     */
    @SerializedName("EmployeeNumber")
    protected Integer employeeNumber;

    @SerializedName("RequestedBy")
    protected String requestedBy;

    @SerializedName("Phone1")
    protected String phone1;
    /**
     * Only the numeric description ID is carried for each phone. The JSON key Phone1DescriptionID
     * maps to the field spelled phone1DescriptionId.
     */
    @SerializedName("Phone1DescriptionID")
    protected Integer phone1DescriptionId;
    @SerializedName("Phone1Extension")
    protected String phone1Extension;

    @SerializedName("Phone2")
    protected String phone2;
    @SerializedName("Phone2DescriptionID")
    protected Integer phone2DescriptionId;
    @SerializedName("Phone2Extension")
    protected String phone2Extension;

    @SerializedName("Phone3")
    protected String phone3;
    @SerializedName("Phone3DescriptionID")
    protected Integer phone3DescriptionId;
    @SerializedName("Phone3Extension")
    protected String phone3Extension;

    @SerializedName("EmailAddress")
    protected String emailAddress;

    public String getEmailAddress() {
        return emailAddress;
    }

    public Integer getEmployeeNumber() {
        return employeeNumber;
    }

    @Override
    public String[] getIdentifier() {
        // Returns a new zero-length array on every call instead of any identifying values.
        return new String[0];
    }

    public String getPhone1() {
        return phone1;
    }

    public Integer getPhone1DescriptionId() {
        return phone1DescriptionId;
    }

    public String getPhone1Extension() {
        return phone1Extension;
    }

    public String getPhone2() {
        return phone2;
    }

    public Integer getPhone2DescriptionId() {
        return phone2DescriptionId;
    }

    public String getPhone2Extension() {
        return phone2Extension;
    }

    public String getPhone3() {
        return phone3;
    }

    public Integer getPhone3DescriptionId() {
        return phone3DescriptionId;
    }

    public String getPhone3Extension() {
        return phone3Extension;
    }

    public String getRequestedBy() {
        return requestedBy;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setEmployeeNumber(Integer employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPhone1DescriptionId(Integer phone1DescriptionId) {
        this.phone1DescriptionId = phone1DescriptionId;
    }

    public void setPhone1Extension(String phone1Extension) {
        this.phone1Extension = phone1Extension;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setPhone2DescriptionId(Integer phone2DescriptionId) {
        this.phone2DescriptionId = phone2DescriptionId;
    }

    public void setPhone2Extension(String phone2Extension) {
        this.phone2Extension = phone2Extension;
    }

    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    public void setPhone3DescriptionId(Integer phone3DescriptionId) {
        this.phone3DescriptionId = phone3DescriptionId;
    }

    public void setPhone3Extension(String phone3Extension) {
        this.phone3Extension = phone3Extension;
    }

    public void setRequestedBy(String requestedBy) {
        this.requestedBy = requestedBy;
    }
}
