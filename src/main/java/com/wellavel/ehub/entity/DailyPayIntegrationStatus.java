package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * MVC Object for Daily Pay Integration Status details
 *
 */

public class DailyPayIntegrationStatus
{
    // Overall integration status
    @SerializedName("IsEnabled")            private boolean isEnabled = false;
    // Whether to show Daily Pay on the pay details screen
    @SerializedName("ShowInMobilePayDetails")   private boolean showInMobilePayDetails = false;
    // Whether to show Daily Pay on the clock in/out screen
    @SerializedName("ShowInMobileClockIn")      private boolean showInMobileClockIn = false;
    
    /**
     * 
     * @return isEnabled
     */
    public boolean isEnabled()
    {
        return isEnabled;
    }

    /**
     * 
     * @return showInMobileClockIn
     */
    public boolean isShowInMobileClockIn()
    {
        return showInMobileClockIn;
    }
    
    /**
     * 
     * @return showInMobilePayDetails
     */
    public boolean isShowInMobilePayDetails()
    {
        return showInMobilePayDetails;
    }

    /**
     * 
     * @param isEnabled the isEnabled to set
     */
    public void setEnabled(boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    /**
     * 
     * @param showInMobileClockIn the showInMobileClockIn to set
     */
    public void setShowInMobileClockIn(boolean showInMobileClockIn)
    {
        this.showInMobileClockIn = showInMobileClockIn;
    }

    /**
     * 
     * @param showInMobilePayDetails the showInMobilePayDetails to set
     */
    public void setShowInMobilePayDetails(boolean showInMobilePayDetails)
    {
        this.showInMobilePayDetails = showInMobilePayDetails;
    }

}
