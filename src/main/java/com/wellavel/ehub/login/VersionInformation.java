/*
 * Holds the app version data returned by GetMobileVersion: the latest version number, the service
 * version, and whether an upgrade is forced. Gson fills it from JSON, and Parcelable support lets
 * it travel between Android components.
 */
package com.wellavel.ehub.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;
import lombok.Setter;

/**
 * A class used to hold APK version information
 */
public class VersionInformation implements Parcelable {
    public static final Creator<VersionInformation> CREATOR = new Creator<VersionInformation>() {
        @Override
        public VersionInformation createFromParcel(Parcel in) {
            return new VersionInformation(in);
        }

        @Override
        public VersionInformation[] newArray(int size) {
            return new VersionInformation[size];
        }
    };
    @Getter @Setter
    @SerializedName("ForceUpgrade")
    private boolean forceUpgrade;
    @Getter
    @Setter
    @SerializedName("VersionNumber")
    private String versionNumber;
    @Getter
    @Setter
    @SerializedName("ServiceVersion")
    private String serviceVersion;

    /**
     * Reads the fields in the same order writeToParcel writes them: the flag byte, then
     * versionNumber, then serviceVersion.
     */
    protected VersionInformation(Parcel in) {
        forceUpgrade = in.readByte() != 0;
        versionNumber = in.readString();
        serviceVersion = in.readString();
    }

    public VersionInformation() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean is written as one byte, 1 or 0, and the parcel constructor reads any nonzero
        // byte as true.
        dest.writeByte((byte) (forceUpgrade ? 1 : 0));
        dest.writeString(versionNumber);
        dest.writeString(serviceVersion);
    }

    /**
     * Removes every dot, so "2.10.3" becomes "2103"; versionNumber must be non-null.
     */
    public String getFilteredVersionNumber() {
        return versionNumber.replace(".", "");
    }
}
