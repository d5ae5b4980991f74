/*
 * Stand-in for android-networking's ANRequest: a GET done by the OkHttpClient given to AndroidNetworking, its
 * answer handed to the listener on the main thread as a JSON object, or as an ANError when the request fails,
 * the status is not 2xx or the body is not a JSON object.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private final OkHttpClient client;
    private final String url;

    ANRequest(OkHttpClient client, String url) {
        this.client = client;
        this.url = url;
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(new ANError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        fail(new ANError("HTTP " + response.code() + ": " + body));
                        return;
                    }
                    final JSONObject json = new JSONObject(body);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(json);
                        }
                    });
                } catch (Exception e) {
                    fail(new ANError(e));
                }
            }

            private void fail(final ANError error) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(error);
                    }
                });
            }
        });
    }

    public static class GetRequestBuilder {
        private final OkHttpClient client;
        private final String url;

        public GetRequestBuilder(OkHttpClient client, String url) {
            this.client = client;
            this.url = url;
        }

        /** Requests here are not queued, so the priority changes nothing. */
        public GetRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public ANRequest build() {
            return new ANRequest(client, url);
        }
    }
}
