package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * MVC Object of customized Disclaimer
 *
 */

public class CustomDisclaimer
{
    /**
     * Both values come only from JSON; there are no setters.
     */
    @SerializedName("CustomMessageTitle") private String title;
    @SerializedName("CustomMessageBody") private String body;

    /**
     * 
     * @return the Body
     */
    public String getBody()
    {
        return body;
    }

    /**
     * 
     * @return the Title
     */
    public String getTitle()
    {
        return title;
    }

}
