package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One of the employee's latest punches, from the TeamTime GetLastActions call.
 */
public class TeamTimeLastAction {
    @SerializedName("PunchTime") public String punchTime;
    @SerializedName("PunchActionDescription") public String punchActionDescription;
    @SerializedName("JobNumber") public String jobNumber;
    @SerializedName("JobDescription") public String jobDescription;
    /**
     * The zone is kept next to the punch time as a string. Nothing here converts the time.
     */
    @SerializedName("JobTimeZoneName") public String jobTimeZoneName;
}
