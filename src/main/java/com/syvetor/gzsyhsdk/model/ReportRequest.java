/*
 * Posts an encrypted device report and offers two entry points around it. reportIfAgreed first
 * asks the SYH service whether the user agreed and does nothing otherwise. With the cached remote
 * switch on, it answers at once with a local result and fires a request whose outcome is dropped;
 * otherwise the server reply, sorted by parseResponse, reaches the caller. collectThenRun waits on
 * a CachedThreadExecutor thread for SdkInitializer to supply the cached extra value, or for the
 * CacheStore timeout, and then runs the caller's action.
 */
package com.syvetor.gzsyhsdk.model;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.net.BaseNetModel;
import com.syvetor.basis.net.HttpClient;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.executor.CachedThreadExecutor;
import com.syvetor.gzsyhsdk.cache.CacheStore;
import com.syvetor.gzsyhsdk.cache.SdkInitializer;
import com.syvetor.gzsyhsdk.config2.RemoteConfig;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends BaseNetModel {
    /**
     * Loaded once in the constructor from prefs, 0 when nothing is stored.
     */
    private long lastReportTime;
    /**
     * Field initializers run after super() and before the constructor body, so prefs is ready when
     * the constructor reads from it.
     */
    private final MMKV prefs = KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[0], new byte[0]));

    protected ReportRequest() {
        super(AppHelper.getApplication());
        this.lastReportTime = this.prefs.getLong(StringDecryptor.decrypt(new byte[0], new byte[0]), 0L);
    }

    /**
     * Wraps sendReport and sorts the server JSON three ways. If the data object's flag is true,
     * the reply is reported as an error. If the flag is false or absent, the data object goes to
     * the listener. Anything else is an error. Both listeners are null-checked, which lets
     * reportIfAgreed call this with (null, null) just to send the request.
     */
    private void parseResponse(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        sendReport(response -> {
            if (response.has(StringDecryptor.decrypt(new byte[0], new byte[0]))) {
                JSONObject data = response.optJSONObject(StringDecryptor.decrypt(new byte[0], new byte[0]));
                if (data != null) {
                    // optBoolean defaults to false, so a missing flag counts as success.
                    if (data.optBoolean(StringDecryptor.decrypt(new byte[0], new byte[0]), false)) {
                        if (errorListener != null) {
                            errorListener.onErrorResponse(new VolleyError(StringDecryptor.decrypt(new byte[0], new byte[0])));
                        }
                        return;
                    }
                    StringDecryptor.decrypt(new byte[0], new byte[0]);
                    String logText = StringDecryptor.decrypt(new byte[0], new byte[0]) + response;
                    if (listener != null) {
                        listener.onResponse(data);
                    }
                    return;
                }
            }
            // Reached when the key is missing or its value is not a JSON object, since
            // optJSONObject then returns null.
            if (errorListener != null) {
                errorListener.onErrorResponse(new VolleyError(StringDecryptor.decrypt(new byte[0], new byte[0])));
            }
        }, errorListener);
    }

    @Override // com.syvetor.basis.net.BaseNetModel
    protected String getPath() {
        return StringDecryptor.decrypt(new byte[0], new byte[0]);
    }

    /**
     * The debug switch picks both the base URL and the encryption mode. The returned okhttp Call
     * lets the caller cancel the request.
     */
    public Call sendReport(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = NetCrypto.buildUrl(NetCrypto.getBaseUrl(LogSwitch.isDebug()), StringDecryptor.decrypt(new byte[0], new byte[0]), getUrl(), LogSwitch.isDebug());
        JSONObject params = NetCrypto.buildParams(AppHelper.getApplication());
        try {
            // If the put fails, the request is still sent, just without the device id.
            params.put(StringDecryptor.decrypt(new byte[0], new byte[0]), GZSyhManager.Companion.getInstance().fetchDeviceId());
        } catch (JSONException e) {
        }
        String postParams = NetCrypto.encrypt(params, LogSwitch.isDebug());
        return HttpClient.post(url, postParams, listener, errorListener);
    }

    // With the cached switch set, answers at once with a local result and refreshes in the background.
    public void reportIfAgreed(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        ComponentManager.Companion.getInstance().getSyhService().checkAgreed(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean value) {
                // Null and false both stop here, and neither of the caller's listeners is ever
                // invoked.
                if (!Boolean.TRUE.equals(value)) {
                    return;
                }
                // A null cached switch is treated as off.
                Boolean cachedSwitch = RemoteConfig.loadEnabled();
                if (cachedSwitch != null && cachedSwitch) {
                    StringDecryptor.decrypt(new byte[0], new byte[0]);
                    StringDecryptor.decrypt(new byte[0], new byte[0]);
                    try {
                        JSONObject result = new JSONObject();
                        result.put(StringDecryptor.decrypt(new byte[0], new byte[0]),
                                StringDecryptor.decrypt(new byte[0], new byte[0]));
                        result.put(StringDecryptor.decrypt(new byte[0], new byte[0]),
                                StringDecryptor.decrypt(new byte[0], new byte[0]));
                        StringDecryptor.decrypt(new byte[0], new byte[0]);
                        StringDecryptor.decrypt(new byte[0], new byte[0]);
                        // The local result is delivered first; the request started next uses null
                        // listeners, so its reply only passes through parseResponse and reaches no
                        // caller.
                        listener.onResponse(result);
                        ReportRequest.this.parseResponse(null, null);
                    } catch (Exception e) {
                        // Also reached if listener.onResponse throws, in which case the same
                        // listener then gets the network result as well.
                        ReportRequest.this.parseResponse(listener, errorListener);
                    }
                } else {
                    StringDecryptor.decrypt(new byte[0], new byte[0]);
                    StringDecryptor.decrypt(new byte[0], new byte[0]);
                    ReportRequest.this.parseResponse(listener, errorListener);
                }
            }
        });
    }

    // Waits up to the configured timeout for the cached extra value, then runs the given action.
    public void collectThenRun(Runnable runnable) {
        // extraJson is shared between the init callback and the waiting thread; the latch starts
        // at 1 and is released once by the callback's finally block.
        final JSONObject extraJson = new JSONObject();
        final CountDownLatch extraLatch = new CountDownLatch(1);
        // True only when a non-empty cached value was read.
        final AtomicBoolean extraObtained = new AtomicBoolean(false);
        // Wraps the caller's runnable. Every exit of the waiting thread below runs it exactly
        // once, on the executor thread and not the caller's.
        final Runnable finalAction = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                StringDecryptor.decrypt(new byte[0], new byte[0]);
                String dataToSend = StringDecryptor.decrypt(new byte[0], new byte[0]) + extraJson.toString();
                runnable.run();
            }
        };
        SdkInitializer.getInstance().runWhenReady(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String cachedExtra = GZSyhManager.Companion.getInstance().getCachedExtra();
                try {
                    if (!TextUtils.isEmpty(cachedExtra)) {
                        extraJson.put(StringDecryptor.decrypt(new byte[0], new byte[0]), cachedExtra);
                    }
                } catch (Exception e) {
                } finally {
                    // The finally block releases the latch even if the put throws, so the waiter
                    // is not held until the timeout in that case.
                    extraObtained.set(!TextUtils.isEmpty(cachedExtra));
                    extraLatch.countDown();
                }
            }
        });
        CachedThreadExecutor.getInstance().execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                String emptyValue = "";
                // If the configured value is 3000, the wait lasts at most 3 seconds; a value of
                // zero or less makes await return at once unless the latch is already released.
                long timeoutMs = CacheStore.getTimeout();
                boolean signalReceived;
                StringBuilder builder;
                String suffix;
                try {
                    // True if the init callback counted down before the timeout, false if the wait
                    // ran out.
                    signalReceived = extraLatch.await(timeoutMs, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    if (LogSwitch.isDebug()) {
                        String reason = !extraJson.has(StringDecryptor.decrypt(new byte[0], new byte[0]))
                                ? StringDecryptor.decrypt(new byte[0], new byte[0]) : emptyValue;
                        StringDecryptor.decrypt(new byte[0], new byte[0]);
                        builder = new StringBuilder();
                        builder.append(StringDecryptor.decrypt(new byte[0], new byte[0]));
                        builder.append(reason);
                        builder.append(StringDecryptor.decrypt(new byte[0], new byte[0]));
                        builder.append(timeoutMs);
                        suffix = StringDecryptor.decrypt(new byte[0], new byte[0]);
                        builder.append(suffix).toString();
                        finalAction.run();
                        return;
                    }
                    finalAction.run();
                    return;
                } catch (Throwable e) {
                    if (LogSwitch.isDebug()) {
                        String reason = !extraJson.has(StringDecryptor.decrypt(new byte[0], new byte[0]))
                                ? StringDecryptor.decrypt(new byte[0], new byte[0]) : emptyValue;
                        StringDecryptor.decrypt(new byte[0], new byte[0]);
                        String message = StringDecryptor.decrypt(new byte[0], new byte[0]) + reason
                                + StringDecryptor.decrypt(new byte[0], new byte[0]) + timeoutMs
                                + StringDecryptor.decrypt(new byte[0], new byte[0]);
                    }
                    finalAction.run();
                    throw e;
                }
                // Outside debug mode, the signal and timeout outcomes are treated alike; the
                // branches below differ only in debug mode.
                if (!LogSwitch.isDebug()) {
                    finalAction.run();
                    return;
                }
                if (signalReceived) {
                    StringDecryptor.decrypt(new byte[0], new byte[0]);
                    StringDecryptor.decrypt(new byte[0], new byte[0]);
                    finalAction.run();
                    return;
                }
                // Timeout in debug mode: the reason reflects whether extraJson holds the key yet,
                // and the action runs with whatever extraJson contains.
                String reason = !extraJson.has(StringDecryptor.decrypt(new byte[0], new byte[0]))
                        ? StringDecryptor.decrypt(new byte[0], new byte[0]) : emptyValue;
                StringDecryptor.decrypt(new byte[0], new byte[0]);
                builder = new StringBuilder();
                builder.append(StringDecryptor.decrypt(new byte[0], new byte[0]));
                builder.append(reason);
                builder.append(StringDecryptor.decrypt(new byte[0], new byte[0]));
                builder.append(timeoutMs);
                suffix = StringDecryptor.decrypt(new byte[0], new byte[0]);
                builder.append(suffix).toString();
                // The action runs even after a timeout, so the caller's work is delayed by at most
                // the timeout and never skipped.
                finalAction.run();
            }
        });
    }
}
