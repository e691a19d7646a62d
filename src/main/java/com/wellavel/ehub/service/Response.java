/*
 * Holds the status code, headers and raw body bytes of an HTTP reply. It is built either from
 * given values or from an OkHttp response, whose body is read fully during construction. The
 * string body is decoded once on first request and cached, and JSON parsing goes through one
 * parser shared by every instance.
 */
package com.wellavel.ehub.service;

import androidx.collection.ArrayMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Map;

import okhttp3.Headers;

public class Response {
    /**
     * Keyed by header name; when a name repeats, only its last value is kept.
     */
    private final Map<String, String> headers = new ArrayMap<>();
    private final int httpStatusCode;
    private byte[] body;
    private String message;
    private String tempStringBody;
    private static JsonParser jsonParser = new JsonParser();

    public Response(final int httpStatusCode,
                    final Map<String, String> headers,
                    final String body) {
        this.httpStatusCode = httpStatusCode;
        if (headers != null) {
            this.headers.putAll(headers);
        }
        // Encoded with the platform default charset, matching the decoding done in getBody.
        this.body = body == null ? null : body.getBytes();
    }

    public Response(okhttp3.Response okHttpResponse) throws IOException {
        this.httpStatusCode = okHttpResponse.code();
        fillHeadersFromOkHttpResponse(okHttpResponse);
        // Reads the whole body into memory, so the OkHttp body cannot be read again afterwards.
        this.body = okHttpResponse.body().bytes();
        this.message = okHttpResponse.message();
    }

    private void fillHeadersFromOkHttpResponse(okhttp3.Response okHttpResponse) {
        Headers okHeaders = okHttpResponse.headers();
        int headersCount = okHeaders.size();
        for (int i = 0; i < headersCount; i++) {
            headers.put(okHeaders.name(i), okHeaders.value(i));
        }
    }

    public String getBody() {
        // Decodes only once; later calls return the cached string, and a null body gives "".
        if (tempStringBody == null) {
            if (body == null) {
                tempStringBody = "";
            } else {
                tempStringBody = new String(body);
            }
        }
        return tempStringBody;
    }

    public byte[] getBodyAsByteArray() {
        return body;
    }

    public JsonElement getBodyAsJsonElement() {
        // Parses again on each call, since only the string form is cached.
        return jsonParser.parse(getBody());
    }

    public String getHeader(final String headerName) {
        return this.headers.get(headerName);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public String getMessage() {
        return message;
    }
}
