/*
 * Names a fixed set of preference settings, each constant carrying its own string key; callers get
 * that key from getPreferenceName, not name(), so USE_PROD yields useAzureProduction.
 */
package com.wellavel.ehub.user;

public enum SharedPreferenceFlag {
    TIMEKEEPING_FILTER_HINT_ENABLED("tkFilterHintEnabled"), LAST_STOP_MILLIS("lastStopMillis"), CULTURE(
            "culture"), GCM_REGISTRATION_ID("gcmRegistrationId"), GCM_LAST_REGISTERED_APP_VERSION(
            "gcmLastRegisteredAppVersion"), GCM_AZURE_ID("gcmAzureId"), IS_4X("is4x"), USER_COUNT(
            "userCount"), VIRTUAL_VERSION_OVERRIDE("virtualVersionOverride"), USE_PROD(
            "useAzureProduction"), EASY_LOGIN("easyLogin"), CACHED_EASY_LOGINS("cachedEasyLogins"), SERVICE_VERSION(
            "serviceVersion"), LAST_LOGIN_USER_NAME("lastUserName"), MAPPING_KEY_OVERRIDE("mappingKeyOverride");

    /**
     * Set once in the constructor and never changed, so each constant maps to one fixed key.
     */
    private String preferenceName;

    SharedPreferenceFlag(String s) {
        preferenceName = s;
    }

    public String getPreferenceName() {
        return preferenceName;
    }
}
