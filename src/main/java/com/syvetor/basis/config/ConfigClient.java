/*
 * A process-wide singleton that caches several configuration strings in memory and backs each one
 * with an MMKV store. Setters ignore empty input, then update the field and persist it.
 * Synchronous getters fall back to the store whenever the field is empty. Async getters hand back
 * a cached value at once; otherwise they ask the config provider for a config request and read
 * through the synchronous getter when it answers, so the callback sees a value only if something
 * has stored one by then. setAppCommonInfo splits one JSON object into the app id config, the
 * ocean app id and the other config.
 */
package com.syvetor.basis.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.utils.Analytics;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public class ConfigClient {

    private static final String KEY_DEFAULT = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String KEY_OTHER_CONFIG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String KEY_CUSTOM_ARGS = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private static final String KEY_OUTER_CONFIG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private static final String KEY_APP_COMMON_INFO = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    private static final String KEY_OCEAN_APP_ID = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Opened once, when the singleton is built, and shared by every getter and setter below.
     */
    private final MMKV mmkv = KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

    private String otherConfig;
    private String customArgsCache;

    private String oceanAppId;

    private String outerConfigCache;

    private AppIdConfig appIdConfig;

    /**
     * Holder idiom: the instance is created lazily, and thread-safely, by class initialization on
     * the first getInstance call.
     */
    private static final class Holder {
        private static final ConfigClient instance = new ConfigClient();
    }

    public static ConfigClient getInstance() {
        return Holder.instance;
    }

    public void setOuterConfig(String config) {
        // Null or empty input is dropped, so a blank value never overwrites a stored one.
        if (!TextUtils.isEmpty(config)) {
            this.outerConfigCache = config;
            mmkv.encode(KEY_OUTER_CONFIG, config);
        }
    }

    public String getCustomArgs() {
        // An empty cache is re-read from the store on every call until a non-empty value exists,
        // so the result may still be null or empty.
        if (TextUtils.isEmpty(customArgsCache)) {
            customArgsCache = mmkv.decodeString(KEY_CUSTOM_ARGS);
        }
        return customArgsCache;
    }

    public String getOceanAppId() {
        if (TextUtils.isEmpty(oceanAppId)) {
            oceanAppId = mmkv.decodeString(KEY_OCEAN_APP_ID);
        }
        return oceanAppId;
    }

    /**
     * On the cached path the callback runs synchronously on the caller's thread. The Boolean
     * passed back by the provider is ignored, so even after a failed request the callback still
     * receives whatever is stored, possibly null.
     */
    public void getCustomArgsAsync(Callback<String> callback) {
        if (!TextUtils.isEmpty(customArgsCache)) {
            callback.onResult(customArgsCache);

        } else {
            ComponentManager.Companion.getInstance().getConfigProvider().requestConfig(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    callback.onResult(getCustomArgs());
                }
            });
        }
    }

    public void getOuterConfigAsync(Callback<String> callback) {
        if (!TextUtils.isEmpty(outerConfigCache)) {
            callback.onResult(outerConfigCache);
        } else {
            ComponentManager.Companion.getInstance().getConfigProvider().requestConfig(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    callback.onResult(getOuterConfig());
                }
            });
        }
    }

    public void setAppCommonInfo(JSONObject appCommonInfoJO) {
        // A null object is ignored completely.
        if (appCommonInfoJO != null) {
            try {
                String temp = appCommonInfoJO.toString();
                // The object is parsed before it is persisted, so an unparsable object leaves both
                // the field and the stored copy unchanged; the exception is swallowed.
                appIdConfig = JSON.parseObject(temp, AppIdConfig.class);
                mmkv.encode(KEY_APP_COMMON_INFO, temp);
            } catch (Exception e) {

            }

            // Runs even if parsing failed. optString returns an empty string for an absent key,
            // and the setters then ignore that.
            ConfigClient.getInstance().setOceanAppId(appCommonInfoJO.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
            String other = appCommonInfoJO.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            ConfigClient.getInstance().setOtherConfig(other);
        }
    }

    public void setCustomArgs(String customArgsMap) {
        if (!TextUtils.isEmpty(customArgsMap)) {
            this.customArgsCache = customArgsMap;
            // The raw string is cached and persisted before parsing, so it is kept even when it is
            // not a JSON object.
            mmkv.encode(KEY_CUSTOM_ARGS, customArgsMap);

            try {
                // The args are also registered as analytics super properties: the parsed object
                // plus two extra entries, one of which holds the raw string; a parse failure skips
                // only this registration.
                JSONObject extArgs = new JSONObject(customArgsMap);
                extArgs.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                extArgs.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), customArgsMap);
                Analytics.registerSuperProperties(extArgs);
            } catch (Exception e) {

            }
        }
    }

    public void setOtherConfig(String otherConfig) {
        if (!TextUtils.isEmpty(otherConfig)) {
            this.otherConfig = otherConfig;
            mmkv.encode(KEY_OTHER_CONFIG, otherConfig);
        }
    }

    public String getOtherConfig() {
        if (TextUtils.isEmpty(otherConfig)) {
            otherConfig = mmkv.decodeString(KEY_OTHER_CONFIG);
        }
        return otherConfig;
    }

    public void setOceanAppId(String oceanAppId) {
        if (!TextUtils.isEmpty(oceanAppId)) {
            this.oceanAppId = oceanAppId;
            mmkv.encode(KEY_OCEAN_APP_ID, oceanAppId);
        }
    }

    public AppIdConfig getAppIdConfig() {
        // Parses the stored JSON on first use; if nothing is stored or parsing fails, the field
        // stays null and the next call tries again.
        if (appIdConfig == null) {
            try {
                String temp = mmkv.decodeString(KEY_APP_COMMON_INFO);
                appIdConfig = JSON.parseObject(temp, AppIdConfig.class);
            } catch (Exception e) {

            }
        }
        return appIdConfig;
    }

    public String getOuterConfig() {
        // Uses the same lazy fallback to the store as the other getters.
        if (TextUtils.isEmpty(outerConfigCache)) {
            outerConfigCache = mmkv.decodeString(KEY_OUTER_CONFIG);
        }
        return outerConfigCache;
    }

    /**
     * Follows the same cached-or-request flow as getCustomArgsAsync.
     */
    public void getOtherConfigAsync(Callback<String> callback) {
        if (!TextUtils.isEmpty(otherConfig)) {
            callback.onResult(otherConfig);
        } else {
            ComponentManager.Companion.getInstance().getConfigProvider().requestConfig(new Callback<Boolean>() {
                @Override
                public void onResult(Boolean aBoolean) {
                    callback.onResult(getOtherConfig());
                }
            });
        }
    }
}
