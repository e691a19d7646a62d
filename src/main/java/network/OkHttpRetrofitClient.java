/*
 * Adapts Retrofit 1's Client interface to an OkHttp 3 client. execute turns each Retrofit request
 * into an OkHttp request, runs it on the calling thread and turns the OkHttp response back into a
 * Retrofit Response. Bodies are wrapped, not buffered: the TypedOutput writes straight into
 * OkHttp's sink, and the returned TypedInput reads from the open OkHttp response stream, which
 * stays open until the caller reads or closes it.
 */
package network;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpMethod;
import okio.BufferedSink;

import retrofit.client.Client;
import retrofit.client.Header;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit 1 client that sends its calls through an OkHttp 3 client, so Retrofit services get the
 * same connection settings as the rest of the app.
 */
public class OkHttpRetrofitClient implements Client {

    /**
     * Only newCall is ever used on it, so it is kept as the narrower Call.Factory type.
     */
    private final Call.Factory client;

    public OkHttpRetrofitClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response execute(Request request) throws IOException {
        // Connection failures surface as IOException to Retrofit, while HTTP error statuses come
        // back as an ordinary Response carrying their code.
        return parseResponse(client.newCall(createRequest(request)).execute());
    }

    static okhttp3.Request createRequest(Request request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .url(request.getUrl())
                .method(request.getMethod(), createRequestBody(request.getMethod(), request.getBody()));

        for (Header header : request.getHeaders()) {
            // OkHttp's builder rejects null header values, so a missing value is sent as an empty
            // string; addHeader appends, so repeated names are all kept.
            builder.addHeader(header.getName(), header.getValue() == null ? "" : header.getValue());
        }
        return builder.build();
    }

    private static RequestBody createRequestBody(String method, final TypedOutput body) {
        if (body == null) {
            // OkHttp refuses a POST or PUT without a body, so those get an empty one.
            return HttpMethod.requiresRequestBody(method) ? RequestBody.create(null, new byte[0]) : null;
        }
        // MediaType.parse yields null for a mime type it cannot parse, and the body is then sent
        // with no content type.
        final MediaType mediaType = MediaType.parse(body.mimeType());
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // TypedOutput reports -1 for an unknown length, which OkHttp also reads as unknown
                // and streams the body without a fixed length.
                return body.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                body.writeTo(sink.outputStream());
            }
        };
    }

    static Response parseResponse(okhttp3.Response response) {
        List<Header> headers = new ArrayList<>();
        Headers okHeaders = response.headers();
        for (int i = 0; i < okHeaders.size(); i++) {
            headers.add(new Header(okHeaders.name(i), okHeaders.value(i)));
        }
        // The URL comes from the response's own request, so after OkHttp follows a redirect it is
        // the final URL, not the one Retrofit asked for.
        return new Response(response.request().url().toString(), response.code(), response.message(),
                headers, createResponseBody(response.body()));
    }

    private static TypedInput createResponseBody(final ResponseBody body) {
        // A zero-length body is closed here and reported as null so its connection is released; a
        // body of unknown length (-1) is kept and wrapped.
        if (body == null || body.contentLength() == 0) {
            if (body != null) {
                body.close();
            }
            return null;
        }
        return new TypedInput() {
            @Override
            public String mimeType() {
                MediaType mediaType = body.contentType();
                return mediaType == null ? null : mediaType.toString();
            }

            @Override
            public long length() {
                return body.contentLength();
            }

            @Override
            public InputStream in() {
                return body.byteStream();
            }
        };
    }
}
