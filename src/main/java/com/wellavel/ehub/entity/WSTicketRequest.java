/*
 * Holds a work ticket request that Gson can serialize using the JSON keys in the annotations, and
 * that can be passed between Android components as a Parcelable. The public constructor starts the
 * request on today's date, while the Parcel constructor restores every field from the parcel
 * instead. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order.
 */
package com.wellavel.ehub.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WSTicketRequest implements Parcelable
{
    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of
     * them.
     */
    public static final Parcelable.Creator<WSTicketRequest> CREATOR =
            new Parcelable.Creator<WSTicketRequest>()
            {

                @Override
                public WSTicketRequest createFromParcel(Parcel source)
                {

                    return new WSTicketRequest(source);
                }

                @Override
                public WSTicketRequest[] newArray(int size)
                {

                    return new WSTicketRequest[size];
                }
            };

    @SerializedName("ScheduledCrewHours")
    private Float mScheduledCrewHours;

    @SerializedName("StartDate")
    private String mStartDate;

    @SerializedName("JobNumber")
    private String mJobNumber;

    @SerializedName("ScheduleType")
    private int mScheduleType;

    @SerializedName("TaskCode")
    private int mTaskCode;

    @SerializedName("WorkDescription")
    private String mWorkDescription;

    /**
     * Serialized under the JSON key Route; getRoute and setRoute use that name too.
     */
    @SerializedName("Route")
    private Integer mRouteId;

    @SerializedName("StartTime")
    private String mStartTime;

    @SerializedName("EndTime")
    private String mEndTime;

    public WSTicketRequest()
    {

        // The pattern gives a two-digit month, two-digit day and four-digit year separated by
        // slashes, in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
        mStartDate = sdf.format(new Date());
    }

    protected WSTicketRequest(Parcel in)
    {

        // Reads must mirror the writes in writeToParcel one for one; reading in another order
        // would hand each field its neighbour's value.
        mJobNumber = in.readString();
        mScheduleType = in.readInt();
        mTaskCode = in.readInt();
        mWorkDescription = in.readString();
        // readValue pairs with writeValue, which records a type tag, so a null route survives the
        // round trip, which readInt could not do.
        mRouteId = (Integer) in.readValue(Integer.class.getClassLoader());
        mStartDate = in.readString();
        mStartTime = in.readString();
        mEndTime = in.readString();
    }

    @Override
    public int describeContents()
    {

        // 0 means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    public String getEndTime()
    {

        return mEndTime;
    }

    public String getJobNumber()
    {

        return mJobNumber;
    }

    public Integer getRoute()
    {

        return mRouteId;
    }

    public int getScheduleType()
    {

        return mScheduleType;
    }

    public Float getScheduledCrewHours()
    {

        return mScheduledCrewHours;
    }

    public String getStartDate()
    {

        return mStartDate;
    }

    public String getStartTime()
    {

        return mStartTime;
    }

    public int getTaskCode()
    {

        return mTaskCode;
    }

    public String getWorkDescription()
    {

        return mWorkDescription;
    }

    public void setEndTime(String endTime)
    {

        mEndTime = endTime;
    }

    public void setJobNumber(String jobNumber)
    {

        mJobNumber = jobNumber;
    }

    public void setRoute(Integer route)
    {

        mRouteId = route;
    }

    public void setScheduleType(int scheduleType)
    {

        mScheduleType = scheduleType;
    }

    public void setScheduledCrewHours(Float crewHours)
    {

        mScheduledCrewHours = crewHours;
    }

    public void setStartDate(String startDate)
    {

        mStartDate = startDate;
    }

    public void setStartTime(String startTime)
    {

        mStartTime = startTime;
    }

    public void setTaskCode(int taskCode)
    {

        mTaskCode = taskCode;
    }

    public void setWorkDescription(String workDescription)
    {

        mWorkDescription = workDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

        // This order is the contract the Parcel constructor reads back; a new parcelled field must
        // be added at the same point in both methods.
        dest.writeString(mJobNumber);
        dest.writeInt(mScheduleType);
        dest.writeInt(mTaskCode);
        dest.writeString(mWorkDescription);
        // writeValue is used instead of writeInt so that a null route can be written.
        dest.writeValue(mRouteId);
        dest.writeString(mStartDate);
        dest.writeString(mStartTime);
        dest.writeString(mEndTime);
    }
}
