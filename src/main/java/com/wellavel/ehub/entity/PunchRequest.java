/*
 * Request body for a clock punch, which Gson serializes with the service's property names. The
 * private fields have no accessors, so they always go out with the defaults set here, while the
 * caller fills the public ones.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class PunchRequest {
    @SerializedName("JobNumber") public String jobNumber;
    @SerializedName("WorkTicketNumber") public String workTicketNumber;
    @SerializedName("CallLog") public String callLog;
    @SerializedName("SkipJobNumberEntry") public boolean skipJobNumberEntry;
    @SerializedName("SkipWorkTicketEntry") public boolean skipWorkTicketEntry;
    @SerializedName("PunchTime") public String punchTime;
    @SerializedName("PostDetailID") private String postDetailId = null;
    @SerializedName("HoursTypeID") private String hoursTypeId = null;
    @SerializedName("SkipHoursTypeEntry") private boolean skipHoursTypeEntry = true;
    @SerializedName("SkipPostEntry") private boolean skipPostEntry = true;
    @SerializedName("SkipAllEntry") private boolean skipAllEntry = false;
    @SerializedName("DeviceType") private int deviceType = 1;
    @SerializedName("GeoCoordinate") public GeoCoordinate geoCoordinate;


    /**
     * Creates the coordinate up front so callers can set its fields without a null check.
     */
    public PunchRequest() {
        geoCoordinate = new GeoCoordinate();
    }
}
