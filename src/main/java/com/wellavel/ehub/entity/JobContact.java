/*
 * Holds one contact person for a job: email, name, phone with extension, role and a
 * primary-contact flag, parsed by Gson from JSON. getIdentifier and buildOperation connect it to
 * storage: the first keys the row by job number and name, and the second copies every field into a
 * ContentProviderOperation builder under contact-prefixed column names.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;

public class JobContact extends BaseEntity
{

    @SerializedName("EmailAddress") private String     emailAddress;
    /**
     * Unlike the other fields it carries no SerializedName; setJobNumber assigns it, and both the
     * identifier and the jobNumber column depend on it.
     */
    private                                   String   jobNumber;
    @SerializedName("Name") private           String   name;
    @SerializedName("Phone") private          String   phone;
    @SerializedName("PhoneExtension") private                String   phoneExtension;
    @SerializedName("Role") private           String   role;
    @SerializedName("IsPrimaryContact") private  boolean isPrimaryContact;

    public String getEmailAddress()
    {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress)
    {
        this.emailAddress = emailAddress;
    }

    /**
     * Keys the row by job number and name joined with " - ", for example "123 - Reception". String
     * concatenation turns a null part into "null", so two contacts with the same job and name
     * share one key.
     */
    @Override
    public String[] getIdentifier()
    {
        return new String[]{getJobNumber() + " - " + getName()};
    }

    public String getJobNumber()
    {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber)
    {
        this.jobNumber = jobNumber;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public boolean isPrimaryContact()
    {
        return isPrimaryContact;
    }

    public void setPrimaryContact(boolean primaryContact)
    {
        isPrimaryContact = primaryContact;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    public String getRole()
    {
        return role;
    }

    public void setRole(String role)
    {
        this.role = role;
    }

    public String getPhoneExtension()
    {
        return phoneExtension;
    }

    public void setPhoneExtension(String phoneExtension)
    {
        this.phoneExtension = phoneExtension;
    }

    /**
     * Column names differ from the field names (contactName, contactPhone, contactPhoneExtension,
     * contactRole), so a reader of this row must use these names. The boolean flag is stored
     * through withValue's Object parameter.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder)
    {
        builder.withValue("jobNumber", jobNumber)
                .withValue("contactName", name)
                .withValue("contactPhone", phone)
                .withValue("contactPhoneExtension", phoneExtension)
                .withValue("emailAddress", emailAddress)
                .withValue("contactRole", role)
                .withValue("isPrimaryContact", isPrimaryContact);
    }
}
