package com.wellavel.ehub.util;

/**
 * Helper class used to manage user permission related logic.
 */
public class Permissions {

    /**
     * A helper method that checks permissions and whether a checkpoint is in a Completed state or not.
     * Checks the ChangeCompletedCheckpoint permission, as well as ReadOnly permission and the status to see if
     * the checkpoint is complete or not.
     * @param status The status of a checkpoint (i.e. complete, in progress, incomplete, etc.)
     * @return True if the ReadOnly permission is set, or if the status value is "2" (for completed)
     * and the ChangeCompletedCheckpoint permission is not set.
     */
    public static boolean checkpointIsReadOnly(int status) {
        // Read-only if the ReadOnly feature is granted, or if status is 2 and
        // ChangeCompletedCheckpoint is not granted; e.g. status 1 with neither permission is
        // editable.
        AuthorizationProvider auth = AuthorizationProvider.getInstance();
        return (auth.hasPermissions(AuthorizationProvider.Screens.QC_Checkpoints,
                AuthorizationProvider.ScreenFeatures.ReadOnly) || ((status == 2) && (!auth.hasPermissions(AuthorizationProvider.Screens.QC_Checkpoints,
                AuthorizationProvider.ScreenFeatures.ChangeCompletedCheckpoint))));
    }
}
