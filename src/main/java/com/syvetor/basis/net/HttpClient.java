/*
 * Sends a JSON POST through one shared OkHttp client and hands the result to Volley-style
 * listeners. post parses the URL, queues the call on OkHttp's threads and returns the Call so the
 * caller can cancel it. Every outcome, success or failure, is posted to the main looper, so
 * listeners run on the UI thread. A bad URL, a network failure, a non-2xx reply and an unparsable
 * body each end in exactly one error callback.
 */
package com.syvetor.basis.net;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Posts a JSON body with OkHttp and hands the JSON reply (or the error) to Volley-style listeners on the main thread.
 */
public class HttpClient {

    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    /**
     * Shared by all calls so connections are pooled; a connect or read that takes longer than 10
     * seconds ends in onFailure.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Call post(String url, String body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // As with Volley, a request that can't be sent (no server address set) ends in the error listener.
            deliverError(errorListener, new VolleyError("Bad URL " + url));
            // Returns null here, so callers that keep the Call to cancel it must check for null.
            return null;
        }
        Request request = new Request.Builder().url(httpUrl).post(RequestBody.create(body, JSON_TYPE)).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(errorListener, new NoConnectionError(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // Reads the whole body before checking the status so that a failed reply's text
                // can become the error detail.
                byte[] data = response.body().bytes();
                if (!response.isSuccessful()) {
                    // Example: a 500 reply with body "oops" gives an error whose detail is "oops",
                    // whose status is 500 and whose message is the HTTP reason phrase.
                    CommonServerError error = new CommonServerError(new String(data, StandardCharsets.UTF_8));
                    error.setStatus(response.code());
                    error.setMessage(response.message());
                    deliverError(errorListener, error);
                    return;
                }
                JSONObject json;
                try {
                    // Only a JSON object passes; a JSON array or an empty body throws and ends as
                    // a ParseError.
                    json = new JSONObject(new String(data, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    deliverError(errorListener, new ParseError(e));
                    return;
                }
                // The JSONObject is built on the OkHttp thread, and only the listener call moves
                // to the main thread.
                mainHandler.post(() -> {
                    if (listener != null) {
                        listener.onResponse(json);
                    }
                });
            }
        });
        return call;
    }

    private static void deliverError(Response.ErrorListener errorListener, VolleyError error) {
        mainHandler.post(() -> {
            // Null listeners are allowed, and the result is then dropped.
            if (errorListener != null) {
                errorListener.onErrorResponse(error);
            }
        });
    }
}
