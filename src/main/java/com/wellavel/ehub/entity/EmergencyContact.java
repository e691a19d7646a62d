/*
 * Holds one emergency contact parsed from JSON by Gson and stored through buildOperation, whose
 * keys match the @Column names so the column mapping can read the row back. The class is
 * Serializable for passing whole objects, and its row identity is the id string alone.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.chalup.microorm.annotations.Column;

public class EmergencyContact extends BaseEntity implements Serializable {


    @SerializedName("Id")
    @Column(value = "id")
    private String id;
    @SerializedName("FirstName")
    @Column(value = "firstName")
    private String firstName;
    @SerializedName("LastName")
    @Column(value = "lastName")
    private String lastName;
    @SerializedName("Relationship")
    @Column(value = "relationship")
    private String relationship;
    @SerializedName("PrimaryPhone")
    @Column(value = "primaryPhone")
    private String primaryPhone;
    @SerializedName("SecondaryPhone")
    @Column(value = "secondaryPhone")
    private String secondaryPhone;
    @SerializedName("Email")
    @Column(value = "email")
    private String email;
    @SerializedName("Address1")
    @Column(value = "address1")
    private String address1;
    @SerializedName("Address2")
    @Column(value = "address2")
    private String address2;
    @SerializedName("City")
    @Column(value = "city")
    private String city;
    @SerializedName("State")
    @Column(value = "state")
    private String state;
    @SerializedName("Zip")
    @Column(value = "zip")
    private String zip;

    /**
     * The capitalized getters return fields unchanged; buildOperation reads the fields directly,
     * not through them.
     */
    public String GetAddress1() {
        return address1;
    }

    public String GetAddress2() {
        return address2;
    }

    public String GetCity() {
        return city;
    }

    public String GetEmail() {
        return email;
    }

    public String GetFirstName() {
        return firstName;
    }

    public String GetId() {
        return id;
    }

    public String GetLastName() {
        return lastName;
    }

    public String GetPrimaryPhone() {
        return primaryPhone;
    }

    public String GetRelationship() {
        return relationship;
    }

    public String GetSecondaryPhone() {
        return secondaryPhone;
    }

    public String GetState() {
        return state;
    }

    public String GetZip() {
        return zip;
    }

    /**
     * Null fields are passed through as null column values; no defaults are substituted.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder) {
        builder
            .withValue("id", id)
            .withValue("firstName", firstName)
            .withValue("lastName", lastName)
            .withValue("relationship", relationship)
            .withValue("primaryPhone", primaryPhone)
            .withValue("secondaryPhone", secondaryPhone)
            .withValue("email", email)
            .withValue("address1", address1)
            .withValue("address2", address2)
            .withValue("city", city)
            .withValue("state", state)
            .withValue("zip", zip);
    }

    /**
     * String.valueOf turns a null id into the four-character text "null" instead of a null key.
     */
    @Override
    public String[] getIdentifier() {
        return new String[]{String.valueOf(GetId())};
    }
}
