/*
 * Stores and reads app-wide settings and session data in two private SharedPreferences files
 * through static methods that each take a Context. Most values live in one main file, either under
 * fixed key strings or under the name a SharedPreferenceFlag supplies. A second file holds one
 * JSON string of response hash tokens that mirrors the in-memory map kept in AppData. Getters fall
 * back to fixed defaults when a key was never written, and setters write through an editor with
 * apply, so the in-memory values change at once and the disk write happens in the background. A
 * few methods tie several keys together: logout resets the session keys, the rating check keeps a
 * baseline timestamp, and the user object is stored as Gson JSON.
 */
package com.wellavel.ehub.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.annimon.stream.Stream;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellavel.ehub.entity.DailyPayAvailableEarnings;
import com.wellavel.ehub.util.AppData;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Utility class to persist data to be used by the whole app eHub App
 */

public class SharedData {

    /**
     * Public so other code can open the same hash-token file; it is a separate file from the main
     * settings, so clearing one does not touch the other.
     */
    public static final String SERVICE_RESPONSE_HASH_SHARED_PREFERENCES_NAME = "responsehashtokens";
    /**
     * The only key in the hash-token file; its value is one JSON object mapping each name to a
     * hash string, written by persistResponseHashTokens and read by getResponseHashTokens.
     */
    private static final String SERVICE_RESPONSE_HASH_SHARED_PREFERENCES_KEY = "responsehashstorekey";
    /**
     * Name of the main settings file, reached through getSharedPrefs by every accessor here except
     * the hash-token methods.
     */
    private static final String SHARED_PREFERENCES_NAME = "eHubPreferences";
    /**
     * Key for the tour-seen flag; no method in this class writes it back to false once
     * setTourViewed has stored true.
     */
    private static final String TOUR_VIEWED = "tour4viewed";

    /**
     * A flag that was never written reads as true here; use the three-argument overload when an
     * unset flag must read as false.
     */
    public static boolean getFlag(final Context context, final SharedPreferenceFlag flag) {
        return getSharedPrefs(context).getBoolean(flag.getPreferenceName(), true);
    }

    /**
     * Delegates with an empty-string default, so a caller cannot tell an unset value from a stored
     * empty string.
     */
    public static String getString(final Context context, final SharedPreferenceFlag flag) {
        return getString(context, flag, "");
    }

    public static boolean getFlag(final Context context, final SharedPreferenceFlag flag, boolean defaultValue) {
        return getSharedPrefs(context).getBoolean(flag.getPreferenceName(), defaultValue);
    }

    /**
     * Flag-keyed values share the main file with the fixed keys below, so a flag whose preference
     * name matched one of those keys would read and write that same entry.
     */
    public static String getString(final Context context, final SharedPreferenceFlag flag, String defaultValue) {
        return getSharedPrefs(context).getString(flag.getPreferenceName(), defaultValue);
    }

    /**
     * Resets both copies of the response hash tokens, the stored JSON and the in-memory AppData
     * map, so a later persistResponseHashTokens has no old entries to write back.
     */
    public static void clearHashKeys(final Context context) {
        final SharedPreferences responseHashPrefs = context.getSharedPreferences(SERVICE_RESPONSE_HASH_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = responseHashPrefs.edit();
        editor.clear();
        editor.apply();
        // The in-memory map may not exist yet, so it is cleared only when present; the file is
        // cleared either way.
        if (AppData.hashmapServiceCallHashCodes != null) {
            AppData.hashmapServiceCallHashCodes.clear();
        }
    }

    /**
     * Rebuilds the earnings object from the two dp_ keys written by setDailyPaySettings; with
     * nothing stored it reports not enrolled and earnings of 0.
     */
    public static DailyPayAvailableEarnings getDailyPayAvailableEarnings(Context context) {
        boolean isEnrolled = getSharedPrefs(context).getBoolean("dp_isEnrolled", false);
        float availableEarnings = getSharedPrefs(context).getFloat("dp_availableEarnings", 0);
        return new DailyPayAvailableEarnings(isEnrolled, availableEarnings);
    }

    /**
     * Empty until setEulaLastVersion has run.
     */
    public static String getEulaLastVersion(final Context context) {
        return getSharedPrefs(context).getString("versionName", "");
    }

    /**
     * Integer.MIN_VALUE marks a flag that was never written, so callers can tell unset from 0,
     * unless that exact value was itself stored.
     */
    public static int getInt(final Context context, final SharedPreferenceFlag flag) {
        return getSharedPrefs(context).getInt(flag.getPreferenceName(), Integer.MIN_VALUE);
    }

    public static boolean getIsLoggedIn(final Context context) {
        return getSharedPrefs(context).getBoolean("isLoggedIn", false);
    }

    public static boolean getIsTeamTimePunchScreenEnabled(final Context context) {
        return getSharedPrefs(context).getBoolean("isTeamTimePunchScreenEnabled", false);
    }

    /**
     * Defaults to true, unlike the other sign-in flags here, so a device that never stored a
     * choice behaves as if the option were on; setUserInfo writes this key.
     */
    public static boolean getKeepMeSignedIn(final Context context) {
        return getSharedPrefs(context).getBoolean("keepMeSignIn", true);
    }

    /**
     * Empty until setLastVersion has run.
     */
    public static String getLastVersion(final Context context) {
        return getSharedPrefs(context).getString("lastVersionName", "");
    }

    /**
     * Each widget getter below defaults to true, so a widget counts as enabled until its matching
     * setLoad...Widget call stores false; each key string must match the one its setter writes.
     */
    public static Boolean getLoadAIWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadAIWidget", true);
    }

    public static Boolean getLoadApproveTimeWorkedWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadApproveTimeWorkedWidget", true);
    }

    public static Boolean getLoadCheckpointWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadCheckpointWidget", true);
    }

    public static Boolean getLoadCompCodesWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadCompCodesWidget", true);
    }

    public static Boolean getLoadContentWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadContentWidget", true);
    }

    public static Boolean getLoadDeficiencyWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadDeficiencyWidget", true);
    }

    public static Boolean getLoadEmpRequestsWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadEmpRequestsWidget", true);
    }

    public static Boolean getLoadHRWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadHRWidget", true);
    }

    public static Boolean getLoadInvoiceWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadInvoiceWidget", true);
    }

    public static Boolean getLoadJobBoardWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadJobBoardWidget", true);
    }

    public static Boolean getLoadPayWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadPayWidget", true);
    }

    public static Boolean getLoadPersonnelRequestsWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadPersonnelRequestsWidget", true);
    }

    public static Boolean getLoadSchedulesWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadSchedulesWidget", true);
    }

    public static Boolean getLoadSupervisorReviewWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadSupervisorReviewWidget", true);
    }

    public static Boolean getLoadTKSummaryWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadTKSummaryWidget", true);
    }

    public static Boolean getLoadTKWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadTKWidget", true);
    }

    public static Boolean getLoadTaxFormWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadTaxFormWidget", true);
    }

    public static Boolean getLoadTeamTimeSummaryWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadTeamTimeSummaryWidget", true);
    }

    public static Boolean getLoadWorkRequestsWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadWorkRequestsWidget", true);
    }

    public static Boolean getLoadWorkScheduleRequestWidget(final Context context) {
        return getSharedPrefs(context).getBoolean("LoadWorkScheduleRequestWidget", true);
    }

    public static String getLoginUserName(final Context context) {
        return getSharedPrefs(context).getString("loginUserName", "");
    }

    /**
     * An unset long reads as 0, unlike getInt which uses Integer.MIN_VALUE, so a stored 0 cannot
     * be told apart from never stored.
     */
    public static long getLong(final Context context, final SharedPreferenceFlag flag) {
        return getSharedPrefs(context).getLong(flag.getPreferenceName(), 0);
    }

    public static String getMappingKeyOverride(final Context context) {
        return getSharedPrefs(context).getString("mappingKeyOverride", "");
    }

    public static String getMasterTenantId(final Context context) {
        return getSharedPrefs(context).getString("masterTenantId", "");
    }

    /**
     * The key is the user name of the user UserManager currently holds rather than a fixed string,
     * so each user name has its own passcode entry in the main file, and null comes back when that
     * user has none; UserManager must hold a user at call time.
     */
    public static String getPassCode(final Context context) {
        return getSharedPrefs(context).getString(UserManager.getUser().getUserName(), null);
    }

    /**
     * Decides whether to show the rating prompt. A stored isRateNever of true gives false at once.
     * Otherwise the first call only records the current time as the baseline and returns false,
     * and later calls return true once more than 35 whole days have passed since that baseline.
     */
    public static boolean getRateIsNecessary(final Context context) {
        if (!getSharedPrefs(context).getBoolean("isRateNever", false)) {
            // 0 means no baseline yet; within this class only the branch below and
            // setRateRemindLater write this key.
            final Long rateBaselineDate = getSharedPrefs(context).getLong("rateBaselineDate", 0);
            if (rateBaselineDate == 0) {
                final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
                editor.putLong("rateBaselineDate", new Date().getTime());
                editor.apply();
            } else {
                final Long millisSinceBaseline = new Date().getTime() - rateBaselineDate;
                // toDays truncates, so a baseline 35 days and 23 hours old gives 35 and the check
                // returns false, while 36 days gives 36 and returns true; the prompt first appears
                // on day 36.
                final Long days = TimeUnit.MILLISECONDS.toDays(millisSinceBaseline);
                final Long DAYS_UNTIL_NEXT_PROMPT = 35L;
                return days > DAYS_UNTIL_NEXT_PROMPT;
            }
        }
        // Reached when rating is turned off and on the call that first records the baseline.
        return false;
    }

    public static boolean getRelaunchWithPasscode(final Context context) {
        return getSharedPrefs(context).getBoolean("relaunchWithPasscode", false);
    }

    /**
     * Rebuilds the token map from the JSON text persistResponseHashTokens wrote; with no stored
     * key it returns an empty map, not null. The result is a ConcurrentHashMap, which allows reads
     * and writes from several threads at once.
     */
    public static Map<String, String> getResponseHashTokens(final Context context) {
        final Map<String, String> responseHashTokenMap = new ConcurrentHashMap<>();
        final SharedPreferences responseHashPrefs = context.getSharedPreferences(SERVICE_RESPONSE_HASH_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        if (!responseHashPrefs.contains(SERVICE_RESPONSE_HASH_SHARED_PREFERENCES_KEY)) {
            return responseHashTokenMap;
        }
        final String responseHashTokenString = responseHashPrefs.getString(SERVICE_RESPONSE_HASH_SHARED_PREFERENCES_KEY, "");
        final JsonParser parser = new JsonParser();
        // The stored text must be a JSON object; each member value is read with getAsString, so
        // {"a":"x1"} becomes one map entry from a to x1.
        final JsonObject object = parser.parse(responseHashTokenString).getAsJsonObject();

        Stream.of(object.entrySet()).forEach(entry -> responseHashTokenMap.put(entry.getKey(), entry.getValue().getAsString()));

        return responseHashTokenMap;
    }

    /**
     * Defaults to 1 when no provider was stored.
     */
    public static int getSSOProvider(final Context context) {
        return getSharedPrefs(context).getInt("ssoProvider", 1);
    }

    /**
     * Returns an empty set when unset; a set returned by getStringSet must not be changed in
     * place, so callers copy it before editing, as setWebsiteKeySet does.
     */
    public static Set<String> getSet(final Context context, final SharedPreferenceFlag flag) {
        return getSharedPrefs(context).getStringSet(flag.getPreferenceName(), new HashSet<>());
    }

    /**
     * Every accessor calls this instead of keeping a field, so the class holds no Context; the
     * platform caches the preferences object per file name, so repeated calls reach the same
     * in-memory data.
     */
    private static SharedPreferences getSharedPrefs(final Context mContext) {
        return mContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static Set<String> getSharedWebSitekeySet(final Context context) {
        return getSharedPrefs(context).getStringSet("websitekeyset", new HashSet<>());
    }

    public static boolean getShowBiometricsDialog(final Context context) {
        return getSharedPrefs(context).getBoolean("showBiometricsDialog", false);
    }

    public static boolean getShowingPasscodeActivity(final Context context) {
        return getSharedPrefs(context).getBoolean("showPasscodeActivity", false);
    }

    public static String getTKValidFrom(final Context context) {
        return getSharedPrefs(context).getString("TKValidFrom", "");
    }

    public static String getTKValidTo(final Context context) {
        return getSharedPrefs(context).getString("TKValidTo", "");
    }

    /**
     * False until setTourViewed has run.
     */
    public static boolean getTourViewed(final Context context) {
        return getSharedPrefs(context).getBoolean(TOUR_VIEWED, false);
    }

    /**
     * Returned as a raw long with 0 when unset; its unit comes from whatever the caller of
     * setTwoStepExpiration stored.
     */
    public static long getTwoStepExpiration(final Context context) {
        return getSharedPrefs(context).getLong("twoStepExpiration", 0);
    }

    public static boolean getUseBiometrics(final Context context) {
        return getSharedPrefs(context).getBoolean("useBiometrics", false);
    }

    /**
     * Turns the JSON written by setUser back into a User. With no stored user the input is an
     * empty string and Gson returns null; after setUser with null the stored text is "null", which
     * also yields null.
     */
    public static User getUser(final Context context) {
        final Gson gson = new Gson();
        final String userJson = getSharedPrefs(context).getString("user", "");
        return gson.fromJson(userJson, User.class);
    }

    public static String getUserEmail(final Context context) {
        return getSharedPrefs(context).getString("email", "");
    }

    /**
     * Empty when no token was stored and also after logOut, so callers see the same value after
     * logout as before any sign-in.
     */
    public static String getUserToken(final Context context) {
        return getSharedPrefs(context).getString("token", "");
    }

    public static String getVirtualVersion(final Context context) {
        return getSharedPrefs(context).getString("virtualVersion", "");
    }

    public static String getWebSite(final Context context) {
        return getSharedPrefs(context).getString("website", "");
    }

    public static Boolean isTwoStepEmployee(final Context context) {
        return getSharedPrefs(context).getBoolean("isTwoStepEmployee", false);
    }

    /**
     * Ends the session: the token is emptied, the logged-in flag cleared, the stored user replaced
     * by JSON null and the current user's passcode entry removed. setUser and setPassCode apply
     * through their own editors before this editor is applied; each editor writes different keys,
     * so none overwrites another.
     */
    public static void logOut(final Context context) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("token", "");
        editor.putBoolean("isLoggedIn", false);
        setUser(context, null);
        // putString with a null value removes the key, so the passcode entry for the user name
        // UserManager holds is deleted rather than set to a string.
        setPassCode(context, null);
        editor.apply();
    }

    /**
     * Saves the in-memory AppData map as one JSON object string; an empty map writes nothing, so
     * tokens saved earlier stay on disk until clearHashKeys runs.
     */
    public static void persistResponseHashTokens(final Context context) {

        if (AppData.hashmapServiceCallHashCodes.size() > 0) {
            final SharedPreferences responseHashPrefs = context.getSharedPreferences(SERVICE_RESPONSE_HASH_SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = responseHashPrefs.edit();
            // org.json turns the map into an object whose member names are the map keys, the same
            // shape getResponseHashTokens parses.
            final JSONObject responseObject = new JSONObject(AppData.hashmapServiceCallHashCodes);
            editor.putString(SERVICE_RESPONSE_HASH_SHARED_PREFERENCES_KEY, responseObject.toString());
            editor.apply();
        }
    }

    /**
     * Both fields go through one editor, so a single apply stores them together;
     * getDailyPayAvailableEarnings reads the same two keys.
     */
    public static void setDailyPaySettings(Context context, DailyPayAvailableEarnings dailyPayAvailableEarnings) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putFloat("dp_availableEarnings", dailyPayAvailableEarnings.getAvailableEarnings());
        editor.putBoolean("dp_isEnrolled", dailyPayAvailableEarnings.isEnrolled());
        editor.apply();
    }

    /**
     * Looks up this package's own PackageInfo with flags 0, which is enough to read versionName,
     * and stores it under the key getEulaLastVersion reads.
     */
    public static void setEulaLastVersion(final Context context) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("versionName", pi.versionName);
        editor.apply();

    }

    /**
     * Writes the entry getFlag reads; since getFlag defaults to true, a flag reads false only
     * after false has been written here.
     */
    public static void setFlag(final Context context, final SharedPreferenceFlag flag, boolean flagValue) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean(flag.getPreferenceName(), flagValue);
        editor.apply();

    }

    /**
     * Stores the response text as given, without parsing it.
     */
    public static void setGetVersionResponse(final Context context, String response) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("getVersionResponse", response);
        editor.apply();

    }

    /**
     * Pairs with getInt.
     */
    public static void setInt(final Context context, final SharedPreferenceFlag flag, int value) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putInt(flag.getPreferenceName(), value);
        editor.apply();

    }

    /**
     * logOut also writes this key, setting it to false.
     */
    public static void setIsLoggedIn(final Context context, boolean isLoggedIn) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("isLoggedIn", isLoggedIn);
        editor.apply();

    }

    public static void setIsTeamTimePunchScreenEnabled(final Context context, boolean isTeamTimeScreenEnabled) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("isTeamTimePunchScreenEnabled", isTeamTimeScreenEnabled);
        editor.apply();
    }

    public static void setIsTwoStepEmployee(final Context context, boolean isTwoStepEmployee) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("isTwoStepEmployee", isTwoStepEmployee);
        editor.apply();
    }

    /**
     * Same lookup as setEulaLastVersion but stored under lastVersionName, which getLastVersion
     * reads; the keys are separate, so updating one leaves the other unchanged.
     */
    public static void setLastVersion(final Context context) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("lastVersionName", pi.versionName);
        editor.apply();
    }

    /**
     * Each widget setter below writes the key its getter reads; storing false is the only way to
     * move a widget off its default of true.
     */
    public static void setLoadAIWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadAIWidget", show);
        editor.apply();
    }

    public static void setLoadApproveTimeWorkedWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadApproveTimeWorkedWidget", show);
        editor.apply();
    }

    public static void setLoadCheckpointWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadCheckpointWidget", show);
        editor.apply();
    }

    public static void setLoadCompCodesWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadCompCodesWidget", show);
        editor.apply();
    }

    public static void setLoadContentWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadContentWidget", show);
        editor.apply();
    }

    public static void setLoadDeficiencyWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadDeficiencyWidget", show);
        editor.apply();
    }

    public static void setLoadEmpRequestsWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadEmpRequestsWidget", show);
        editor.apply();
    }

    public static void setLoadHRWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadHRWidget", show);
        editor.apply();
    }

    public static void setLoadInvoiceWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadInvoiceWidget", show);
        editor.apply();
    }

    public static void setLoadJobBoardWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadJobBoardWidget", show);
        editor.apply();
    }

    public static void setLoadPayWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadPayWidget", show);
        editor.apply();
    }

    public static void setLoadPersonnelRequestsWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadPersonnelRequestsWidget", show);
        editor.apply();
    }

    public static void setLoadSchedulesWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadSchedulesWidget", show);
        editor.apply();
    }

    public static void setLoadSupervisorReviewWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadSupervisorReviewWidget", show);
        editor.apply();
    }

    public static void setLoadTKSummaryWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadTKSummaryWidget", show);
        editor.apply();
    }

    public static void setLoadTKWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadTKWidget", show);
        editor.apply();
    }

    public static void setLoadTaxFormWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadTaxFormWidget", show);
        editor.apply();
    }

    public static void setLoadTeamTimeSummaryWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadTeamTimeSummaryWidget", show);
        editor.apply();
    }

    public static void setLoadWorkRequestsWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadWorkRequestsWidget", show);
        editor.apply();
    }

    public static void setLoadWorkScheduleRequestWidget(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("LoadWorkScheduleRequestWidget", show);
        editor.apply();
    }

    /**
     * Pairs with getLong; storing 0 reads the same as never storing.
     */
    public static void setLong(final Context context, final SharedPreferenceFlag flag, long value) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putLong(flag.getPreferenceName(), value);
        editor.apply();
    }

    public static void setMappingKeyOverride(final Context context, final String value) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("mappingKeyOverride", value);
        editor.apply();
    }

    public static void setMasterTenantId(final Context context, final String wellavelId) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("masterTenantId", wellavelId);
        editor.apply();
    }

    /**
     * Keyed by the current UserManager user name, like getPassCode; a null passCode removes the
     * entry, which is how logOut clears it.
     */
    public static void setPassCode(final Context context, String passCode) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString(UserManager.getUser().getUserName(), passCode);
        editor.apply();
    }

    /**
     * Once set, getRateIsNecessary returns false on every call; no method in this class clears it.
     */
    public static void setRateNever(final Context context) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("isRateNever", true);
        editor.apply();
    }

    /**
     * Restarts the wait: with the baseline set to now, getRateIsNecessary returns false until 36
     * whole days have passed.
     */
    public static void setRateRemindLater(final Context context) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putLong("rateBaselineDate", new Date().getTime());
        editor.apply();
    }

    /**
     * Pairs with getSet; pass a new set rather than one returned by getStringSet.
     */
    public static void setSet(final Context context, final SharedPreferenceFlag flag, final Set<String> value) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putStringSet(flag.getPreferenceName(), value);
        editor.apply();

    }

    /**
     * The stored value replaces the default of 1 that getSSOProvider returns.
     */
    public static void setSSOProvider(final Context context, int ssoProvider) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putInt("ssoProvider", ssoProvider);
        editor.apply();

    }

    public static void setShowBiometricsDialog(final Context context, boolean show) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("showBiometricsDialog", show);
        editor.apply();
    }

    public static void setShowingPasscodeActivity(final Context context, boolean showing) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("showPasscodeActivity", showing);
        editor.apply();
    }

    /**
     * Pairs with getString; a null value removes the entry, after which getString returns its
     * default.
     */
    public static void setString(final Context context, final SharedPreferenceFlag flag, final String value) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString(flag.getPreferenceName(), value);
        editor.apply();

    }

    public static void setTKValidFrom(final Context context, final String value) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("TKValidFrom", value);
        editor.apply();

    }

    public static void setTKValidTo(final Context context, final String value) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("TKValidTo", value);
        editor.apply();

    }

    /**
     * Only ever stores true.
     */
    public static void setTourViewed(final Context context) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean(TOUR_VIEWED, true);
        editor.apply();

    }

    /**
     * Pairs with getTwoStepExpiration.
     */
    public static void setTwoStepExpiration(final Context context, final long twoStepExpiration) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putLong("twoStepExpiration", twoStepExpiration);
        editor.apply();
    }

    /**
     * Same key setUserInfo writes; getUseBiometrics returns false until one of them stores true.
     */
    public static void setUseBiometric(final Context context, boolean setUseBiometric) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putBoolean("useBiometrics", setUseBiometric);
        editor.apply();
    }

    /**
     * Serialises the whole user with Gson; a null user is stored as the text "null", which getUser
     * turns back into null.
     */
    public static void setUser(final Context context, final User user) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        final Gson gson = new Gson();
        editor.putString("user", gson.toJson(user));
        editor.apply();
    }

    public static void setUserEmail(final Context context, final String userEmail) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("email", userEmail);
        editor.apply();
    }

    /**
     * Stores the sign-in result as six keys in one editor, so one apply writes them together.
     * Token, website and useBiometrics are the same keys their own setters write, so a later
     * single-key setter changes only that one value.
     */
    public static void setUserInfo(final Context context, final String userId, final String website, final String userName, final boolean isKeepMeSigned, final String token, final boolean useBiometrics) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("userId", userId);
        editor.putString("website", website);
        editor.putString("loginUserName", userName);
        editor.putBoolean("keepMeSignIn", isKeepMeSigned);
        editor.putString("token", token);
        editor.putBoolean("useBiometrics", useBiometrics);
        editor.apply();
    }

    /**
     * Replaces the token that setUserInfo also writes; logOut sets it to the empty string.
     */
    public static void setUserToken(final Context context, final String token) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("token", token);
        editor.apply();
    }

    /**
     * Same website key that setUserInfo writes and getWebSite reads.
     */
    public static void setWebsite(final Context context, final String website) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        editor.putString("website", website);
        editor.apply();
    }

    /**
     * Adds one site key to the stored set and records the set's size under websetsize. The stored
     * set is first copied into a new HashSet because a set from getStringSet must not be changed
     * in place. A key already present causes no write: with {a, b} stored, adding c stores {a, b,
     * c} and size 3, while adding a stores nothing.
     */
    public static void setWebsiteKeySet(final Context context, final String websiteKey) {
        final SharedPreferences.Editor editor = getSharedPrefs(context).edit();
        final Set<String> websitekeys = getSharedWebSitekeySet(context);
        final Set<String> websitekeysnew = new HashSet<>();
        websitekeysnew.addAll(websitekeys);
        if (websitekeys != null && !websitekeys.contains(websiteKey)) {
            websitekeysnew.add(websiteKey);
            editor.putStringSet("websitekeyset", websitekeysnew);
            editor.putInt("websetsize", websitekeysnew.size());
        } else if (websitekeys == null) {
            Set<String> websitekeysfirst = new HashSet<>();
            websitekeysfirst.add(websiteKey);
            editor.putStringSet("websitekeyset", websitekeysfirst);
        }
        // Applied even when nothing was put, in which case no stored value changes.
        editor.apply();
    }

}
