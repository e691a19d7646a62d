/*
 * Holds the service's reply to a punch as Gson decodes it. All fields are public and read
 * directly, except the status, which getStatus converts.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

import app.actions.PunchStatus;

public class PunchResponse {
    @SerializedName("CallLogID") public int callLogID;
    @SerializedName("JobNumber") public String jobNumber;
    @SerializedName("PunchTime") public String punchTime;
    @SerializedName("Status") public int status;
    @SerializedName("CanEnterJobNumber") public boolean canEnterJobNumber;
    @SerializedName("CanEnterWorkTicket") public boolean canEnterWorkTicket;
    @SerializedName("JobDescription") public String jobDescription;
    @SerializedName("StatusReason") public String statusReason;
    @SerializedName("ForceToEnterJobNumber") public boolean forceToEnterJobNumber;
    @SerializedName("EnterWorkTicketFirst") public boolean enterWorkTicketFirst;
    @SerializedName("JobTimeZoneName") public String jobTimeZoneName;
    @SerializedName("LocationRequired") public boolean isLocationRequired;
    @SerializedName("TTHourID") public int ttHourID;

    /**
     * Maps the raw Status integer through PunchStatus.fromCode on every call; the int field itself
     * stays as received.
     */
    public PunchStatus getStatus() {return PunchStatus.fromCode(status);}
}
