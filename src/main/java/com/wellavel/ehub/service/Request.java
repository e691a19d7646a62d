/*
 * Describes one API call: endpoint action, URL, JSON body, headers, call type, file names and
 * error-handling flag. RequestBuilder fills these fields, and the object can travel through
 * Android Parcels. The parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so both must change together. Headers are the only field that can change after
 * construction: the default-header methods create the map when it is null and then add or
 * overwrite entries.
 */
package com.wellavel.ehub.service;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.ArrayMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.ParcelHelper;

import java.util.Map;

public class Request implements Parcelable {
    /**
     * Codes stored in serviceCallType; RequestBuilder starts at POST unless told otherwise.
     */
    public static final int POST = 0;
    public static final int IMAGE_UPLOAD = 1;
    public static final int DOWNLOAD = 2;
    public static final int GET = 3;
    public static final Parcelable.Creator<Request> CREATOR = new Parcelable.Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
    private final String action;
    private final JsonObject body;
    private final String downloadFileName;
    private final String imageUri;
    private final int serviceCallType;
    private final String processorClassName;
    private final String url;
    private final boolean skipErrorHandling;
    /**
     * Taken by reference from the builder, so later header changes on that builder also show up
     * here; the default-header methods may also replace a null map.
     */
    private Map<String, String> headers;

    Request(RequestBuilder requestBuilder) {
        this.action = requestBuilder.action;
        this.url = requestBuilder.url;
        this.body = requestBuilder.body;
        this.headers = requestBuilder.headers;
        this.processorClassName = requestBuilder.processorClassName;
        this.serviceCallType = requestBuilder.serviceCallType;
        this.imageUri = requestBuilder.imageUri;
        this.downloadFileName = requestBuilder.downloadFileName;
        this.skipErrorHandling = requestBuilder.skipErrorHandling;
    }

    /**
     * A null body string becomes an empty JsonObject. A request built without a body returns ""
     * from getBody before parcelling, but returns "{}" after a round trip.
     */
    protected Request(Parcel in) {
        this.action = in.readString();
        this.url = in.readString();
        this.processorClassName = in.readString();
        String bodyString = in.readString();
        this.body = bodyString != null ? new JsonParser().parse(bodyString).getAsJsonObject() : new JsonObject();
        this.headers = ParcelHelper.readStringMapFromParcel(in);
        this.serviceCallType = in.readInt();
        this.imageUri = in.readString();
        this.downloadFileName = in.readString();
        // The boolean travels as an int, where 1 means true and any other value means false.
        this.skipErrorHandling = in.readInt() == 1;
    }

    private static String buildUserAgent() {
        return "org.ehub1100.eh.ui/4.65.0 (202134) (gzip)";
    }

    public void addDefaultHeaders() {
        // Create the map only when absent; existing entries with these key names are overwritten,
        // including any Token or Content-Type set through the builder.
        headers = headers == null ? new ArrayMap<String, String>() : headers;
        headers.put("Platform", "Android");
        headers.put("Token", UserManager.getToken());
        headers.put("Content-Type", "application/json");
        headers.put("UserAgent", buildUserAgent());
    }

    /**
     * Same as addDefaultHeaders but sets no Content-Type entry.
     */
    public void addDefaultImageUploadHeaders() {
        headers = headers == null ? new ArrayMap<String, String>() : headers;
        headers.put("Platform", "Android");
        headers.put("UserAgent", buildUserAgent());
        headers.put("Token", UserManager.getToken());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return action;
    }

    public String getBody() {
        // Yields "" rather than null when no body was set.
        return body == null ? "" : body.toString();
    }

    public String getDownloadFileName() {
        return downloadFileName;
    }

    public String getHeader(String headerName) {
        // Requires a non-null map, so either the builder or a default-header method must have
        // supplied headers first.
        return this.headers.get(headerName);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getProcessorClassName() {
        return processorClassName;
    }

    public int getServiceCallType() {
        return serviceCallType;
    }

    public String getUrl() {
        return url;
    }

    public boolean shouldSkipErrorHandling() {
        return skipErrorHandling;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(url);
        dest.writeString(processorClassName);
        // Paired with the null check in the parcel constructor, which turns this null back into an
        // empty object.
        dest.writeString(body == null ? null : body.toString());
        ParcelHelper.writeStringMapToParcel(dest, headers);
        dest.writeInt(serviceCallType);
        dest.writeString(imageUri);
        dest.writeString(downloadFileName);

        // Written last, so it must also be read last.
        dest.writeInt(skipErrorHandling ? 1 : 0);
    }
}
