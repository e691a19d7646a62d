/*
 * Sends API requests to eHubService and routes their results back to registered listeners.
 * startService checks connectivity, draws a random request id, starts the service with the Request
 * and the id as intent extras, and records the intent so isRequestInProgress can answer. Results
 * arrive on the Otto bus at handleResult. It passes OK bodies to ProcessResponse for parsing,
 * handles errors by status code, logs non-OK analytics, drops the id from the in-progress array
 * and calls every listener. A singleton holds the most recent Context given to getInstance, and
 * all alerts and processors use it.
 */
package com.wellavel.ehub.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.WindowManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.otto.Subscribe;
import com.wellavel.ehub.analytics.AnalyticsEvent;
import com.wellavel.ehub.analytics.AnalyticsException;
import com.wellavel.ehub.analytics.AnalyticsManager;
import com.wellavel.ehub.login.LoginUtils;
import com.wellavel.ehub.processor.BaseProcessor;
import com.wellavel.ehub.processor.ProcessorFactory;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.util.Alerts;
import com.wellavel.ehub.util.AppData;
import com.wellavel.ehub.util.ToolKit;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.ehub1100.eh.ui.R;

import bus.BusProvider;
import bus.ResponseEvent;

import app.actions.ApiAction;

public class ServiceHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ServiceHelper sServiceHelper;
    public static final int ERROR_CODE = -1;
    public static final int SUCCESS_CODE = 0;
    /**
     * Holds 0, the same value as SUCCESS_CODE. startService returns it in place of a request id
     * when no usable network is found.
     */
    public static final int LOST_CONNECTION = SUCCESS_CODE;
    /**
     * Exclusive bound for nextInt, so request ids fall in 0..999999.
     */
    private static final int MAX_RANDOM_REQUEST_ID = 1000000;
    public static final String REQUEST_ID = "com.wellavel.ehub.extras.requestid";
    /**
     * Name of the response header stored per endpoint. If the request carried the same header
     * value, parsing is skipped.
     */
    public static final String HASH_CODE_HEADER = "HashCode";
    /**
     * Static flag shared by showConnectivityError and showNetworkError, so only one of those two
     * alerts is up at a time. The alert's OK button clears it.
     */
    private static boolean mNetworkErrorDisplayedFlag;
    /**
     * Guards the processing-error alert separately from the network flag. It is read and written
     * on the UI thread inside processDataThread.
     */
    private boolean mProcessingErrorDisplayed = false;
    private Context mContext;
    /**
     * Maps request ids to the intents started for them. startService adds an entry and
     * handleResult removes it.
     */
    private SparseArray<Intent> mRequestSparseArray;
    private ArrayList<OnRequestFinishedListener> mListenerList;
    private static Random sRandom = new Random();
    /**
     * A single worker thread, so processor parse jobs run one at a time in submission order.
     */
    private ExecutorService mProcessorExecutor;

    private ServiceHelper(Context context) {
        mContext = context;
        mRequestSparseArray = new SparseArray<>();
        mListenerList = new ArrayList<>();
        mProcessorExecutor = Executors.newSingleThreadExecutor();
        // Registration lets the bus deliver ResponseEvents to handleResult. The singleton is never
        // unregistered.
        BusProvider.getInstance().register(this);
    }

    /**
     * Stores the HashCode header for the endpoint, then parses the response on the executor unless
     * the request sent that same hash. A null body returns before anything is stored. A missing or
     * invalid hash stores nothing and always leads to parsing.
     */
    private void ProcessResponse(ApiAction action, Response response, Request request)
    {
        if(response.getBody() == null)
        {
            return;
        }
        String hashcode = response.getHeader(ServiceHelper.HASH_CODE_HEADER);
        if(ToolKit.isValidStringCheck(hashcode))
        {
            // The map is keyed by endpoint and persisted right away, so the hash survives a
            // restart even if parsing later fails.
            AppData.hashmapServiceCallHashCodes.put(action.getEndpoint(), hashcode);
            SharedData.persistResponseHashTokens(mContext);

            // Parsing is skipped only when the request carried the same HashCode header; a missing
            // request header never matches.
            if(hashcode.equals(request.getHeader(HASH_CODE_HEADER)))
            {
                return;
            }
        }

        // The processor is built on the calling thread, but parse runs on the executor thread.
        BaseProcessor processor = ProcessorFactory.createProcessor(mContext, request.getProcessorClassName());

        mProcessorExecutor.submit(new processDataThread(processor,action,response, request));
    }

    /**
     * URL-encodes with UTF-8; for example, "a b&c" becomes "a+b%26c". UTF-8 is a charset every
     * Java platform must support, so the null fallback is not reached for a non-null input.
     */
    public static String encode(String input) {
        String enc = null;

        try {
            enc = URLEncoder.encode(input, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return enc;
    }

    /**
     * Replaces the stored context on every call, so later alerts attach to whichever caller asked
     * most recently.
     */
    public static ServiceHelper getInstance(Context context) {
        if (sServiceHelper == null) {
            sServiceHelper = new ServiceHelper(context);
        }
        sServiceHelper.setContext(context);
        return sServiceHelper;
    }

    /**
     * Checkpoint actions still get the 503 alert, but without the logout callback.
     */
    private boolean isCheckpointAction(ApiAction action) {
        switch (action) {
            case ACTION_GET_CHECKPOINT:
            case ACTION_GET_CHECKPOINT_LOOKUP:
            case ACTION_GET_CHECKPOINT_SITES:
            case ACTION_GET_CHECKPOINT_TEMPLATES:
            case ACTION_DELETE_CHECKPOINT_FILE:
            case ACTION_GET_CHECKPOINT_ARTIFACT:
            case ACTION_GET_CHECKPOINT_RESPONSE_METHODS:
            case ACTION_INSERT_CHECKPOINT:
            case ACTION_UPDATE_CHECKPOINT:
            case ACTION_UPDATE_CHECKPOINT_DETAILS:
            case ACTION_SEND_CHECKPOINT_SUMMARY:
                return true;
            default:
                return false;
        }
    }

    /**
     * Decides by transport type alone. It returns true only when the active network reports Wi-Fi,
     * cellular or Ethernet, and false when there is no active network or no capabilities.
     */
    public static boolean isInternetAvailable(Context context) {
        boolean isConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        Network network = connectivityManager.getActiveNetwork();

        if (network == null) return false;

        NetworkCapabilities actNw = connectivityManager.getNetworkCapabilities(network);

        if (actNw != null && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                              actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                              actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
            isConnected = true;
        }
        return isConnected;
    }

    private void setContext(Context context) {
        mContext = context;
    }

    private void setNetworkErrorDisplayedFlag(boolean displayedFlag) {
        mNetworkErrorDisplayedFlag = displayedFlag;
    }

    private void setProcessingErrorDisplayed(boolean displayedError) {
        mProcessingErrorDisplayed = displayedError;
    }

    /**
     * Shown at most once until the user presses OK. If the window token is gone, the
     * BadTokenException is swallowed and the flag stays set.
     */
    private void showConnectivityError() {
        if (mNetworkErrorDisplayedFlag) {
            return;
        }
        setNetworkErrorDisplayedFlag(true);
        try {
            Alerts.displayAlertOneButton(
                    mContext,
                    R.string.title_lostconnectivity,
                    R.string.lostconnectivity,
                    android.R.string.ok,
                    new Alerts.AlertOneButtonListener() {
                        @Override
                        public void onButtonClicked() {
                            setNetworkErrorDisplayedFlag(false);
                        }
                    }
            );
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same flag as the connectivity alert, so neither alert stacks on the other.
     */
    private void showNetworkError() {
        if (!mNetworkErrorDisplayedFlag) {
            setNetworkErrorDisplayedFlag(true);
            try {
                Alerts.displayAlertOneButton(
                        mContext,
                        R.string.title_network_error,
                        R.string.network_error,
                        android.R.string.ok,
                        new Alerts.AlertOneButtonListener() {
                            @Override
                            public void onButtonClicked() {
                                setNetworkErrorDisplayedFlag(false);
                            }
                        }
                );
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds the listener unless an equal one is already registered. Duplicates are judged by
     * equals, not identity.
     */
    public void addOnRequestFinishedListener(OnRequestFinishedListener listener) {
        synchronized (mListenerList) {
            if (!mListenerList.isEmpty()) {
                for (OnRequestFinishedListener onRequestFinishedListener : mListenerList) {
                    if (onRequestFinishedListener.equals(null)) {
                        continue;
                    }
                    if (onRequestFinishedListener.equals(listener)) {
                        return;
                    }
                }
            }
            mListenerList.add(listener);
        }
    }

    /**
     * Runs for each ResponseEvent from the bus. Parsing is queued first, then error handling may
     * replace the response and result code. Analytics, cleanup and listener callbacks then use the
     * possibly replaced values.
     */
    @Subscribe
    public void handleResult(ResponseEvent event) {
        int requestID = event.requestId;
        int resultCode = event.resultCode;
        Request request = event.request;
        Response response = event.response;
        ApiAction action = ApiAction.fromEndpoint(request.getAction());
        // Parsing needs both an HTTP 200 and a non-empty processor class name. It happens even
        // when the request skips error handling.
        if (response.getHttpStatusCode() == HttpURLConnection.HTTP_OK &&
                !TextUtils.isEmpty(request.getProcessorClassName())) {
            ProcessResponse(action, response, request);
        }
        // Handling failed request on an app level
        if (!request.shouldSkipErrorHandling()) {
            switch (response.getHttpStatusCode()) {
                case 200:
                    break;
                // On 503, the alert's OK button logs the user out for every non-checkpoint action.
                // For checkpoint actions the alert only closes.
                case 503:
                    AnalyticsManager.getInstance(mContext).logEvent(AnalyticsEvent.NETWORK_ISSUE,
                            "downtime_alert", (long) response.getHttpStatusCode());
                    Alerts.displayAlertOneButton(mContext,
                                                 R.string.downtime_alert,
                                                 android.R.string.ok,
                                                 isCheckpointAction(action) ? null :
                                                                              () -> {
                                                                                  LoginUtils.logOut(mContext);
                                                                                  AnalyticsManager.getInstance(mContext).logEvent(AnalyticsEvent.FORCE_LOGOUT,
                                                                                                                                  "ehub_unavailable",
                                                                                                                                  null);
                                                                              });
                    break;
                // Covers every status other than 200 and 503. For the four listed actions, a
                // failed call becomes a synthetic 200 with body "false" and SUCCESS_CODE.
                // Listeners see a normal "false", and the analytics check below no longer fires.
                // Any other action shows the network-error alert.
                default:
                    if (action == ApiAction.ACTION_GET_IS_TEAMTIME_EMPLOYEE) {
                        response = new Response(200, response.getHeaders(), "false");
                        resultCode = SUCCESS_CODE;
                    }
                    else if (action == ApiAction.ACTION_GET_DOES_SCREEN_EXIST) {
                        response = new Response(200, response.getHeaders(), "false");
                        resultCode = SUCCESS_CODE;
                    }
                    else if (action == ApiAction.ACTION_GET_SSO_DETAILS) {
                        response = new Response(200, response.getHeaders(), "false");
                        resultCode = SUCCESS_CODE;
                    }
                    else if (action == ApiAction.ACTION_GET_TIME_OFF_REQUESTS) {
                        response = new Response(200, response.getHeaders(), "false");
                        resultCode = SUCCESS_CODE;
                    }
                    else {
                        try {
                            showNetworkError();
                        } catch (WindowManager.BadTokenException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }

        // analytics event registration, should skip on 200
        if (response.getHttpStatusCode() != HttpURLConnection.HTTP_OK &&
            action != ApiAction.ACTION_VALIDATE_EHUB_URL) {

            // Logs the status followed by the URL, for example "500 " plus the URL, for every
            // non-200 outcome that was not rewritten above. URL-validation calls are excluded.
            AnalyticsManager.getInstance(mContext).logEvent(AnalyticsEvent.NETWORK_ISSUE,
                                                            response.getHttpStatusCode() + " " + request.getUrl(),
                                                            (long) response.getHttpStatusCode());
        }

        // Removed before listeners run, so isRequestInProgress already returns false inside
        // onRequestFinished.
        mRequestSparseArray.remove(requestID);

        synchronized (mListenerList) {
            // Null entries are removed in place. The i-- keeps the loop from skipping the element
            // that shifts into slot i.
            for (int i = 0; i < mListenerList.size(); i++) {
                OnRequestFinishedListener listener = mListenerList.get(i);
                if (listener == null) {
                    mListenerList.remove(i);
                    i--;
                }
                else {
                    listener.onRequestFinished(requestID, resultCode, response, request, action);
                }
            }
        }
    }

    /**
     * True only between a successful startService and the matching handleResult.
     */
    public boolean isRequestInProgress(int requestId) {
        return mRequestSparseArray.indexOfKey(requestId) >= 0;
    }

    /**
     * Removes only the first equal listener, then stops.
     */
    public void removeOnRequestFinishedListener(OnRequestFinishedListener listener) {
        synchronized (mListenerList) {
            int listenerListSize = mListenerList.size();
            for (int i = 0; i < listenerListSize; i++) {
                if (mListenerList.get(i).equals(listener)) {
                    mListenerList.remove(i);
                    return;
                }
            }
        }
    }

    // Intent to the service
    public int startService(Request request) {
        // When offline, no id is drawn or recorded, and the caller gets LOST_CONNECTION (0).
        if (!isInternetAvailable(mContext)) {
            showConnectivityError();
            return LOST_CONNECTION;
        }

        // Start service
        int requestID = sRandom.nextInt(MAX_RANDOM_REQUEST_ID);
        // The id travels as the REQUEST_ID extra. handleResult later removes the array entry keyed
        // by the event's requestId.
        Intent intent = new Intent(mContext, eHubService.class);
        intent.putExtra("request", request);
        intent.putExtra(REQUEST_ID, requestID);
        try {
            mContext.startService(intent);
        } catch (IllegalStateException e) {
            // A failed start is recorded to Crashlytics, but the id is still stored and returned
            // below.
            FirebaseCrashlytics.getInstance().recordException(new AnalyticsException("Error starting service - exception:  " + e.getMessage()));
        }

        // append favours increasing keys but still places random keys correctly.
        mRequestSparseArray.append(requestID, intent);

        return requestID;
    }

    /**
     * Runs one parse on the executor. On failure it reads the outer mContext and
     * mProcessingErrorDisplayed as they stand at that moment.
     */
    public class processDataThread implements Runnable {
        private BaseProcessor processor;
        private ApiAction action;
        private Response response;
        private Request request;

        public processDataThread(BaseProcessor processor, ApiAction action,  Response response, Request request)
        {
            this.processor = processor;
            this.action = action;
            this.response = response;
            this.request = request;
        }
        @Override
        public void run() {
            try {
                processor.parse(action, response, request);
            } catch (Exception e) {
                // Any exception from parse is caught here. The report includes the endpoint, the
                // status and the full response body.
                FirebaseCrashlytics.getInstance().recordException(new AnalyticsException(action.getEndpoint() +  " - " + response.getHttpStatusCode() + ": " + response.getBody() + " exception: " + e.getMessage()));
                Log.e(ServiceHelper.class.getSimpleName(), "Error in processor: " + (processor == null ? "null" : processor.getClass().getName()) + " exception " + e.getMessage());
                e.printStackTrace();
                // show error on UI thread only
                if (mContext instanceof Activity) {
                    AnalyticsManager.getInstance(mContext).logEvent(AnalyticsEvent.PROCESSING_ERROR, action.getEndpoint(), null);
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(mProcessingErrorDisplayed)
                            {
                                return;
                            }
                            try {
                                Alerts.displayAlertOneButton(
                                        mContext,
                                        0,
                                        R.string.processing_error,
                                        android.R.string.ok,
                                        new Alerts.AlertOneButtonListener() {
                                            @Override
                                            public void onButtonClicked() {
                                                setProcessingErrorDisplayed(false);
                                            }
                                        });

                                // Set after the display call, so a BadTokenException leaves the
                                // flag false and a later failure can try again.
                                setProcessingErrorDisplayed(true);
                            } catch (WindowManager.BadTokenException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

            }
        }
    }
}
