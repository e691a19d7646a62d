/*
 * Employee offer record that Gson fills from server JSON and that buildOperation writes into a
 * ContentProviderOperation builder. Identity is the employee number: equals, hashCode and
 * getIdentifier all rely on it. The numeric response type is also written as text, derived through
 * ResponseType, so one field feeds two columns. The class is Serializable and its fields are
 * primitives and Strings.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import app.actions.ResponseType;

/**
 * The {@code OfferedEmployee} class is used as a POJO for getting offered employee data from the server.
 */

public class OfferedEmployee extends BaseEntity implements Serializable {

    @SerializedName(value = "EmployeeNumber")
    private int employeeNumber;
    @SerializedName(value = "FirstName")
    private String firstName;
    /**
     * Has no setter in this class, so it changes only when the object is deserialized.
     */
    @SerializedName(value = "IsSecurityLevelLower")
    private boolean isSecurityLevelLower;
    @SerializedName(value = "LastName")
    private String lastName;
    @SerializedName(value = "LatestOfferID")
    private int latestOfferId;
    @SerializedName(value = "MiddleName")
    private String middleName;
    @SerializedName(value = "ResponseTypeID")
    private int responseTypeId;

    /**
     * Writes the stored fields under their column names, and adds "responseTypeString", computed
     * on each call from responseTypeId through getResponseTypeAsString. A changed responseTypeId
     * therefore changes both the numeric and the text column on the next build.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder.
                withValue("employeeNumber", employeeNumber).
                withValue("firstName", firstName).
                withValue("middleName", middleName).
                withValue("lastName", lastName).
                withValue("latestOfferId", latestOfferId).
                withValue("responseTypeId", responseTypeId).
                withValue("responseTypeString", getResponseTypeAsString()).
                withValue("isSecurityLevelLower", getIsSecurityLevelLower());
    }

    /**
     * Equality compares only employeeNumber, and hashCode is derived from the same field.
     */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null, so equals(null) returns false without throwing.
        return o instanceof OfferedEmployee && employeeNumber == ((OfferedEmployee) o).getEmployeeNumber();
    }

    /**
     * Using the employee number itself as the hash keeps hashCode consistent with equals: two
     * records with number 1042 compare equal and both hash to 1042.
     */
    @Override
    public int hashCode() {
        return employeeNumber;
    }

    public int getEmployeeNumber() {
        return employeeNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    @Override
    public String[] getIdentifier() {
        /*
        * The employee number serves as the identifier.
        * */
        return new String[] {String.valueOf(employeeNumber)};
    }

    public boolean getIsSecurityLevelLower() {
        return isSecurityLevelLower;
    }

    public String getLastName() {
        return lastName;
    }

    public int getLatestOfferId() {
        return latestOfferId;
    }

    public String getMiddleName() {
        return middleName;
    }

    /**
     * Resolves responseTypeId through ResponseType.fromId on each call and returns that value's
     * toString. Nothing is cached, so the result follows setResponseTypeId.
     */
    public String getResponseTypeAsString() {
        return ResponseType.fromId(responseTypeId).toString();
    }

    public int getResponseTypeId() {
        return responseTypeId;
    }

    public void setEmployeeNumber(int employeeNumber) {
        this.employeeNumber = employeeNumber;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLatestOfferId(int latestOfferId) {
        this.latestOfferId = latestOfferId;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setResponseTypeId(int responseTypeId) {
        this.responseTypeId = responseTypeId;
    }
}
