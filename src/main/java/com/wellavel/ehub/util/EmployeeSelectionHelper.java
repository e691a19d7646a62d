package com.wellavel.ehub.util;

import com.wellavel.ehub.database.QuerySelection;
import com.wellavel.ehub.user.UserManager;

public class EmployeeSelectionHelper {

    /**
     * Appends this type's clause to any existing selection with AND and adds one argument for its
     * single "?" placeholder, so arguments stay in the same order as the placeholders.
     */
    public static QuerySelection addSelectionToQuerySelection(QuerySelection querySelection, int type) {
        if (querySelection.selection.length() > 0) {
            querySelection.selection = querySelection.selection + " AND ";
        }
        querySelection.selection = querySelection.selection + buildSelection(type);
        // Each call adds exactly one placeholder, whichever branch buildSelection takes, so
        // exactly one argument is added here.
        querySelection.addArg(String.valueOf(type));
        return querySelection;
    }

    public static String buildSelection(int type) {
        String selection;
        // Type 1 hides the current user's own entry unless they may enter their own time
        if (type == 1 &&
                !AuthorizationProvider.getInstance().hasPermissions(AuthorizationProvider.Screens.TK_Timekeeping,
                        AuthorizationProvider.ScreenFeatures.CanEnterOwnTime)) {
            selection = "moduleType = ? AND empNumber <> " + UserManager.getUser().getUserName();
        } else {
            selection = "moduleType = ?";
        }
        return selection;
    }
}
