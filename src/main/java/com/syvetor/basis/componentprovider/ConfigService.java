/*
 * Fetches the app config by posting an empty JSON object to a URL built by NetCrypto, in two
 * forms. The Callback form stores the reply's outer config, custom args and common info in
 * ConfigClient and reports a boolean. The ConfigCallback form maps the whole reply onto
 * MainConfig, stores it in AppStatus and hands it on. The getters parse the stored outer config on
 * every call.
 */
package com.syvetor.basis.componentprovider;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.main.config.MainConfig;
import com.syvetor.basis.componentprovider.main.listener.ConfigCallback;
import com.syvetor.basis.config.ConfigClient;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.net.api.ApiClient;
import com.syvetor.basis.utils.AppStatus;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

/**
 * The app's config from its server: each request hands the reply's parts to {@link ConfigClient}, which keeps them.
 */
public class ConfigService {
    static final String KEY_OUTER_CONFIG = "outerConfig";
    static final String KEY_CUSTOM_ARGS = "customArgs";
    static final String KEY_APP_COMMON_INFO = "appCommonInfo";
    static final String KEY_SPLASH_CLOSED = "splashClosed";
    static final String KEY_DEFAULT_SPLASH_KEY = "defaultSplashKey";
    static final String KEY_DEFAULT_SPLASH_DH_KEY = "defaultSplashDHKey";

    /**
     * A null callback is allowed, since refreshConfig passes one; the reply is then stored and no
     * one is told.
     */
    public void requestConfig(Callback<Boolean> callback) {
        String url = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), LogSwitch.isDebug());
        try {
            ApiClient.getInstance().postJson(url, "{}", response -> {
                ConfigClient client = ConfigClient.getInstance();
                // Each part is set unconditionally; a missing key gives optString's default or
                // optJSONObject's null.
                client.setOuterConfig(response.optString(KEY_OUTER_CONFIG));
                client.setCustomArgs(response.optString(KEY_CUSTOM_ARGS));
                client.setAppCommonInfo(response.optJSONObject(KEY_APP_COMMON_INFO));
                if (callback != null) {
                    callback.onResult(true);
                }
            }, error -> {
                if (callback != null) {
                    callback.onResult(false);
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Unlike the other form, this callback must be non-null. Errors pass on the exception's
     * message, which may be null.
     */
    public void requestConfig(ConfigCallback callback) {
        String url = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), LogSwitch.isDebug());
        try {
            ApiClient.getInstance().postJson(url, "{}", response -> {
                // The reply is turned back into text so fastjson can bind it to MainConfig.
                MainConfig config = JSON.parseObject(response.toString(), MainConfig.class);
                AppStatus.getInstance().setMainConfig(config);
                callback.onConfigLoaded(config);
            }, error -> callback.onConfigError(error.getMessage()));
        } catch (Exception e) {
            callback.onConfigError(e.getMessage());
        }
    }

    public void refreshConfig() {
        // The cast selects the Callback overload; a bare null would be ambiguous between the two
        // forms.
        requestConfig((Callback<Boolean>) null);
    }

    /**
     * Null or malformed text yields a new empty object, so callers never receive null or an
     * exception from here.
     */
    static JSONObject parse(String config) {
        try {
            return new JSONObject(config);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private JSONObject outerConfig() {
        return parse(ConfigClient.getInstance().getOuterConfig());
    }

    public boolean isSplashClosed() {
        return outerConfig().optBoolean(KEY_SPLASH_CLOSED);
    }

    /**
     * The explicit default makes an absent key read as null rather than an empty string.
     */
    public String getDefaultSplashKey() {
        return outerConfig().optString(KEY_DEFAULT_SPLASH_KEY, null);
    }

    public String getDefaultSplashDHKey() {
        return outerConfig().optString(KEY_DEFAULT_SPLASH_DH_KEY, null);
    }
}
