/*
 * Gson-mapped server reply describing a shift swap: an error message, a success flag and two
 * shifts. getShiftToTake and getShiftToTradeAway use the logged-in user from UserManager to decide
 * which of the two shifts belongs to that user.
 */
package com.wellavel.ehub.entity;

import com.google.gson.annotations.SerializedName;
import com.wellavel.ehub.user.UserManager;

public class JobBoardSwapDetailsResponse
{
    @SerializedName("ErrorMessage") String errorMessage;

    @SerializedName("IsSuccessful") boolean successful;

    @SerializedName("Shift") JobBoardSchedule shift;

    @SerializedName("SwapForShift") JobBoardSchedule swapForShift;

    public boolean IsSuccessful()
    {
        return successful;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Returns the swapForShift side unconditionally, without the user-based choice the two methods
     * below make.
     */
    public JobBoardSchedule getSchedule()
    {
        return swapForShift;
    }

    /**
     * For a supervisor, or when the shift's employee number equals the user name, the user owns
     * shift and takes swapForShift; otherwise the roles reverse. getShiftToTradeAway applies the
     * mirror of this rule, so the two methods always return different sides.
     */
    public JobBoardSchedule getShiftToTake()
    {
        String userName = UserManager.getUser().getUserName();
        return UserManager.getUser().getIsSupervisor() || shift.getEmployeeNumber().equals(userName) ? swapForShift : shift;
    }

    public JobBoardSchedule getShiftToTradeAway()
    {
        String userName = UserManager.getUser().getUserName();
        return UserManager.getUser().getIsSupervisor() || shift.getEmployeeNumber().equals(userName) ? shift : swapForShift;
    }
}
