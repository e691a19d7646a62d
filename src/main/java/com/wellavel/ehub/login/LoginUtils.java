/*
 * Signs the user out and resets session state, and reads a yes/no style custom setting from a
 * service response. logOut clears the stored login data, unregisters push messaging, runs
 * clearData to drop the in-memory user, refresh timestamps, interaction tracking and the saved
 * push registration id, and then opens the login screen in a fresh task. clearData can also be
 * called on its own to wipe this state without changing screens.
 */
package com.wellavel.ehub.login;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.entity.CustomSetting;
import com.wellavel.ehub.push.GcmRegistrationHelper;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;
import com.wellavel.ehub.user.UserInteractionTracker;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.AppData;
import com.wellavel.ehub.util.eHubApplication;

import java.lang.reflect.Type;
import java.util.Locale;

public class LoginUtils {

    /**
     * A null context makes the whole call a no-op, so nothing is cleared and no screen is opened.
     */
    public static void logOut(Context ctx) {
        if(ctx != null)
        {
            SharedData.logOut(ctx);
            new GcmRegistrationHelper().unregister(ctx);

            clearData(ctx);
            Intent intent = new Intent(ctx, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the existing back stack, so Back cannot
            // return to signed-in screens, and it allows starting from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ctx.startActivity(intent);
        }
    }

    /**
     * The setting always receives the raw decoded value, even when it is null or not yes/true. The
     * comparison ignores case through Locale.ROOT, so "Yes" or "TRUE" returns true, while "no" or
     * a null value returns false.
     */
    public static boolean parseCustomSettingValue(Response response, CustomSetting setting) {
        boolean retVal = false;
        Type listType = new TypeToken<String>(){}.getType();
        String value = new Gson().fromJson(response.getBodyAsJsonElement(), listType);
        setting.setSetting(value);
        if(value != null)
            if(value.toLowerCase(Locale.ROOT).equals("yes") | value.toLowerCase(Locale.ROOT).equals("true")) {
                retVal = true;
            }
        return retVal;
    }

    public static void clearData(Context ctx){
        UserManager.setUser(null);
        AppData.refreshTimeStamps.set(null);
        UserInteractionTracker userInteractionTracker = eHubApplication.userInteractionTracker;
        if(userInteractionTracker != null) {
            userInteractionTracker.stopThread();
        }
        // Clearing the stored push registration id here matches the unregister call made in
        // logOut.
        SharedData.setString(ctx, SharedPreferenceFlag.GCM_REGISTRATION_ID, null);
    }
}
