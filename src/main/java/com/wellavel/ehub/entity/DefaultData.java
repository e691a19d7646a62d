/*
 * Carries one default flag, ShowReviewed, read from JSON.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

public class DefaultData
{
    /**
     * It is false unless the JSON or the setter sets it.
     */
    @SerializedName("ShowReviewed")
    private boolean showReviewed;

    /**
     * 
     * @return the showReviewed
     */
    public boolean isShowReviewed()
    {
        return showReviewed;
    }

    /**
     * 
     * @param showReviewed the showReviewed to set
     */
    public void setShowReviewed(boolean showReviewed)
    {
        this.showReviewed = showReviewed;
    }
    
}
