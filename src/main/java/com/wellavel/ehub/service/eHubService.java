/*
 * Receives Request objects through intents and runs them synchronously with an OkHttp client
 * created on first use, choosing a JSON call or an image file upload by whether the request
 * carries an image URI. Each path posts one ResponseEvent to the shared bus: result 0 with the
 * response on HTTP 200, and -1 on any other status. When the call throws IOException the event is
 * -1 with a made-up 500 response. Uploads also drive a progress notification under id 1, titled
 * from a static count of uploads in progress. The client factory is injected in onCreate and must
 * be set before any intent is handled.
 */
package com.wellavel.ehub.service;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.wellavel.ehub.util.NotificationHelper;
import com.wellavel.ehub.util.eHubApplication;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.ehub1100.eh.ui.R;

import bus.Bus;
import bus.BusProvider;
import bus.ResponseEvent;

public class eHubService extends MultiThreadService {
    private static final String LOG = eHubService.class.getName();

    private static final int MAX_BUFFER_SIZE = 65536;
    private static final int MAX_THREADS = 3;
    /**
     * Counts uploads started but not yet finished, shared by all instances; uploadImage increments
     * it on entry and decrements it on both of its return paths.
     */
    private static int sImageUploadCount = 0;

    /**
     * Built from clientFactory on the first request and reused by every later call on this
     * instance.
     */
    private OkHttpClient client;

    @Inject
    OkHttpClientFactory clientFactory;

    public eHubService() {
        super(MAX_THREADS);
    }

    @Override
    public void onCreate() {
        // Injection has to follow super.onCreate and finish before onHandleIntent runs, because
        // both request paths read clientFactory.
        super.onCreate();

        ((eHubApplication) getApplication()).getApplicationComponent().inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing request extra is thrown as a caller error instead of being reported on the
        // bus.
        if (!intent.hasExtra("request")) {
            throw new IllegalArgumentException("Service request bundle does not contain a request object.");
        }

        Request request = intent.getParcelableExtra("request");
        // Is -1 when the caller set no id; the value is only echoed back in the ResponseEvent so
        // subscribers can match replies to requests.
        int requestId = intent.getIntExtra("com.wellavel.ehub.extras.requestid", -1);

        // A null or empty image URI selects the plain call; any other value is used as a file path
        // to upload.
        if (TextUtils.isEmpty(request.getImageUri())) {
            doServiceCall(request, requestId);
        } else {
            uploadImage(request, requestId);
        }
    }

    private static String trimUploadResponse(String response) {
        // Extracts the numeric ID from a body shaped like <Tag>123</Tag>; a body without one is
        // passed on as it is.
        Pattern p = Pattern.compile(">\\d+</");
        Matcher m = p.matcher(response);
        if (!m.find()) {
            return response;
        }
        String input = m.group();

        // Strips the delimiters from the first match, e.g. the body <Id>4711</Id> first matches
        // >4711</ and then yields 4711; later numeric tags are ignored.
        Pattern numeric = Pattern.compile("\\d+");
        Matcher matcher = numeric.matcher(input);
        // Cannot fail, since the outer match always contains at least one digit.
        matcher.find();

        return matcher.group();
    }

    /**
     * Copies each entry of the request's header map into OkHttp Headers, which both request paths
     * then set on the built request.
     */
    public Headers getHeaders(Request request){
        Headers.Builder builder = new Headers.Builder();
        Iterator i = request.getHeaders().keySet().iterator();
        while(i.hasNext()){
            String key = (String) i.next();
            builder.add(key, request.getHeaders().get(key));
        }
        return builder.build();
    }

    private void doServiceCall(Request request, int requestId) {
        if (client == null) {
            client = clientFactory.getNewOkHttpsClient();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), request.getBody());
        okhttp3.Request.Builder requestBuilder;
        // A GET request ignores the JSON body built above.
        if(request.getServiceCallType() == Request.GET) {
            // GET requests do not have a request body
            requestBuilder = new okhttp3.Request.Builder().url(request.getUrl()).get();
        } else {
            requestBuilder = new okhttp3.Request.Builder().url(request.getUrl()).post(body);
        }

        // add any headers to the request builder.
        requestBuilder.headers(getHeaders(request));
        okhttp3.Request httpRequest =  requestBuilder.build();


        Response response;
        try {
            Log.d(LOG, "SERVICE REQUEST - " + request.getAction() + ": Body:" +  request.getBody());
            // execute blocks this worker thread until the server answers or an IOException is
            // thrown.
            response = new Response(client.newCall(httpRequest).execute());
        } catch (IOException e) {
            Log.e(LOG, "SERVICE FAIL - " + request.getAction() + ": Message: " + e.getMessage());
            // A network failure is reported as status 500 with no headers or body, so subscribers
            // handle it like a server error.
            Response errorResponse = new Response(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null);
            BusProvider.getBus().post(new ResponseEvent(-1, errorResponse, requestId, request));
            return;
        }

        // Only exactly 200 counts as success; other 2xx codes such as 201 or 204 are also posted
        // with result -1.
        if (response.getHttpStatusCode() != HttpURLConnection.HTTP_OK) {
            Log.e(LOG, "SERVICE FAIL - " + request.getAction() + ": CODE " +  response.getHttpStatusCode() + " Message: " + response.getBody());
            BusProvider.getBus().post(new ResponseEvent(-1, response, requestId, request));
        } else {
            Log.d(LOG, "SERVICE RESPONSE - " + request.getAction() + ": " + response.getBody());
            BusProvider.getBus().post(new ResponseEvent(0, response, requestId, request));
        }
    }

    private void uploadImage(Request request, int requestId) {
        if (client == null) {
            client = clientFactory.getNewOkHttpsClient();
        }

        // Incremented before the title is built so it includes this upload, e.g. a second upload
        // started while one is running shows the plural for 2.
        sImageUploadCount++;

        // setProgress(0, 0, true) shows an indeterminate bar, since upload progress is not
        // measured.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getResources().getQuantityString(R.plurals.upload_image, sImageUploadCount, sImageUploadCount))
                .setProgress(0, 0, true);
        // Every upload uses notification id 1, so simultaneous uploads update one notification
        // instead of adding several.
        NotificationHelper.sendNotification(1, builder);

        File file = new File(request.getImageUri());

        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);

        okhttp3.Request httpRequest = new okhttp3.Request.Builder().url(request.getUrl()).post(body).headers(getHeaders(request)).build();
        Response response;
        try {
            Log.d(LOG, "SERVICE REQUEST - " + request.getAction() + " file uri: " + request.getImageUri());
            response = new Response(client.newCall(httpRequest).execute());
        } catch (IOException e) {
            Log.e(LOG, "SERVICE FAIL - " + request.getAction() + ": Message: " + e.getMessage());
            Response errorResponse = new Response(HttpURLConnection.HTTP_INTERNAL_ERROR, null, null);
            BusProvider.getBus().post(new ResponseEvent(-1, errorResponse, requestId, request));
            // Passing false removes the progress bar so only the failure text remains.
            builder.setProgress(0, 0, false).setContentText("Upload failed");
            NotificationHelper.sendNotification(1, builder);
            sImageUploadCount--;
            return;
        }

        if (response.getHttpStatusCode() != HttpURLConnection.HTTP_OK) {
            Log.e(LOG, "SERVICE FAIL - " + request.getAction() + ": CODE " +  response.getHttpStatusCode() + " Message: " + response.getBody());
            BusProvider.getBus().post(new ResponseEvent(-1, response, requestId, request));
            NotificationCompat.Builder finishedBuilder = builder.setProgress(0, 0, false)
                    .setContentText("Upload failed");
            NotificationHelper.sendNotification(1, builder);
        } else {
            // Only the numeric ID from the upload response is passed on
            Response parsedResponse = new Response(response.getHttpStatusCode(), null, trimUploadResponse(response.getBody()));

            Log.d(LOG, "SERVICE RESPONSE - " + request.getAction() + ": " + parsedResponse.getBody());
            BusProvider.getBus().post(new ResponseEvent(0, parsedResponse, requestId, request));
            NotificationCompat.Builder finishedBuilder = builder.setProgress(0, 0, false)
                    .setContentText("Upload complete");
            NotificationHelper.sendNotification(1, builder);
        }
        sImageUploadCount--;
    }
}
