/*
 * Collects the parts of a Request through chained setters, each returning this builder. Body
 * helpers create the JsonObject on first use and header helpers create the map. build() hands the
 * builder itself to Request, which keeps the same body and header objects rather than copies. The
 * action must be set before enableHashingAndCaching, because the stored hash is looked up by the
 * action's endpoint string.
 */
package com.wellavel.ehub.service;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellavel.ehub.user.SharedData;
import com.wellavel.ehub.user.UserManager;
import com.wellavel.ehub.util.AppData;

import java.util.Map;

import app.actions.ApiAction;

public class RequestBuilder {

    String url;
    JsonObject body;
    Map<String, String> headers;
    String processorClassName;
    /**
     * Requests are POST unless serviceCallType is called.
     */
    int serviceCallType = Request.POST;
    String imageUri;
    String downloadFileName;
    String action;
    String fileUri;
    boolean skipErrorHandling = false;


    public RequestBuilder action(final ApiAction action) {
        // Stores only the endpoint string, which also serves as the key for the stored response
        // hash.
        this.action = action.getEndpoint();
        return this;
    }

    public RequestBuilder addIntToBody(final String key, final Integer value) {
        // The body is created lazily; adding the same key twice keeps the later value.
        if (this.body == null) {
            this.body = new JsonObject();
        }
        this.body.addProperty(key, value);
        return this;
    }

    public RequestBuilder addJsonElementToBody(final String key, final JsonElement jsonElement) {
        if (this.body == null) {
            this.body = new JsonObject();
        }
        this.body.add(key, jsonElement);
        return this;
    }

    public RequestBuilder addToBody(final String key, final String value) {
        if (this.body == null) {
            this.body = new JsonObject();
        }
        this.body.addProperty(key, value);
        return this;
    }

    public RequestBuilder addToHeaders(final String key, final String value) {
        if (headers == null) {
            headers = new ArrayMap<>();
        }
        headers.put(key, value);
        return this;
    }

    public RequestBuilder body(final JsonObject body) {
        // Replaces the whole body, dropping properties added earlier; later add calls change the
        // object passed in.
        this.body = body;
        return this;
    }

    public Request build() {
        // The built Request shares body and header objects with this builder, so reusing the
        // builder after build() also changes that Request.
        return new Request(this);
    }

    public RequestBuilder downloadFileName(final String downloadFileName) {
        this.downloadFileName = downloadFileName;
        return this;
    }

    public RequestBuilder enableHashingAndCaching(final Context context) {
        // This check gives the exception named in the message; without it the lookup would run
        // with a null key.
        if (action == null) {
            throw new IllegalStateException("The action must be set before enabling hashing and caching.");
        }

        // An empty in-memory map is reloaded from stored data; if storage is empty too, the reload
        // repeats on every call.
        if (AppData.hashmapServiceCallHashCodes.size() < 1) {
            AppData.hashmapServiceCallHashCodes = SharedData.getResponseHashTokens(context);
        }

        String hash = AppData.hashmapServiceCallHashCodes.containsKey(action) ? AppData.hashmapServiceCallHashCodes.get(action) : null;

        // With no stored hash for the action the header is "Request"; if a hash "abc" was stored
        // for that action, the header is "abc".
        addToHeaders("HashCode", hash == null ? "Request" : hash);
        return this;
    }

    public RequestBuilder fileUri(final String fileUri) {
        this.fileUri = fileUri;
        return this;
    }

    public RequestBuilder headers(final Map<String, String> headers) {
        // Replaces the map outright, discarding headers added earlier by addToHeaders, screenId or
        // enableHashingAndCaching.
        this.headers = headers;
        return this;
    }

    public RequestBuilder imageUri(final String imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public RequestBuilder processorClassName(final String processorClassName) {
        this.processorClassName = processorClassName;
        return this;
    }

    public RequestBuilder screenId(final int screenId) {
        addToHeaders("ScreenID", String.valueOf(screenId));
        return this;
    }

    public RequestBuilder serviceCallType(final int serviceCallType) {
        this.serviceCallType = serviceCallType;
        return this;
    }

    public RequestBuilder skipErrorHandling() {
        this.skipErrorHandling = true;
        return this;
    }

    public RequestBuilder url(final String url) {
        this.url = url.replace("DOMAIN_NAME", UserManager.getWebsite());
        return this;
    }
}
