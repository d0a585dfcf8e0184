/*
 * Builds the pieces of a server call: the base address, the full URL, the common device parameters
 * and the body text. getBaseUrl prefers the remote config value for KEY_HOST, then the system
 * property of the same name, then a built-in hidden host picked by the debug flag. buildUrl joins
 * that host with a prefix and a path. buildParams collects device and app fields that callers
 * extend before encrypt turns them into the body text.
 */
package com.syvetor.basis.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.AppInstaller;
import com.syvetor.basis.utils.DeviceUtils;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.vipgift.StringDecryptor;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app server's address, the common request parameters and the request body.
 * The address is taken from the debug store or a system property (key {@link #KEY_HOST}), else the built-in host.
 */
public class NetCrypto {

    public static final String KEY_HOST = "server_host";
    public static final String KEY_AD_SERVER = "ad_server";
    public static final String KEY_NEW_LOGIN = "new_login";

    public static String getBaseUrl(boolean debug) {
        // The system property is only the default handed to RemoteConfig, so a remote value wins
        // whenever it is present.
        String host = RemoteConfig.getInstance().getString(KEY_HOST, System.getProperty(KEY_HOST, ""));
        // Both null and empty count as unset.
        if (TextUtils.isEmpty(host)) {
            host = debug ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        return host;
    }

    public static String buildUrl(String prefix, String path, boolean debug) {
        return buildUrl(getBaseUrl(debug), prefix, path, debug);
    }

    public static String buildUrl(String host, String prefix, String path, boolean debug) {
        // Joins by plain concatenation with no slash added, so each part must carry its own
        // separators; for example "h", "/a" and "/b" give "h/a/b".
        return host + prefix + path;
    }

    public static JSONObject buildParams(Context context) {
        JSONObject params = new JSONObject();
        // Any JSONException is swallowed, and the fields put before it are still returned.
        try {
            params.put("deviceId", getDeviceId(context));
            params.put("packageName", context.getPackageName());
            params.put("versionName", AppInstaller.getVersionName(context, context.getPackageName()));
            params.put("brand", DeviceUtils.getBrand());
            params.put("manufacturer", DeviceUtils.getManufacturer());
            params.put("model", Build.MODEL);
            params.put("osVersion", Build.VERSION.SDK_INT);
            // The timestamp is taken when the params are built, not when the request is sent.
            params.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
        }
        return params;
    }

    /**
     * The request body: the parameters as JSON text (the server's replies are read as plain UTF-8 JSON as well).
     */
    public static String encrypt(JSONObject params, boolean debug) {
        // Returns the JSON text itself, and the result is the same for either debug flag.
        return params.toString();
    }

    public static String encode(String value) {
        // NO_WRAP keeps the output on one line with no trailing newline, so it fits in a header or
        // a query value.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getDeviceId(Context context) {
        return AppHelper.getCachedId();
    }

    public static String getAdServer() {
        return RemoteConfig.getInstance().getString(KEY_AD_SERVER, "");
    }

    public static boolean useNewLogin() {
        // Any value other than "true" (case ignored), including a missing key, reads as false.
        return Boolean.parseBoolean(RemoteConfig.getInstance().getString(KEY_NEW_LOGIN, "false"));
    }

    public static String getSystemUserAgent(Context context) {
        // Reads the http.agent system property, falling back to an empty string.
        return System.getProperty("http.agent", "");
    }
}
