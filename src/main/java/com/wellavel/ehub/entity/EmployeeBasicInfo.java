/*
 * Holds one employee's contact, address, pending-change and job details, and moves them between a
 * JSON payload, a database row and an Android Parcel. Gson fills the fields by their
 * @SerializedName keys, the Cursor constructor reads a row by column name, and writeToParcel pairs
 * with the Parcel constructor to carry an instance between components. The copy constructor and
 * setters produce a separately editable instance, and the isEqualTo family compares two instances
 * field by field, counting null and empty strings as the same value. The address helpers decide
 * whether the mailing and physical addresses are present and whether they coincide.
 */
package com.wellavel.ehub.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.interfaces.ResidenceInfo;
import com.wellavel.ehub.util.ToolKit;

import java.util.Objects;

import org.chalup.microorm.annotations.Column;

public class EmployeeBasicInfo implements ResidenceInfo, Parcelable {
    /**
     * Parcelable requires a public static field with exactly this name, because Android finds it
     * by name when rebuilding instances, so it must not be renamed.
     */
    public static final Creator<EmployeeBasicInfo> CREATOR = new Creator<EmployeeBasicInfo>() {
        @Override
        public EmployeeBasicInfo createFromParcel(Parcel in) {
            return new EmployeeBasicInfo(in);
        }

        @Override
        public EmployeeBasicInfo[] newArray(int size) {
            // Only allocates the array; every slot starts out null.
            return new EmployeeBasicInfo[size];
        }
    };

    @SerializedName("Phone1")
    @Column("phone1")
    private String phone1;
    @SerializedName("Phone1Description")
    @Column("phone1Description")
    private String phone1Description;
    /**
     * Boxed Integer, so a JSON payload without this key leaves it null. isContactEqualTo compares
     * it with Objects.equals, so null and 0 count as different values.
     */
    @SerializedName("Phone1DescriptionID")
    @Column("phone1DescriptionId")
    private Integer phone1DescriptionID;
    @SerializedName("Phone1Extension")
    @Column("phone1Extension")
    private String phone1Extension;

    @SerializedName("Phone2")
    @Column("phone2")
    private String phone2;
    @SerializedName("Phone2Description")
    @Column("phone2Description")
    private String phone2Description;
    @SerializedName("Phone2DescriptionID")
    @Column("phone2DescriptionId")
    private Integer phone2DescriptionID;
    @SerializedName("Phone2Extension")
    @Column("phone2Extension")
    private String phone2Extension;

    @SerializedName("Phone3")
    @Column("phone3")
    private String phone3;
    @SerializedName("Phone3Description")
    @Column("phone3Description")
    private String phone3Description;
    @SerializedName("Phone3DescriptionID")
    @Column("phone3DescriptionId")
    private Integer phone3DescriptionID;
    @SerializedName("Phone3Extension")
    @Column("phone3Extension")
    private String phone3Extension;

    @SerializedName("EmailAddress")
    @Column("emailAddress")
    private String emailAddress;

    @SerializedName("Address1")
    @Column("address1")
    private String address1;
    @SerializedName("Address2")
    @Column("address2")
    private String address2;
    @SerializedName("City")
    @Column("city")
    private String city;
    @SerializedName("State")
    @Column("state")
    private String state;
    @SerializedName("Zip")
    @Column("zip")
    private String zip;

    @SerializedName("PhysicalAddress1")
    @Column("physicalAddress1")
    private String physicalAddress1;
    @SerializedName("PhysicalAddress2")
    @Column("physicalAddress2")
    private String physicalAddress2;
    @SerializedName("PhysicalCity")
    @Column("physicalCity")
    private String physicalCity;
    @SerializedName("PhysicalState")
    @Column("physicalState")
    private String physicalState;
    @SerializedName("PhysicalZip")
    @Column("physicalZip")
    private String physicalZip;

    /**
     * Kept as a primitive, so it reads false until something sets it. In a database row it is an
     * integer column that the Cursor constructor turns into a boolean.
     */
    @SerializedName("HasPendingInfoChanges")
    @Column("hasPendingInfoChanges")
    private boolean hasPendingInfoChanges;
    @SerializedName("HasPendingAddressInfoChanges")
    private boolean hasPendingAddressInfoChanges;
    @SerializedName("HasPendingContactInfoChanges")
    private boolean hasPendingContactInfoChanges;

    @SerializedName("PayRateEffectiveDate")
    @Column("payRateEffectiveDate")
    private String payRateEffectiveDate;

    @SerializedName("EmployeeType")
    @Column("employeeType")
    private String employeeType;

    @SerializedName("EmployeeTitle")
    @Column("employeeTitle")
    private String employeeTitle;

    /**
     * The JSON key FullSupervisorName differs from the field and column name employeeSupervisor,
     * so renaming either side breaks that mapping.
     */
    @SerializedName("FullSupervisorName")
    @Column("employeeSupervisor")
    private String employeeSupervisor;

    @SerializedName("Classification")
    @Column("classification")
    private String classification;

    @SerializedName("BenefitCategory")
    @Column("benefitCategory")
    private String benefitCategory;

    /**
     * Held as text. Nothing in this class parses it or compares it, and isEqualTo leaves it out.
     */
    @SerializedName("BasePayRate")
    @Column("basePayRate")
    private String basePayRate;
    @SerializedName("HasPendingPayRateChanges")
    @Column("hasPendingPayRateChanges")
    private boolean hasPendingPayRateChanges;

    public EmployeeBasicInfo(Cursor cursor) {
        phone1 = cursor.getString(cursor.getColumnIndex("phone1"));
        phone1Description = cursor.getString(cursor.getColumnIndex("phone1Description"));
        // Cursor.getInt returns a primitive int that is boxed here, so an ID read from a row is
        // never null, unlike one left unset after Gson parsing.
        phone1DescriptionID = cursor.getInt(cursor.getColumnIndex("phone1DescriptionId"));
        phone1Extension = cursor.getString(cursor.getColumnIndex("phone1Extension"));

        phone2 = cursor.getString(cursor.getColumnIndex("phone2"));
        phone2Description = cursor.getString(cursor.getColumnIndex("phone2Description"));
        phone2DescriptionID = cursor.getInt(cursor.getColumnIndex("phone2DescriptionId"));
        phone2Extension = cursor.getString(cursor.getColumnIndex("phone2Extension"));

        phone3 = cursor.getString(cursor.getColumnIndex("phone3"));
        phone3Description = cursor.getString(cursor.getColumnIndex("phone3Description"));
        phone3DescriptionID = cursor.getInt(cursor.getColumnIndex("phone3DescriptionId"));
        phone3Extension = cursor.getString(cursor.getColumnIndex("phone3Extension"));

        emailAddress = cursor.getString(cursor.getColumnIndex("emailAddress"));

        address1 = cursor.getString(cursor.getColumnIndex("address1"));
        address2 = cursor.getString(cursor.getColumnIndex("address2"));
        city = cursor.getString(cursor.getColumnIndex("city"));
        state = cursor.getString(cursor.getColumnIndex("state"));
        zip = cursor.getString(cursor.getColumnIndex("zip"));

        physicalAddress1 = cursor.getString(cursor.getColumnIndex("physicalAddress1"));
        physicalAddress2 = cursor.getString(cursor.getColumnIndex("physicalAddress2"));
        physicalCity = cursor.getString(cursor.getColumnIndex("physicalCity"));
        physicalState = cursor.getString(cursor.getColumnIndex("physicalState"));
        physicalZip = cursor.getString(cursor.getColumnIndex("physicalZip"));

        // Flags are stored as integers, and any value above zero reads as true: 1 gives true,
        // while 0 or a negative number gives false.
        hasPendingInfoChanges = cursor.getInt(cursor.getColumnIndex("hasPendingInfoChanges"))>0;
        hasPendingAddressInfoChanges = cursor.getInt(cursor.getColumnIndex("hasPendingAddressInfoChanges"))>0;
        hasPendingContactInfoChanges = cursor.getInt(cursor.getColumnIndex("hasPendingContactInfoChanges"))>0;

        payRateEffectiveDate = cursor.getString(cursor.getColumnIndex("payRateEffectiveDate"));
        employeeType = cursor.getString(cursor.getColumnIndex("employeeType"));
        employeeTitle = cursor.getString(cursor.getColumnIndex("employeeTitle"));
        employeeSupervisor = cursor.getString(cursor.getColumnIndex("employeeSupervisor"));
        classification = cursor.getString(cursor.getColumnIndex("classification"));
        benefitCategory = cursor.getString(cursor.getColumnIndex("benefitCategory"));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so any change to the order or set of fields in one method must be mirrored in the other, or
     * every later value lands in the wrong field.
     */
    protected EmployeeBasicInfo(Parcel in) {
        phone1 = in.readString();
        phone1Description = in.readString();
        phone2 = in.readString();
        phone2Description = in.readString();
        phone3 = in.readString();
        phone3Description = in.readString();
        // readValue pairs with writeValue, which records a type tag with each value, so a null ID
        // survives the round trip; readInt could not carry a null.
        phone1DescriptionID = (Integer) in.readValue(Integer.class.getClassLoader());
        phone2DescriptionID = (Integer) in.readValue(Integer.class.getClassLoader());
        phone3DescriptionID = (Integer) in.readValue(Integer.class.getClassLoader());

        phone1Extension = in.readString();
        phone2Extension = in.readString();
        phone3Extension = in.readString();

        emailAddress = in.readString();

        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        zip = in.readString();

        physicalAddress1 = in.readString();
        physicalAddress2 = in.readString();
        physicalCity = in.readString();
        physicalState = in.readString();
        physicalZip = in.readString();

        // Each flag comes back as a single byte, and nonzero means true. Here the contact flag
        // precedes the address flag, matching the write order rather than the order in which the
        // fields are declared.
        hasPendingInfoChanges = in.readByte() != 0;
        hasPendingContactInfoChanges = in.readByte() != 0;
        hasPendingAddressInfoChanges = in.readByte() != 0;

        basePayRate = in.readString();
        payRateEffectiveDate = in.readString();
        hasPendingPayRateChanges = in.readByte() != 0;

        employeeType = in.readString();
        employeeTitle = in.readString();
        employeeSupervisor = in.readString();
        classification = in.readString();
        benefitCategory = in.readString();
    }

    /**
     * Copies each field's reference from info, which must be non-null. Strings and Integers are
     * immutable, so later setter calls on the copy leave the source untouched.
     */
    public EmployeeBasicInfo(EmployeeBasicInfo info) {
        phone1 = info.phone1;
        phone1Description = info.phone1Description;
        phone1DescriptionID = info.phone1DescriptionID;
        phone1Extension = info.phone1Extension;

        phone2 = info.phone2;
        phone2Description = info.phone2Description;
        phone2DescriptionID = info.phone2DescriptionID;
        phone2Extension = info.phone2Extension;

        phone3 = info.phone3;
        phone3Description = info.phone3Description;
        phone3DescriptionID = info.phone3DescriptionID;
        phone3Extension = info.phone3Extension;

        emailAddress = info.emailAddress;

        address1 = info.address1;
        address2 = info.address2;
        city = info.city;
        state = info.state;
        zip = info.zip;

        physicalAddress1 = info.physicalAddress1;
        physicalAddress2 = info.physicalAddress2;
        physicalCity = info.physicalCity;
        physicalState = info.physicalState;
        physicalZip = info.physicalZip;

        hasPendingInfoChanges = info.hasPendingInfoChanges;
        hasPendingAddressInfoChanges = info.hasPendingAddressInfoChanges;
        hasPendingContactInfoChanges = info.hasPendingContactInfoChanges;

        basePayRate = info.basePayRate;
        payRateEffectiveDate = info.payRateEffectiveDate;

        employeeType = info.employeeType;
        employeeTitle = info.employeeTitle;
        employeeSupervisor = info.employeeSupervisor;
        classification = info.classification;
        benefitCategory = info.benefitCategory;
    }

    /**
     * Leaves every reference field null and every flag false. Gson uses a no-argument constructor
     * when one is present, and then sets the fields.
     */
    public EmployeeBasicInfo() {
        super();
    }

    // Treats null and the empty string as equal.
    private boolean compare(String str1, String str2) {
        // Apart from the null/empty rule, the match is exact. compare(null, "") and compare("",
        // null) are both true, but compare(" ", "") is false because nothing is trimmed, and
        // letter case counts.
        return (str1 == null ? str2 == null : str1.equals(str2)) ||
            (str1 == null && str2.equals("")) ||
            (str2 == null && str1.equals(""));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public String getAddress1() {
        return address1;
    }

    @Override
    public String getAddress2() {
        return address2;
    }

    public String getBasePayRate() {
        return basePayRate;
    }

    public String getBenefitCategory() {
        return benefitCategory;
    }

    @Override
    public String getCity() {
        return city;
    }

    public String getClassification() {
        return classification;
    }

    @Override
    public String getEmailAddress() {
        return emailAddress;
    }

    public String getEmployeeSupervisor() {
        return employeeSupervisor;
    }

    public String getEmployeeTitle() {
        return employeeTitle;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public String getPayRateEffectiveDate() {
        return payRateEffectiveDate;
    }

    @Override
    public String getPhone1() {
        return phone1;
    }

    @Override
    public String getPhone1Description() {
        return phone1Description;
    }

    public Integer getPhone1DescriptionID() {
        return phone1DescriptionID;
    }

    @Override
    public String getPhone1Extension() {
        return phone1Extension;
    }

    @Override
    public String getPhone2() {
        return phone2;
    }

    @Override
    public String getPhone2Description() {
        return phone2Description;
    }

    public Integer getPhone2DescriptionID() {
        return phone2DescriptionID;
    }

    @Override
    public String getPhone2Extension() {
        return phone2Extension;
    }

    @Override
    public String getPhone3() {
        return phone3;
    }

    @Override
    public String getPhone3Description() {
        return phone3Description;
    }

    public Integer getPhone3DescriptionID() {
        return phone3DescriptionID;
    }

    @Override
    public String getPhone3Extension() {
        return phone3Extension;
    }

    public String getPhysicalAddress1() {
        return physicalAddress1;
    }

    public String getPhysicalAddress2() {
        return physicalAddress2;
    }

    public String getPhysicalCity() {
        return physicalCity;
    }

    public String getPhysicalState() {
        return physicalState;
    }

    public String getPhysicalZip() {
        return physicalZip;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getZip() {
        return zip;
    }

    /**
     * True when at least one of the five mailing fields passes ToolKit.isValidStringCheck; a
     * filled city with everything else null is enough.
     */
    public boolean hasMailingAddress() {
        return ToolKit.isValidStringCheck(address1) || ToolKit.isValidStringCheck(address2) ||
            ToolKit.isValidStringCheck(city) || ToolKit.isValidStringCheck(state) || ToolKit.isValidStringCheck(zip);
    }

    /**
     * True in three cases: both addresses match under compare, only the mailing address is
     * present, or only the physical one is. Because compare treats null and empty alike, an
     * instance with all ten address fields null also returns true through the first case. When
     * both addresses are present and differ in any field, it returns false.
     */
    public boolean hasOnlyOneAddress() {
        return hasSameMailingAndPhysicalAddress() || (hasMailingAddress() && !hasPhysicalAddress()) || (hasPhysicalAddress() && !hasMailingAddress());
    }

    public boolean hasPendingAddressInfoChanges() {
        return hasPendingAddressInfoChanges;
    }

    public boolean hasPendingContactInfoChanges() {
        return hasPendingContactInfoChanges;
    }

    public boolean hasPendingInfoChanges() {
        return hasPendingInfoChanges;
    }

    public boolean hasPendingPayRateChanges() {
        return hasPendingPayRateChanges;
    }

    public boolean hasPhysicalAddress() {
        return ToolKit.isValidStringCheck(physicalAddress1) || ToolKit.isValidStringCheck(physicalAddress2) ||
            ToolKit.isValidStringCheck(physicalCity) || ToolKit.isValidStringCheck(physicalState) || ToolKit.isValidStringCheck(physicalZip);
    }

    /**
     * Compares the two addresses held by this instance pair by pair, and every pair must match.
     * For example, identical streets and cities with different zips give false.
     */
    public boolean hasSameMailingAndPhysicalAddress() {
        return compare(address1, physicalAddress1) &&
            compare(address2, physicalAddress2) &&
            compare(city, physicalCity) &&
            compare(state, physicalState) &&
            compare(zip, physicalZip);
    }

    /**
     * Compares only the five physical-address fields with another instance. target must be
     * non-null, since its fields are read directly.
     */
    public boolean iPhysicalAddressEqualTo(EmployeeBasicInfo target) {
        return compare(physicalAddress1, target.physicalAddress1) &&
            compare(physicalAddress2, target.physicalAddress2) &&
            compare(physicalCity, target.physicalCity) &&
            compare(physicalState, target.physicalState) &&
            compare(physicalZip, target.physicalZip);
    }

    /**
     * Checks the phone numbers, description IDs, extensions and email address, but not the
     * description texts, so two instances that differ only in phone1Description count as equal.
     * IDs go through Objects.equals, so null and 0 differ, while strings go through compare.
     */
    public boolean isContactEqualTo(EmployeeBasicInfo target) {
        return compare(phone1, target.phone1) && Objects.equals(this.phone1DescriptionID, target.phone1DescriptionID) && compare(phone1Extension, target.phone1Extension) &&
            compare(phone2, target.phone2) && Objects.equals(this.phone2DescriptionID, target.phone2DescriptionID) && compare(phone2Extension, target.phone2Extension) &&
            compare(phone3, target.phone3) && Objects.equals(this.phone3DescriptionID, target.phone3DescriptionID) && compare(phone3Extension, target.phone3Extension) &&
            compare(emailAddress, target.emailAddress);
    }

    /**
     * Covers every field isContactEqualTo checks, plus both addresses and payRateEffectiveDate.
     * The pending flags, basePayRate and the job fields (type, title, supervisor, classification,
     * benefit category) are ignored. The && chain stops at the first mismatch.
     */
    public boolean isEqualTo(EmployeeBasicInfo target) {
        return compare(phone1, target.phone1) && Objects.equals(this.phone1DescriptionID, target.phone1DescriptionID) && compare(phone1Extension, target.phone1Extension) &&
            compare(phone2, target.phone2) && Objects.equals(this.phone2DescriptionID, target.phone2DescriptionID) && compare(phone2Extension, target.phone2Extension) &&
            compare(phone3, target.phone3) && Objects.equals(this.phone3DescriptionID, target.phone3DescriptionID) && compare(phone3Extension, target.phone3Extension) &&
            compare(emailAddress, target.emailAddress) &&
            compare(address1, target.address1) &&
            compare(address2, target.address2) &&
            compare(city, target.city) &&
            compare(state, target.state) &&
            compare(zip, target.zip) &&
            compare(physicalAddress1, target.physicalAddress1) &&
            compare(physicalAddress2, target.physicalAddress2) &&
            compare(physicalCity, target.physicalCity) &&
            compare(physicalState, target.physicalState) &&
            compare(physicalZip, target.physicalZip) &&
            compare(payRateEffectiveDate, target.payRateEffectiveDate);
    }

    /**
     * Returns the same flag as hasPendingPayRateChanges.
     */
    public boolean isHasPendingPayRateChanges() {
        return hasPendingPayRateChanges;
    }

    /**
     * Mailing-address counterpart of iPhysicalAddressEqualTo, with the same requirement that
     * target be non-null.
     */
    public boolean isMailingAddressEqualTo(EmployeeBasicInfo target) {
        return compare(address1, target.address1) &&
            compare(address2, target.address2) &&
            compare(city, target.city) &&
            compare(state, target.state) &&
            compare(zip, target.zip);
    }

    /**
     * Setters store values as given, without validation, and change only their own field; no
     * pending-change flag is touched.
     */
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setBasePayRate(String basePayRate) {
        this.basePayRate = basePayRate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * Each pending flag is set on its own; setting this one leaves hasPendingInfoChanges and the
     * other flags unchanged.
     */
    public void setHasPendingAddressInfoChanges(boolean hasPendingAddressInfoChanges) {
        this.hasPendingAddressInfoChanges = hasPendingAddressInfoChanges;
    }

    public void setHasPendingContactInfoChanges(boolean hasPendingContactInfoChanges) {
        this.hasPendingContactInfoChanges = hasPendingContactInfoChanges;
    }

    public void setHasPendingInfoChanges(boolean hasPendingInfoChanges) {
        this.hasPendingInfoChanges = hasPendingInfoChanges;
    }

    public void setHasPendingPayRateChanges(boolean hasPendingPayRateChanges) {
        this.hasPendingPayRateChanges = hasPendingPayRateChanges;
    }

    public void setPayRateEffectiveDate(String payRateEffectiveDate) {
        this.payRateEffectiveDate = payRateEffectiveDate;
    }

    public void setPhone1(String phone1) {
        this.phone1 = phone1;
    }

    public void setPhone1Description(String phone1Description) {
        this.phone1Description = phone1Description;
    }

    public void setPhone1DescriptionID(Integer phone1DescriptionID) {
        this.phone1DescriptionID = phone1DescriptionID;
    }

    public void setPhone1Extension(String phone1Extension) {
        this.phone1Extension = phone1Extension;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setPhone2Description(String phone2Description) {
        this.phone2Description = phone2Description;
    }

    public void setPhone2DescriptionID(Integer phone2DescriptionID) {
        this.phone2DescriptionID = phone2DescriptionID;
    }

    public void setPhone2Extension(String phone2Extension) {
        this.phone2Extension = phone2Extension;
    }

    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    public void setPhone3Description(String phone3Description) {
        this.phone3Description = phone3Description;
    }

    public void setPhone3DescriptionID(Integer phone3DescriptionID) {
        this.phone3DescriptionID = phone3DescriptionID;
    }

    public void setPhone3Extension(String phone3Extension) {
        this.phone3Extension = phone3Extension;
    }

    public void setPhysicalAddress1(String physicalAddress1) {
        this.physicalAddress1 = physicalAddress1;
    }

    public void setPhysicalAddress2(String physicalAddress2) {
        this.physicalAddress2 = physicalAddress2;
    }

    public void setPhysicalCity(String physicalCity) {
        this.physicalCity = physicalCity;
    }

    public void setPhysicalState(String physicalState) {
        this.physicalState = physicalState;
    }

    public void setPhysicalZip(String physicalZip) {
        this.physicalZip = physicalZip;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    /**
     * The order of writes defines the parcel layout: phone numbers with descriptions, then the
     * three IDs, extensions, email, the mailing and then physical address, the flags, the pay
     * fields and the job fields. The Parcel constructor reads them back in that same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(phone1);
        dest.writeString(phone1Description);
        dest.writeString(phone2);
        dest.writeString(phone2Description);
        dest.writeString(phone3);
        dest.writeString(phone3Description);
        // writeValue is used rather than writeInt because the IDs are boxed and may be null.
        dest.writeValue(phone1DescriptionID);
        dest.writeValue(phone2DescriptionID);
        dest.writeValue(phone3DescriptionID);

        dest.writeString(phone1Extension);
        dest.writeString(phone2Extension);
        dest.writeString(phone3Extension);

        dest.writeString(emailAddress);

        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(zip);

        dest.writeString(physicalAddress1);
        dest.writeString(physicalAddress2);
        dest.writeString(physicalCity);
        dest.writeString(physicalState);
        dest.writeString(physicalZip);

        // Each flag takes one byte, 1 or 0. The contact flag is written before the address flag,
        // and the reader follows that same order.
        dest.writeByte((byte) (hasPendingInfoChanges ? 1 : 0));
        dest.writeByte((byte) (hasPendingContactInfoChanges ? 1 : 0));
        dest.writeByte((byte) (hasPendingAddressInfoChanges ? 1 : 0));

        dest.writeString(basePayRate);
        dest.writeString(payRateEffectiveDate);
        dest.writeByte((byte) (hasPendingPayRateChanges ? 1 : 0));

        dest.writeString(employeeType);
        dest.writeString(employeeTitle);
        dest.writeString(employeeSupervisor);
        dest.writeString(classification);
        dest.writeString(benefitCategory);
    }
}
