/*
 * Holds the site profile of one job, parsed by Gson from JSON: three phones with descriptions, a
 * street address, notes, keys, a contact list and a predictability pay flag. The address is
 * rendered two ways, as display lines and as one space-joined string, and hasValidJobAddress tells
 * whether any part of it has content. getHashCode builds a hash by reflection over this class's
 * own fields except contacts. buildOperation writes the phones, address, notes and keys into a
 * ContentProviderOperation builder; contacts are not written by this class.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.HashUtils;
import com.wellavel.ehub.util.ToolKit;

import java.lang.reflect.Field;
import java.util.List;

public class JobProfile extends BaseEntity
{

    @SerializedName("Phone1") private            String           phone1;
    @SerializedName("Phone1Description") private String           phone1Description;
    @SerializedName("Phone2") private            String           phone2;
    @SerializedName("Phone2Description") private String           phone2Description;
    @SerializedName("Phone3") private                    String           phone3;
    @SerializedName("Phone3Description") private         String           phone3Description;
    @SerializedName("JobAddress1") private       String           jobAddress1;
    @SerializedName("JobAddress2") private       String           jobAddress2;
    @SerializedName("JobCity") private           String           jobCity;
    /**
     * Has no SerializedName, unlike its neighbours; it is set through setJobNumber and is the sole
     * part of getIdentifier.
     */
    private                                             String           jobNumber;
    @SerializedName("JobState") private          String           jobState;
    @SerializedName("JobZip") private            String           jobZip;
    @SerializedName("Notes") private                     String           notes;
    @SerializedName("Keys") private              String           keys;
    /**
     * Left out of both getHashCode and buildOperation, so changes to the contacts alone do not
     * change this profile's hash or stored row.
     */
    @SerializedName("Contacts") private          List<JobContact> contacts;
    @SerializedName("PredictabilityPay") private boolean          predictabilityPay;

    public String formattedJobAddressMultiline()
    {
        String jobAddress = "";

        if (ToolKit.isValidStringCheck(getJobAddress1()))
        {
            jobAddress += getJobAddress1();
        }
        if (ToolKit.isValidStringCheck(getJobAddress2()))
        {
            if (ToolKit.isValidStringCheck(jobAddress))
            {
                jobAddress += "\n";
            }

            jobAddress += getJobAddress2();
        }
        if (ToolKit.isValidStringCheck(getJobCity()) || ToolKit.isValidStringCheck(getJobState()) || ToolKit.isValidStringCheck(getJobZip()))
        {
            if (ToolKit.isValidStringCheck(jobAddress))
            {
                jobAddress += "\n";
            }

            jobAddress += ToolKit.formatAddress(getJobCity(), getJobState(), getJobZip());
        }

        return jobAddress;
    }

    public String formattedJobAddressUri()
    {
        return (getJobAddress1() + " " + getJobAddress2() + " "
                + getJobCity() + " "
                + getJobState() + " "
                + getJobZip())
                .replace("null", "");
    }

    public List<JobContact> getContacts()
    {
        return contacts;
    }

    public void setContacts(List<JobContact> contacts)
    {
        this.contacts = contacts;
    }

    // Hashes every declared field by name and value, leaving out the contact list.
    @Override
    public String getHashCode()
    {
        // Each field contributes its name followed by its value's string form, with no separator;
        // an unset phone1, for example, adds "phone1null".
        StringBuilder stringBuilder = new StringBuilder();
        // getDeclaredFields covers only fields declared in JobProfile, so fields inherited from
        // BaseEntity do not enter the hash.
        for (Field field : this.getClass().getDeclaredFields())
        {
            if (!field.getName().equals("contacts"))
            {
                try
                {
                    // Needed because every field is private; if reading a field still fails, the
                    // exception is printed and that field is skipped rather than aborting the
                    // hash.
                    field.setAccessible(true);
                    stringBuilder.append(field.getName()).append(field.get(this));
                }
                catch (IllegalAccessException e)
                {
                    e.printStackTrace();
                }
            }

        }

        return HashUtils.computeWeakHash(stringBuilder.toString());

    }

    /**
     * Rows are keyed by job number alone, so one profile is stored per job.
     */
    @Override
    public String[] getIdentifier()
    {
        return new String[]{jobNumber};
    }

    public String getJobAddress1()
    {
        return jobAddress1;
    }

    public void setJobAddress1(String jobAddress1)
    {
        this.jobAddress1 = jobAddress1;
    }

    public String getJobAddress2()
    {
        return jobAddress2;
    }

    public void setJobAddress2(String jobAddress2)
    {
        this.jobAddress2 = jobAddress2;
    }

    public String getJobCity()
    {
        return jobCity;
    }

    public void setJobCity(String jobCity)
    {
        this.jobCity = jobCity;
    }

    public String getJobNumber()
    {
        return jobNumber;
    }

    public void setJobNumber(String jobNumber)
    {
        this.jobNumber = jobNumber;
    }

    public String getJobState()
    {
        return jobState;
    }

    public void setJobState(String jobState)
    {
        this.jobState = jobState;
    }

    public String getJobZip()
    {
        return jobZip;
    }

    public void setJobZip(String jobZip)
    {
        this.jobZip = jobZip;
    }

    public String getKeys()
    {
        return keys;
    }

    public void setKeys(String keys)
    {
        this.keys = keys;
    }

    public String getNotes()
    {
        return notes;
    }

    public void setNotes(String notes)
    {
        this.notes = notes;
    }

    public String getPhone1()
    {
        return phone1;
    }

    public void setPhone1(String phone1)
    {
        this.phone1 = phone1;
    }

    public String getPhone1Description()
    {
        return phone1Description;
    }

    public void setPhone1Description(String phone1Description)
    {
        this.phone1Description = phone1Description;
    }

    public String getPhone2()
    {
        return phone2;
    }

    public void setPhone2(String phone2)
    {
        this.phone2 = phone2;
    }

    public String getPhone2Description()
    {
        return phone2Description;
    }

    public void setPhone2Description(String phone2Description)
    {
        this.phone2Description = phone2Description;
    }

    public String getPhone3()
    {
        return phone3;
    }

    public void setPhone3(String phone3)
    {
        this.phone3 = phone3;
    }

    public String getPhone3Description()
    {
        return phone3Description;
    }

    public void setPhone3Description(String phone3Description)
    {
        this.phone3Description = phone3Description;
    }

    public boolean getPredictabilityPay()
    {
        return predictabilityPay;
    }

    public void setPredictabilityPay(boolean predictabilityPay)
    {
        this.predictabilityPay = predictabilityPay;
    }

    /**
     * True when any of the five parts that formattedJobAddressMultiline uses passes
     * ToolKit.isValidStringCheck; when it is false, that method returns "".
     */
    public boolean hasValidJobAddress()
    {
        return ToolKit.isValidStringCheck(getJobAddress1()) || ToolKit.isValidStringCheck(getJobAddress2())
                || ToolKit.isValidStringCheck(getJobCity()) || ToolKit.isValidStringCheck(getJobState()) || ToolKit.isValidStringCheck(getJobZip());
    }

    /**
     * Notes and keys go to the jobNotes and jobKeys columns rather than their field names;
     * jobNumber, contacts and predictabilityPay are not written here.
     */
    @Override
    public void buildOperation(ContentProviderOperation.Builder builder)
    {
        builder.withValue("phone1", getPhone1())
                .withValue("phone1Description", getPhone1Description())
                .withValue("phone2", getPhone2())
                .withValue("phone2Description", getPhone2Description())
                .withValue("phone3", getPhone3())
                .withValue("phone3Description", getPhone3Description())
                .withValue("jobAddress1", getJobAddress1())
                .withValue("jobAddress2", getJobAddress2())
                .withValue("jobCity", getJobCity())
                .withValue("jobState", getJobState())
                .withValue("jobZip", getJobZip())
                .withValue("jobNotes", getNotes())
                .withValue("jobKeys", getKeys());
    }
}
