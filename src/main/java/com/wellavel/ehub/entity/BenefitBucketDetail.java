/*
 * Models one benefit-hours record that Gson fills from JSON, that buildOperation turns into a
 * content provider row, and that Android can pass between components as a Parcel. WorkDate arrives
 * as a string and is converted to epoch milliseconds through DateTimeHelper whenever it is read,
 * parceled or written to a row. Rows are keyed by BenefitID, BenefitDetailID and Type together.
 * Type and Source are stored as plain ints, and nothing here converts them to or from the two
 * nested enums.
 */
package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.util.DeprecatedDateTrash.DateTimeHelper;

import org.joda.time.DateTime;

/**
 * POJO to model our PS/TK data
 *
 */
@SuppressWarnings("unused")
public class BenefitBucketDetail extends BaseEntity implements Parcelable
{
    public enum BenefitSource
    {
        PS, TK, USAGE, TIMEOFF, ACCRUAL
    }

    public enum BenefitRecordType
    {
        CURRENT, USAGE, ACCRUAL
    }

    @SerializedName("BenefitID")
    private int BenefitID;

    @SerializedName("Hours")
    private double Hours;

    @SerializedName("WorkDate")
    private String WorkDate;

    @SerializedName("BenefitDetailID")
    private int BenefitDetailID;

    @SerializedName("BenefitDescription")
    private String BenefitDescription;

    // Type refers to whether
    // the record is current/used/accrued
    @SerializedName("Type")
    private int Type;

    // Source refers to whether
    // the record came from our PS/TK
    @SerializedName("Source")
    private int Source;

    /**
     * Starts true for both new and copied objects; only the Parcel constructor and the setter
     * change it. It takes part in the BaseEntity hash.
     */
    private boolean newRecord = true;

    /**
     * Defaults to -1. The copy constructor and buildOperation do not carry it, but the Parcel
     * round trip does, and it also enters the hash.
     */
    public int listId = -1;

    public BenefitBucketDetail()
    {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, so reordering one side without
     * the other shifts every later value. The WorkDate string read here is the millisecond form
     * that writeToParcel produced, not the original JSON text.
     */
    protected BenefitBucketDetail(Parcel in)
    {
        this.setBenefitID(in.readInt());
        this.setBenefitDescription(in.readString());
        this.setHours(in.readDouble());
        this.setWorkDateTimeOffDetail(in.readString());
        this.setType(in.readInt());
        this.setSource(in.readInt());
        this.setBenefitDetailID(in.readInt());
        // Any nonzero value counts as true, which matches the 1 or 0 written for the flag.
        this.setIsNewRecord(in.readByte() != 0);
        listId = in.readInt();
    }

    /**
     * Copy constructor
     *
     * @param object the detail to copy from
     */
    public BenefitBucketDetail(final BenefitBucketDetail object)
    {
        // newRecord and listId are not copied, so the copy has newRecord true and listId -1.
        // WorkDate is copied in its millisecond string form.
        this.setBenefitID(object.getBenefitID());
        this.setBenefitDescription(object.getBenefitDescription());
        this.setHours(object.getHours());
        this.setWorkDateTimeOffDetail(object.getWorkDateTimeOffDetails());
        this.setType(object.getType());
        this.setSource(object.getSource());
        this.setBenefitDetailID(object.getBenefitDetailID());
    }

    /* getters/setters */

    @Override
    public void buildOperation(ContentProviderOperation.Builder builder)
    {
        // BenefitDescription is not written, and WorkDate goes in as a long of epoch milliseconds.
        builder
                .withValue("BenefitID", this.getBenefitID())
                .withValue("Hours", this.getHours())
                .withValue("WorkDate", this.getWorkDateAsMillisTimeOff())
                .withValue("Type", this.getType())
                .withValue("Source", this.getSource())
                .withValue("BenefitDetailID", this.getBenefitDetailID());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getBenefitDescription()
    {
        return BenefitDescription;
    }

    public int getBenefitDetailID()
    {
        return BenefitDetailID;
    }

    public int getBenefitID()
    {
        return BenefitID;
    }

    public double getHours()
    {
        return Hours;
    }

    @Override
    public String[] getIdentifier()
    {
        // With BenefitID 3, BenefitDetailID 12 and Type 1 the key is {"3", "12", "1"}.
        return new String[]{
                String.valueOf(this.getBenefitID()),
                String.valueOf(this.getBenefitDetailID()),
                String.valueOf(this.getType())
        };
    }

    public boolean getIsNewRecord()
    {
        return newRecord;
    }

    public int getSource()
    {
        return Source;
    }

    public int getType()
    {
        return Type;
    }

    public long getWorkDateAsMillisTimeOff()
    {
        // The string always comes from Long.toString, so it parses back; wrapping it in a DateTime
        // and reading getMillis returns the same number.
        long scheduledWorkDate = Long.parseLong(this.getWorkDateTimeOffDetails());
        return new DateTime(scheduledWorkDate).getMillis();
    }

    public String getWorkDateTimeOffDetails()
    {
        // Each call converts WorkDate again, and the result is the decimal string of the
        // milliseconds.
        return Long.valueOf(DateTimeHelper.formatDateIntoMillis(WorkDate)).toString();
    }

    public void setBenefitDescription(String BenefitDescription)
    {
        this.BenefitDescription = BenefitDescription;
    }

    public void setBenefitDetailID(int BenefitDetailID)
    {
        this.BenefitDetailID = BenefitDetailID;
    }

    public void setBenefitID(int BenefitID)
    {
        this.BenefitID = BenefitID;
    }

    public void setHours(double Hours)
    {
        this.Hours = Hours;
    }

    public void setIsNewRecord(boolean newRecord)
    {
        this.newRecord = newRecord;
    }

    public void setSource(int Source)
    {
        this.Source = Source;
    }

    public void setType(int Type)
    {
        this.Type = Type;
    }

    public void setWorkDateTimeOffDetail(String time)
    {
        WorkDate = time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.getBenefitID());
        dest.writeString(this.getBenefitDescription());
        dest.writeDouble(this.getHours());
        // Writes the converted millisecond string, not the raw WorkDate.
        dest.writeString(this.getWorkDateTimeOffDetails());
        dest.writeInt(this.getType());
        dest.writeInt(this.getSource());
        dest.writeInt(this.getBenefitDetailID());
        dest.writeInt((byte) (this.getIsNewRecord() ? 1 : 0));
        dest.writeInt(this.listId);
    }

    /**
     * The name CREATOR matches the field that BaseEntity.getHashCode skips case-insensitively, so
     * this static field stays out of the hash.
     */
    public static final Creator<BenefitBucketDetail> CREATOR =
            new Creator<BenefitBucketDetail>()
            {
                @Override
                public BenefitBucketDetail createFromParcel(Parcel in)
                {
                    return new BenefitBucketDetail(in);
                }

                @Override
                public BenefitBucketDetail[] newArray(int size)
                {
                    return new BenefitBucketDetail[size];
                }
            };
}
