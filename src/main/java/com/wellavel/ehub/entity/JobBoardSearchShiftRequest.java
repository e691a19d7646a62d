package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a search for the shift to take in a swap: the co-worker's last name and the shift's date
 * and start time are required; first name, e-mail and phone narrow the search and are left out
 * when null.
 */
public class JobBoardSearchShiftRequest
{
    @SerializedName("lastName") private String lastName;
    @SerializedName("firstName") private String firstName;
    @SerializedName("email") private String email;
    @SerializedName("phone") private String phone;
    @SerializedName("workDate") private String workDate;
    @SerializedName("inTime") private String inTime;

    /**
     * Private, so requests can only be made through Builder.
     */
    private JobBoardSearchShiftRequest(Builder builder)
    {
        lastName = builder.lastName;
        firstName = builder.firstName;
        email = builder.email;
        phone = builder.phone;
        workDate = builder.workDate;
        inTime = builder.inTime;
    }

    public static class Builder
    {
        private String lastName;
        private String firstName;
        private String email;
        private String phone;
        private String workDate;
        private String inTime;

        /**
         * Sets the three required fields. build() does not check them, so skipping this call sends
         * the request without them.
         */
        public Builder buildRequest(String lastName, String workDate, String inTime)
        {
            this.lastName = lastName;
            this.workDate = workDate;
            this.inTime = inTime;
            return this;
        }

        public Builder firstName(String firstName)
        {
            this.firstName = firstName;
            return this;
        }

        public Builder email(String email)
        {
            this.email = email;
            return this;
        }

        public Builder phone(String phone)
        {
            this.phone = phone;
            return this;
        }

        /**
         * Each call makes a new request from the current values. Later setter calls do not change
         * requests that were already built.
         */
        public JobBoardSearchShiftRequest build()
        {
            return new JobBoardSearchShiftRequest(this);
        }
    }
}
