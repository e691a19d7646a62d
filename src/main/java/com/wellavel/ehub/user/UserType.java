/*
 * Lists the user roles derived in UserManager.setUserType and turns each into an analytics label.
 */
package com.wellavel.ehub.user;

public enum UserType {
    UNDEFINED, ESS_SUPERVISOR, ESS_BASE, CSS;

    /**
     * UNDEFINED has no case and returns an empty label; a null type makes the switch throw
     * NullPointerException.
     */
    public static String getAnalyticsLabelForUserType(UserType type) {
        String userTypeAnalyticsLabel = "";

        switch (type) {
            case ESS_SUPERVISOR:
                userTypeAnalyticsLabel = "supervisor";
                break;

            case ESS_BASE:
                userTypeAnalyticsLabel = "base_employee";
                break;

            case CSS:
                userTypeAnalyticsLabel = "css";
                break;
        }

        return userTypeAnalyticsLabel;
    }
}
