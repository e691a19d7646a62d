package com.wellavel.ehub.entity;

import android.content.ContentProviderOperation;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.interfaces.INothingSelectedAdapterable;

/**
 * Represents a phone type (e.g. home, cell, etc) for an employee
 */
public class EmployeePhoneType extends BaseEntity implements INothingSelectedAdapterable, Parcelable {
    /**
     * Gson maps hasCallQ from "CallQ" and phoneTypeId from "ID". The Java names differ from the
     * JSON keys.
     */
    @SerializedName("Description")
    protected String description;
    @SerializedName("CallQ")
    protected boolean hasCallQ;
    @SerializedName("ID")
    protected int phoneTypeId;
    @SerializedName("Active")
    protected boolean isActive;

    /**
     * Default constructor
     */
    public EmployeePhoneType() {
    }

    /**
     * The adapter shows the description and uses the phone type id as the item id, widened from
     * int to long.
     */
    @Override
    public String getAdapterDisplayString() {
        return getDescription();
    }

    @Override
    public long getAdapterId() {
        return getPhoneTypeId();
    }

    /**
     * Returns the description of the type of phone (e.g., home phone, work phone, etc)
     * @return The String representation of the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * This returns an empty identifier array, so nothing here identifies a particular phone type.
     */
    @Override
    public String[] getIdentifier() {
        return new String[0];
    }

    /**
     * Returns the call Q indicator
     * @return True if there is a Call Q indicator; otherwise false
     */
    public boolean hasCallQ() {
        return hasCallQ;
    }

    /**
     * Sets the description of the phone type
     * @param description The new description to use
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the call Q indicator
     * @param hasCallQ The new call Q indicator
     */
    public void setHasCallQ(boolean hasCallQ) {
        this.hasCallQ = hasCallQ;
    }

    @Override
    public void buildOperation(ContentProviderOperation.Builder operationBuilder) {
        // The phone type id is written to the column "acbId", not to a column named after the id.
        operationBuilder.withValue("active", isActive())
                .withValue("acbId", getPhoneTypeId())
                .withValue("description", getDescription());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is id, description, callQ, active, and the Parcel constructor reads in the same
     * order. Each boolean takes one byte, and any nonzero byte reads back as true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(phoneTypeId);
        dest.writeString(description);
        dest.writeByte((byte) (hasCallQ ? 1 : 0));
        dest.writeByte((byte) (isActive ? 1 : 0));
    }

    protected EmployeePhoneType(Parcel in) {
        phoneTypeId = in.readInt();
        description = in.readString();
        hasCallQ = in.readByte() != 0;
        isActive = in.readByte() != 0;
    }

    public int getPhoneTypeId() {
        return phoneTypeId;
    }

    public void setPhoneTypeId(int id) {
        phoneTypeId = id;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public static final Parcelable.Creator<EmployeePhoneType> CREATOR = new Parcelable.Creator<EmployeePhoneType>() {
        @Override
        public EmployeePhoneType createFromParcel(Parcel in) {
            return new EmployeePhoneType(in);
        }

        @Override
        public EmployeePhoneType[] newArray(int size) {
            return new EmployeePhoneType[size];
        }
    };
}
