/*
 * Fetches the list of mapping keys over HTTPS and exposes it as a Flowable. Each subscription
 * enqueues one GET call on a client that is built when getMappingKeys runs. The callback parses
 * the JSON body into MappingKey objects with Gson and emits the list. Network failures,
 * unsuccessful statuses and parse errors reach the subscriber as errors.
 */
package com.wellavel.ehub.login.mapping;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellavel.ehub.entity.MappingKey;
import com.wellavel.ehub.service.OkHttpClientFactory;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MappingKeyService {

    private static final String MAPPING_URL = "https://keys.example/api/mapping";
    private OkHttpClientFactory clientFactory;

    @Inject
    public MappingKeyService(OkHttpClientFactory clientFactory) {
        this.clientFactory = clientFactory;
    }

    public Flowable<List<MappingKey>> getMappingKeys() {


        OkHttpClient client = clientFactory.getNewOkHttpsClient();

        Request request = new Request.Builder()
                .url(MAPPING_URL)
                .get()
                .build();

        // LATEST backpressure keeps only the newest list if the subscriber has not yet requested
        // an item.
        return Flowable.create(emitter -> {

            client.newCall(request).enqueue(new Callback() {

                @Override
                public void onFailure(Call call, IOException exception) {
                    emitter.onError(exception);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // A response outside the 2xx range is closed and reported as an IOException
                    // carrying its status code. For example, a 404 gives "Unexpected HTTP status
                    // 404".
                    if (!response.isSuccessful()) {
                        response.close();
                        emitter.onError(new IOException("Unexpected HTTP status " + response.code()));
                        return;
                    }
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<MappingKey>>() {
                    }.getType();
                    List<MappingKey> list;
                    // Both reading the body and Gson parsing can throw. Catching here sends these
                    // failures to onError instead of letting them escape the OkHttp callback.
                    try {
                        list = gson.fromJson(response.body().string(), type);
                    } catch (RuntimeException | IOException e) {
                        emitter.onError(e);
                        return;
                    }

                    emitter.onNext(list);
                }
            });

        }, BackpressureStrategy.LATEST);
    }
}
