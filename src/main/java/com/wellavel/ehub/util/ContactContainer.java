/*
 * Holds one contact's name parts, a mailing address, a physical address, an email address, a
 * primary flag and a growing list of phone numbers, all filled through setters and read back
 * through getters. getFullName is the only getter that computes its result: it returns the
 * explicit full name when ToolKit accepts it, and otherwise composes one from the first, middle
 * and last names.
 */
package com.wellavel.ehub.util;

import java.util.ArrayList;

public class ContactContainer {

	private String mFirstName;
	private String mMiddleName;
	private String mLastName;
	private String mFullName;
	
	//Mailing Address
	private String mMailingAddress;
	private String mMailingAddress2;
	private String mCity;
	private String mState;
	private String mZip;
	
	//Physical Address
	private String mPhysicalAddress1;
	private String mPhysicalAddress2;
	private String mPhysicalCity;
	private String mPhysicalState;
	private String mPhysicalZip;
	
	//Primary Phone
	boolean mIsPrimary = false;

    /**
     * Starts empty and only grows through addPhoneNumber, which appends in call order and keeps
     * duplicates; no method here removes entries.
     */
    ArrayList<PhoneNumberDetails> mPhoneNumberDetails = new ArrayList<>();
	
	//Email Address
	private String mEmailAddress;
	
	public void addPhoneNumber(String type, String number, String extension){
		mPhoneNumberDetails.add(new PhoneNumberDetails(type, number, extension));
	}

    /**
     * Returns the live list, not a copy, so any change a caller makes to it shows up in this
     * container.
     */
    public ArrayList<PhoneNumberDetails> getPhoneNumbers(){
        return mPhoneNumberDetails;
    }

    /**
     * getCity, getState and getZip return the mailing-address fields; the physical address has its
     * own getPhysical accessors.
     */
    public String getCity() {
        return mCity;
    }

    public String getEmailAddress() {
        return mEmailAddress;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getFullName() {

       // Once a full name that passes ToolKit.isValidStringCheck is set, later changes to the
       // first, middle or last name no longer affect the result.
       return ToolKit.isValidStringCheck(mFullName) ? mFullName : ToolKit.formatName(mFirstName, mMiddleName, mLastName);
    }

    public boolean getIsPrimary() {
        return mIsPrimary;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getMailingAddress() {
        return mMailingAddress;
    }

    public String getMailingAddress2() {
        return mMailingAddress2;
    }

    public String getMiddleName() {
        return mMiddleName;
    }

    public String getPhysicalAddress1() {
        return mPhysicalAddress1;
    }

    public String getPhysicalAddress2() {
        return mPhysicalAddress2;
    }

    public String getPhysicalCity() {
        return mPhysicalCity;
    }

    public String getPhysicalState() {
        return mPhysicalState;
    }

    public String getPhysicalZip() {
        return mPhysicalZip;
    }

    public String getState() {
        return mState;
    }

    public String getZip() {
        return mZip;
    }

    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    public void setEmailAddress(String mEmailAddress) {
        this.mEmailAddress = mEmailAddress;
    }

    public void setFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public void setFullName(String mFullName) {
        this.mFullName = mFullName;
    }

    public void setIsPrimary(boolean mIsPrimary) {
        this.mIsPrimary = mIsPrimary;
    }

    public void setLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public void setMailingAddress(String mAddress) {
        this.mMailingAddress = mAddress;
    }

    public void setMailingAddress2(String mAddress2) {
        this.mMailingAddress2 = mAddress2;
    }

    public void setMiddleName(String mMiddleName) {
        this.mMiddleName = mMiddleName;
    }

    public void setPhysicalAddress1(String mAddress1) {
        this.mPhysicalAddress1 = mAddress1;
    }

    public void setPhysicalAddress2(String mAddress2) {
        this.mPhysicalAddress2 = mAddress2;
    }

    public void setPhysicalCity(String mCity) {
        this.mPhysicalCity = mCity;
    }

    public void setPhysicalState(String mState) {
        this.mPhysicalState = mState;
    }

    public void setPhysicalZip(String mZip) {
        this.mPhysicalZip = mZip;
    }

    public void setState(String mState) {
        this.mState = mState;
    }

    public void setZip(String mZip) {
        this.mZip = mZip;
    }
}
