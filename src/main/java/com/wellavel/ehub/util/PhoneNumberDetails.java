package com.wellavel.ehub.util;

/**
 * Helper class to hold all phone number details.
 */
public class PhoneNumberDetails {
    protected String mPhoneNumber;
    protected String mExtension;
    protected String mDescription;

    /**
     * Stores the values as given; no field is checked for null.
     */
    public PhoneNumberDetails(String phoneNumber, String extension, String description) {
        mPhoneNumber = phoneNumber;
        mExtension = extension;
        mDescription = description;
    }
}
