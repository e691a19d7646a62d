package com.wellavel.ehub.util;

import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.user.UserManager;

public class EmployeeSelectionHelper {

    /**
     * Appends this type's clause to any existing selection with AND and adds the arguments for its
     * placeholders, so arguments stay in the same order as the placeholders.
     */
    public static QuerySelection addSelectionToQuerySelection(QuerySelection querySelection, int type) {
        if (querySelection.selection.length() > 0) {
            querySelection.selection = querySelection.selection + " AND ";
        }
        querySelection.selection = querySelection.selection + buildSelection(type);
        querySelection.addArgs(buildSelectionArgs(type));
        return querySelection;
    }

    /** The arguments for buildSelection's placeholders, in order. */
    public static String[] buildSelectionArgs(int type) {
        if (hidesOwnEntry(type)) {
            return new String[]{String.valueOf(type), UserManager.getUser().getUserName()};
        }
        return new String[]{String.valueOf(type)};
    }

    public static String buildSelection(int type) {
        String selection;
        if (hidesOwnEntry(type)) {
            selection = "moduleType = ? AND empNumber <> ?";
        } else {
            selection = "moduleType = ?";
        }
        return selection;
    }

    // Type 1 hides the current user's own entry unless they may enter their own time
    private static boolean hidesOwnEntry(int type) {
        return type == 1 &&
                !AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping,
                        AuthorizationProvider.ScreenFeatures.CanEnterOwnTime);
    }
}
