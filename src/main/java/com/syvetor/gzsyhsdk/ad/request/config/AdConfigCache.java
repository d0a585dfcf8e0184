/*
 * Every lookup goes through getConfig. It answers from memory while the last successful server
 * fetch is under an hour old. Otherwise it queues the caller and starts a server request only if
 * none is already running. When that request ends, every queued callback gets the same result on a
 * worker thread: the freshly parsed config on success, or the copy read back from MMKV on a
 * network or parse failure, which may be null. Only a successful server parse refreshes the
 * in-memory config, the fetch time and the stored JSON, and it also empties the per-position memo.
 */
package com.syvetor.gzsyhsdk.ad.request.config;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.gzsyhsdk.ad.request.AdApi;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Caches the remote ad configuration for an hour, keeps a persisted copy in MMKV
 * as a fallback, and exposes by-position lookups.
 */
public class AdConfigCache {
    /**
     * One hour is 60 * 60 * 1000 = 3,600,000 ms, compared against differences of
     * SystemClock.elapsedRealtime.
     */
    private static final long CACHE_DURATION_MS = 60 * 60 * 1000L;
    private static final String CONFIG_FILE_NAME = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String CONFIG_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Set while a server request is in flight, so callers arriving meanwhile share that request
     * instead of starting their own.
     */
    private final AtomicBoolean fetching = new AtomicBoolean(false);
    private final MMKV kvStore;
    private final AdApi loader;
    private final List<Callback<AdConfigResponse>> pendingCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Memoizes matched positions by id and is cleared only when a new server config is accepted.
     * Until then a hit here is returned even if findPosition is passed a different config object,
     * such as the MMKV fallback.
     */
    private final ConcurrentHashMap<String, AdConfigResponse.AdPosConfig> positionCache = new ConcurrentHashMap<>();
    private AdConfigResponse cachedConfig;
    /**
     * A value of -1 means no successful fetch yet. Because it comes from elapsedRealtime,
     * wall-clock changes don't shift the one-hour window.
     */
    private long lastFetchTime = -1L;

    private static class SingletonHolder {
        private static final AdConfigCache INSTANCE = new AdConfigCache();
    }

    /**
     * Network errors are not reported to the caller; the persisted copy is delivered instead, so
     * the callback may receive null when nothing was stored.
     */
    private void onFetchError(Callback<AdConfigResponse> cmd, VolleyError error) {
        cmd.onResult(readCachedConfig());
    }

    /**
     * Returns the first entry whose posId equals pos and whose userGroup passes
     * PhoneIdHelper.isInGroup. Only matches are memoized, so a miss rescans the list on every
     * call.
     */
    private AdConfigResponse.AdPosConfig findPosition(String pos, AdConfigResponse cfg) {
        if (positionCache.containsKey(pos)) {
            AdConfigResponse.AdPosConfig item = positionCache.get(pos);
            if (item != null)
                return item;
        }

        if (cfg != null && cfg.adConfigs != null) {
            for (AdConfigResponse.AdPosConfig item : cfg.adConfigs) {
                if (pos.equals(item.posId) && PhoneIdHelper.isInGroup(item.userGroup)) {
                    positionCache.put(pos, item);
                    return item;
                }

            }
        }
        return null;
    }

    /**
     * Parse failures are swallowed and yield null, and so does an absent stored value. A config
     * loaded here is never copied into cachedConfig, so the next call fetches again.
     */
    private AdConfigResponse readCachedConfig() {
        String configValue = kvStore.decodeString(CONFIG_KEY, null);
        AdConfigResponse config = null;
        try {
            config = JSON.parseObject(configValue, AdConfigResponse.class);
        } catch (Exception ex) {
        }
        return config;
    }

    /**
     * The caller is queued before the flag check, so a caller arriving mid-fetch is served by the
     * request already in flight. A null callback, as from prefetch, only triggers the fetch.
     */
    private void fetchConfig(Callback<AdConfigResponse> cmd) {
        if (cmd != null) {
            pendingCallbacks.add(cmd);
        }
        if (fetching.compareAndSet(false, true)) {
            loadConfigFromServer(new Callback<AdConfigResponse>() {
                private void deliverConfig(AdConfigResponse cfg) {
                    // Cleared before notifying, so a caller queued after this point starts its own
                    // request.
                    fetching.set(false);
                    ThreadHelper.postOnWorker(() -> notifyPendingCallbacks(cfg), true);
                }

                private void notifyPendingCallbacks(AdConfigResponse finalConfig) {
                    // 只移除已通知的回调，通知期间新加入的回调留待其请求
                    for (Callback<AdConfigResponse> callback : pendingCallbacks) {
                        pendingCallbacks.remove(callback);
                        ThreadHelper.postOnWorker(() -> callback.onResult(finalConfig), true);
                    }
                }

                @Override
                public void onResult(AdConfigResponse aConfigBean) {
                    ThreadHelper.postOnWorker(() -> deliverConfig(aConfigBean), true);
                }
            });
        }
    }

    private void loadConfigFromServer(Callback<AdConfigResponse> commonRunnable) {
        loader.requestConfig(response -> onServerConfig(commonRunnable, response), error -> onFetchError(commonRunnable, error));
    }

    /**
     * Only a non-null parse of the response field is accepted. The raw string is then persisted
     * for later fallback, the position memo is dropped because it belongs to the old config, and a
     * new one-hour window starts. Any other outcome, including an exception, delivers the MMKV
     * copy.
     */
    private void onServerConfig(Callback<AdConfigResponse> cmd, JSONObject response) {

        try {
            String config = response.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            AdConfigResponse olddata = JSON.parseObject(config, AdConfigResponse.class);
            if (olddata != null) {
                kvStore.encode(CONFIG_KEY, config);
                positionCache.clear();
                cachedConfig = olddata;
                lastFetchTime = SystemClock.elapsedRealtime();
                cmd.onResult(olddata);
                return;
            }
        } catch (Exception ex) {
        }
        cmd.onResult(readCachedConfig());
    }

    public static AdConfigCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * An instance built here keeps its own memory cache, memo and fetch flag, separate from the
     * getInstance singleton.
     */
    public AdConfigCache() {
        this.kvStore = KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        this.loader = AdApi.getInstance();
    }

    /**
     * A fresh hit calls back synchronously on the caller's thread. Otherwise the fetch is posted
     * to a worker, and the callback later runs on a worker thread.
     */
    private void getConfig(Callback<AdConfigResponse> configCommonRunnable) {
        if (lastFetchTime != -1L && SystemClock.elapsedRealtime() - lastFetchTime < CACHE_DURATION_MS && cachedConfig != null) {
            if (configCommonRunnable != null) {
                configCommonRunnable.onResult(cachedConfig);
            }
            return;
        }
        ThreadHelper.postOnWorker(() -> fetchConfig(configCommonRunnable), false);
    }

    public void prefetch() {
        getConfig(null);
    }

    public void getPosition(String position, Callback<AdConfigResponse.AdPosConfig> callback) {
        if (position == null) {
            callback.onResult(null);
            return;
        }
        // If the config is fresh but has no match for this position and user group, getConfig
        // below hands back that same config without refetching, so the callback receives null from
        // a worker thread.
        if (lastFetchTime != -1L && SystemClock.elapsedRealtime() - lastFetchTime < CACHE_DURATION_MS && cachedConfig != null) {
            AdConfigResponse.AdPosConfig cached = findPosition(position, cachedConfig);
            if (cached != null) {
                callback.onResult(cached);
                return;
            }
        }
        getConfig(new Callback<AdConfigResponse>() {
            private void findAndDeliver(String s, AdConfigResponse configBean, Callback<AdConfigResponse.AdPosConfig> finalCallback) {
                AdConfigResponse.AdPosConfig matched = findPosition(s, configBean);
                finalCallback.onResult(matched);
            }

            @Override
            public void onResult(AdConfigResponse value) {
                ThreadHelper.postOnWorker(() -> findAndDeliver(position, value, callback), true);
            }
        });
    }
}
