/*
 * Keeps the current user's session values in static fields and mirrors every setter into
 * SharedData with the application context. Getters follow two patterns: the user, token, website
 * and mapping key are read from SharedData only when the cached value is null or empty, while the
 * team-time flag, master tenant, SSO provider and biometric setting are read again on each call.
 * setUser derives the user's UserType before caching and storing it, and getCulture, isCanadian
 * and useScheduleAcknowledgements all read through getUser.
 */
package com.wellavel.ehub.user;

import android.text.TextUtils;

import com.wellavel.ehub.util.ToolKit;
import com.wellavel.ehub.util.eHubApplication;

public class UserManager {
    private static final int SERVICE_CSS_TYPE = 1;
    private static final int SERVICE_ESS_TYPE = 2;

    private static Boolean sIsTeamTimePunchScreenEnabled;
    private static String sMappingKeyOverride;
    private static String sMasterTenantId;
    private static int sSSOProvider;
    private static String sToken;
    private static Boolean sUseBiometric;
    private static User sUser;
    private static String sWebsite;

    /**
     * Falls back to en-us when the user's culture string fails ToolKit.isValidStringCheck.
     */
    public static String getCulture() {
        return ToolKit.isValidStringCheck(getUser().getSystemCultureString())
                ? getUser().getSystemCultureString()
                : "en-us";
    }

    public static boolean getIsTeamTimePunchScreenEnabled() {
        sIsTeamTimePunchScreenEnabled = SharedData.getIsTeamTimePunchScreenEnabled(eHubApplication.getContext());

        return sIsTeamTimePunchScreenEnabled;
    }

    /**
     * Reloads from storage whenever the cache is null or empty, so an empty override set through
     * setMappingKeyOverride is looked up again on the next call.
     */
    public static String getMappingKeyOverride() {
        if (TextUtils.isEmpty(sMappingKeyOverride)) {
            sMappingKeyOverride = SharedData.getMappingKeyOverride(eHubApplication.getContext());
        }

        return sMappingKeyOverride;
    }

    public static String getMasterTenantId() {
        sMasterTenantId = SharedData.getMasterTenantId(eHubApplication.getContext());

        return sMasterTenantId;
    }

    public static int getSSOProvider() {
        sSSOProvider = SharedData.getSSOProvider(eHubApplication.getContext());

        return sSSOProvider;
    }

    /**
     * Cached on null only: once an empty string is cached it is returned without reading storage
     * again.
     */
    public static String getToken() {
        if (sToken == null) {
            sToken = SharedData.getUserToken(eHubApplication.getContext());
        }

        return sToken;
    }

    public static boolean getUseBiometric() {
        sUseBiometric = SharedData.getUseBiometrics(eHubApplication.getContext());

        return sUseBiometric;
    }

    /**
     * When nothing is cached or stored, returns a new default User on each call without caching
     * it, so changes to that object are lost; its widget flags are all true and its userType is
     * null.
     */
    public static User getUser() {
        if (sUser == null) {
            sUser = SharedData.getUser(eHubApplication.getContext());
        }

        return (sUser != null ? sUser : new User());
    }

    public static String getWebsite() {
        if (TextUtils.isEmpty(sWebsite)) {
            sWebsite = SharedData.getWebSite(eHubApplication.getContext());
        }

        return sWebsite;
    }

    /**
     * Example: a culture of en-CA or en-ca gives true, while an invalid culture falls back to
     * en-us and gives false.
     */
    public static boolean isCanadian() {
        return getCulture().equalsIgnoreCase("en-ca");
    }

    public static void setIsTeamTimePunchScreenEnabled(boolean isEnabled) {
        sIsTeamTimePunchScreenEnabled = isEnabled;

        SharedData.setIsTeamTimePunchScreenEnabled(eHubApplication.getContext(), isEnabled);
    }

    public static void setMappingKeyOverride(String mappingKey) {
        UserManager.sMappingKeyOverride = mappingKey;

        SharedData.setMappingKeyOverride(eHubApplication.getContext(), mappingKey);
    }

    public static void setMasterTenantId(String tenantId) {
        UserManager.sMasterTenantId = tenantId;

        SharedData.setMasterTenantId(eHubApplication.getContext(), tenantId);
    }

    public static void setSSOProvider(int providerId) {
        UserManager.sSSOProvider = providerId;

        SharedData.setSSOProvider(eHubApplication.getContext(), providerId);
    }

    public static void setToken(String token) {
        UserManager.sToken = token;

        SharedData.setUserToken(eHubApplication.getContext(), token);
    }

    public static void setUseBiometric(boolean useBiometric) {
        sUseBiometric = useBiometric;

        SharedData.setUseBiometric(eHubApplication.getContext(), useBiometric);
    }

    /**
     * The type is derived first so the cached and stored user agree; a null user clears the cache,
     * so the next getUser goes back to SharedData.
     */
    public static void setUser(User user) {
        sUser = setUserType(user);

        SharedData.setUser(eHubApplication.getContext(), sUser);
    }

    /**
     * Example: isSupervisor true with serviceUserType 2 gives ESS_SUPERVISOR, false with 2 gives
     * ESS_BASE, 1 gives CSS whatever the supervisor flag, and any other value such as 0 gives
     * UNDEFINED. The passed object is changed in place and returned.
     */
    private static User setUserType(User user) {
        if (user == null) return user;

        UserType userType = UserType.UNDEFINED;

        if (user.getIsSupervisor() && user.getServiceUserType() == SERVICE_ESS_TYPE) {
            userType = UserType.ESS_SUPERVISOR;
        } else if (!user.getIsSupervisor() && user.getServiceUserType() == SERVICE_ESS_TYPE) {
            userType = UserType.ESS_BASE;
        } else if (user.getServiceUserType() == SERVICE_CSS_TYPE) {
            userType = UserType.CSS;
        }

        user.setUserType(userType);

        return user;
    }

    public static void setWebsite(String website) {
        UserManager.sWebsite = website;

        SharedData.setWebsite(eHubApplication.getContext(), website);
    }

    public static boolean useScheduleAcknowledgements() {
        return getUser().useScheduleAcknowledgements();
    }
}
