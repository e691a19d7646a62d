/*
 * Registers and unregisters this device for push notifications with the backend's device
 * endpoints. register sends the FCM token together with the Azure registration id stored from an
 * earlier success, on an io thread, and on HTTP 200 saves the returned Azure id, the token and the
 * app version code in SharedData. unregister sends the stored Azure id from an AsyncTask with up
 * to five attempts and doubling backoff. All calls share executeRequest, which posts JSON with
 * OkHttp and turns network failures into a 500 response, so callers only need to inspect the
 * status code.
 */
package com.wellavel.ehub.push;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.wellavel.ehub.service.OkHttpClientFactory;
import com.wellavel.ehub.service.Request;
import com.wellavel.ehub.service.RequestBuilder;
import com.wellavel.ehub.service.Response;
import com.wellavel.ehub.service.VersionManager;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.SharedPreferenceFlag;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.inject.Inject;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import app.actions.ApiAction;

public class GcmRegistrationHelper {

    private static final String GCMTAG = "GcmRegistrationHelper";

    @Inject
    public GcmRegistrationHelper() {
        // Empty constructor for Dagger
    }

    /**
     * Package-visible wrapper around sleep, used between unregister retries.
     */
    static void sleepBeforeRetry(long millis) {
        sleep(millis);
    }

    /**
     * Package-visible entry point that the retry loop calls for one unregister attempt.
     */
    static Response unregisterDevice(String azureRegistrationId) {
        return sendUnregisterRequest(azureRegistrationId);
    }

    /**
     * The lookup is for this app's own package name; a NameNotFoundException is rethrown as a
     * RuntimeException.
     */
    private static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Copies each header key and value from the app's Request into an OkHttp Headers object.
     */
    private static Headers buildHeaders(Request request) {
        Headers.Builder builder = new Headers.Builder();
        for (String key : request.getHeaders().keySet()) {
            builder.add(key, request.getHeaders().get(key));
        }
        return builder.build();
    }

    /**
     * Sends the new token along with the Azure id saved by the last successful registration.
     */
    private static Response registerWithStoredAzureId(String deviceToken, Context context) {
        return sendRegisterRequest(deviceToken, SharedData.getString(context, SharedPreferenceFlag.GCM_AZURE_ID));
    }

    /**
     * Runs on the main thread because register observes on AndroidSchedulers.mainThread; only a
     * 200 status saves anything, and any other status logs the body and leaves stored values
     * unchanged.
     */
    private static void onRegistrationResponse(Context context, String deviceToken, Response response) {
        if (response.getHttpStatusCode() == 200) {
            String azureId = response.getBody();
            saveRegistration(context, deviceToken, azureId);
            Log.i(GCMTAG, "Device registered, registration ID=" + deviceToken + " azureId= " + azureId);
        } else {
            Log.e(GCMTAG, "Failed to send GCM token to backend. " + response.getBody());
        }
    }

    /**
     * Utility method to execute the API request with the default & custom headers
     *
     * @param request The custom request object
     * @return Response from service
     */
    private static Response executeRequest(Request request) {
        // Default headers must be added before buildHeaders copies the header map, or they would
        // not reach the OkHttp request.
        request.addDefaultHeaders();

        OkHttpClientFactory factory = new OkHttpClientFactory();
        final OkHttpClient client = factory.getNewOkHttpsClient();

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.getBody());
        okhttp3.Request okRequest = new okhttp3.Request.Builder()
                .url(request.getUrl())
                .post(body)
                .headers(buildHeaders(request))
                .build();

        okhttp3.Response response;
        try {
            Log.d(GcmRegistrationHelper.class.getName(), "SERVICE REQUEST - " + request.getAction() + ": Body:" + request.getBody());
            response = client.newCall(okRequest).execute();
            // Any completed HTTP exchange, including error statuses, is wrapped and returned as
            // is; only an IOException falls through to the synthetic 500 response.
            return new Response(response);
        } catch (IOException e) {
            Log.e(GcmRegistrationHelper.class.getName(), "SERVICE FAIL - " + request.getAction() + ": Message: " + e.getMessage());
        }

        // Just return a generic 500 error response
        return new Response(500, null, null);
    }

    /**
     * Sends the device registration request to the server
     *
     * @param deviceToken Token returned from GCM
     * @param azureId     Azure identifier for the token in the notification hub
     */
    private static Response sendRegisterRequest(String deviceToken, String azureId) {
        // VersionManager decides which endpoint is used; the other branch sends the same fields
        // plus a platform value of android.
        if (VersionManager.usePreRegisterDevice()) {
            return executeRequest(new RequestBuilder()
                    .action(ApiAction.ACTION_REGISTER_DEVICE)
                    .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/RegisterDevice")
                    .addToBody("deviceToken", deviceToken)
                    .addToBody("azureRegistrationID", azureId)
                    .addToBody("isDevBuild", String.valueOf(false))
                    .skipErrorHandling()
                    .build());
        } else {
            return sendRegisterRequestWithPlatform(deviceToken, azureId);
        }
    }

    private static Response sendRegisterRequestWithPlatform(String deviceToken, String azureId) {
        return executeRequest(new RequestBuilder()
                .action(ApiAction.ACTION_REGISTER_DEVICE_WITH_PLATFORM)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/RegisterDeviceMobile")
                .addToBody("deviceToken", deviceToken)
                .addToBody("azureRegistrationID", azureId)
                .addToBody("isDevBuild", String.valueOf(false))
                .addToBody("platform", "android")
                .skipErrorHandling()
                .build());
    }

    private static void sleep(long millis) {
        try {
            Log.d(GCMTAG, "Sleeping for " + millis + " ms before retry");
            // Blocks the calling thread; on interrupt it logs and restores the interrupted flag
            // instead of throwing.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Log.d(GCMTAG, "Thread interrupted: abort remaining retries!");
            Thread.currentThread().interrupt();
        }
    }

    private static void saveRegistration(Context context, String registrationId, String azureId) {
        int appVersion = getAppVersionCode(context);
        SharedData.setString(context, SharedPreferenceFlag.GCM_REGISTRATION_ID, registrationId);
        SharedData.setString(context, SharedPreferenceFlag.GCM_AZURE_ID, azureId);
        SharedData.setInt(context, SharedPreferenceFlag.GCM_LAST_REGISTERED_APP_VERSION, appVersion);
    }

    private static Response sendUnregisterRequest(String azureRegistrationId) {
        return executeRequest(new RequestBuilder()
                .action(ApiAction.ACTION_UNREGISTER_DEVICE)
                .url("https://DOMAIN_NAME/services/ehubservicemanager.svc/json2/UnregisterDevice")
                .addToBody("azureRegistrationID", azureRegistrationId)
                .build());
    }

    /**
     * Retry timing example: failed attempts 1 to 4 are each followed by waits of 5000, 10000,
     * 20000 and 40000 ms; a non-200 result on attempt 5 returns at once, while an exception on
     * attempt 5 still sleeps 80000 ms before the loop ends.
     */
    private void unregisterInBackground(final String azureRegistrationId) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                int attempt = 1;
                int maxAttempts = 5;
                long backoffMillis = 5000;
                // isCancelled lets a cancelled task stop before the next attempt.
                while (attempt <= maxAttempts && !isCancelled()) {
                    try {
                        Response result = unregisterDevice(azureRegistrationId);
                        if (result.getHttpStatusCode() == HttpURLConnection.HTTP_OK) {
                            // Success
                            Log.i(GCMTAG, "Device un-registered");
                            return null;
                        } else {
                            try {
                                Log.e(GCMTAG, "Error un-registering. " + result.getBody());
                            } catch (NullPointerException e) {
                                Log.e(GCMTAG, "Error un-registering.");
                            }

                            if (attempt == maxAttempts) {
                                // Give up
                                return null;
                            }
                        }
                    } catch (Exception e) {
                        // An exception from an attempt is recorded in Crashlytics and counted as a
                        // failed attempt, so the loop still sleeps and retries.
                        FirebaseCrashlytics.getInstance().recordException(e);
                        Log.e(GCMTAG, "Error un-registering. Is there a problem with the service?");
                    }
                    // Sleep before next attempt
                    sleepBeforeRetry(backoffMillis);
                    backoffMillis = backoffMillis * 2;
                    attempt++;
                }
                return null;
            }
        }.execute(null, null, null);
    }

    /* Public methods */

    /**
     * Register the device for push notifications.
     *
     * @param context    Application context
     * @param deviceToken The registration ID associated with GCM
     */
    public void register(final Context context, final String deviceToken) {
        // A null token is only logged; no request is sent.
        if (deviceToken != null) {
            // The network call runs on an io thread and the result is handled on the main thread.
            Single
                    .fromCallable(() -> registerWithStoredAzureId(deviceToken, context))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> onRegistrationResponse(context, deviceToken, response));
        } else {
            Log.e(GCMTAG, "Failed to register for push. FCM token is null.");
        }
    }

    /**
     * Unregister the device from push notifications.
     *
     * @param context Application context
     */
    public void unregister(Context context) {
        // Without a stored Azure id no request is made and no stored state changes.
        String azureId = SharedData.getString(context, SharedPreferenceFlag.GCM_AZURE_ID);
        if (TextUtils.isEmpty(azureId)) {
            return;
        }
        unregisterInBackground(azureId);
        // The stored app version is cleared right after the task starts, without waiting for the
        // unregister result.
        SharedData.setString(context, SharedPreferenceFlag.GCM_LAST_REGISTERED_APP_VERSION, null);
    }
}
