/*
 * Builds a new OkHttp client on each call, limited to HTTP/1.1 with 60-second connect and read
 * timeouts. The overload with a cookie jar also attaches that jar, so cookies set by one response
 * are offered on later requests made through the same client. Nothing is shared between returned
 * clients apart from these constant settings.
 */
package com.wellavel.ehub.service;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.CookieJar;

public class OkHttpClientFactory {

    /**
     * Both timeouts are passed with TimeUnit.SECONDS, so each limit is one minute.
     */
    private static final int DEFAULT_CONNECT_TIMEOUT = 60; //seconds
    private static final int DEFAULT_READ_TIMEOUT = 60; //seconds

    private static final String TAG = "OkHttpClientFactory";


    @Inject
    public OkHttpClientFactory() {

    }

    public OkHttpClient getNewOkHttpsClient() {
        return new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    public OkHttpClient getNewOkHttpsClient(CookieJar cookieJar) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .cookieJar(cookieJar);

        return builder.build();
    }
}
