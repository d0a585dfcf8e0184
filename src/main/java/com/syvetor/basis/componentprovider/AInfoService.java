/*
 * Reads flags and keys from the other config that ConfigClient stores. It parses the config anew
 * on each call, so every read sees the latest stored value.
 */
package com.syvetor.basis.componentprovider;

import com.syvetor.basis.config.ConfigClient;

import org.json.JSONObject;

/**
 * The ad settings the server sends in the other config, which {@link ConfigClient} keeps.
 */
public class AInfoService {
    static final String KEY_TOP_REPORT = "topReport";
    static final String KEY_SPLASH_DISABLED = "splashDisabled";
    static final String KEY_SPLASH_KEY = "splashKey";
    static final String KEY_SPLASH_DH_KEY = "splashDHKey";

    /**
     * A missing or malformed config parses to an empty object, so the booleans read false and the
     * keys read null.
     */
    private JSONObject info() {
        return ConfigService.parse(ConfigClient.getInstance().getOtherConfig());
    }

    public boolean isTopReportEnabled() {
        return info().optBoolean(KEY_TOP_REPORT);
    }

    public boolean isSplashDisabled() {
        return info().optBoolean(KEY_SPLASH_DISABLED);
    }

    public String getSplashKey() {
        return info().optString(KEY_SPLASH_KEY, null);
    }

    public String getSplashDHKey() {
        return info().optString(KEY_SPLASH_DH_KEY, null);
    }
}
