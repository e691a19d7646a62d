/*
 * Static helpers that each ask the AuthorizationProvider singleton whether the timekeeping screen
 * has one feature. Each call queries the provider again, and nothing is cached here.
 */
package com.wellavel.ehub.util;

public class TimekeepingPermissions {
  public static boolean areWorkTicketsRequiredToMatchJob() {
    return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping,
        AuthorizationProvider.ScreenFeatures.WorkTicketsMustMatchTimekeepingJob);
  }

  public static boolean canApproveOthersChanges() {
    return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping,
        AuthorizationProvider.ScreenFeatures.CanApproveOthersChanges);
  }

  public static boolean canEditPreviousDaysLockedRecords() {
    return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping,
        AuthorizationProvider.ScreenFeatures.CanEditPreviousDaysLockedRecords);
  }

  public static boolean canEnterOwnTime() {
    return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping,
        AuthorizationProvider.ScreenFeatures.CanEnterOwnTime);
  }

  public static boolean canOnlyChangeWorkTicket() {
    return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping,
        AuthorizationProvider.ScreenFeatures.CanOnlyChangeWorkTicket);
  }

  /**
   * True when the HoursDescriptionReadOnly feature is granted, so the hours description is to be
   * treated as read-only.
   */
  public static boolean isHoursDescriptionReadOnly() {
    return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping,
        AuthorizationProvider.ScreenFeatures.HoursDescriptionReadOnly);
  }

  /**
   * True means the ReadOnly feature is granted, so a true result restricts the user rather than
   * allowing an action.
   */
  public static boolean isReadOnly() {
    return AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping,
        AuthorizationProvider.ScreenFeatures.ReadOnly);
  }
}
