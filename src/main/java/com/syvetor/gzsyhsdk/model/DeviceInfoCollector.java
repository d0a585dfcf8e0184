/*
 * Gathers device environment facts into one JSONObject and hands it to the listener on the calling
 * thread, so callers get the result through the same Volley callback pair as a network request. It
 * covers the user agent, the system property string, the first install time, the development
 * settings, ADB and VPN state, and root state when ShowChecker.ShowRule.allowsLevelThree() is
 * false. An exception during collection goes to the error listener as a VolleyError.
 */
package com.syvetor.gzsyhsdk.model;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.gzsyhsdk.check.ShowChecker;
import com.syvetor.gzsyhsdk.util.DeviceInfo;
import com.syvetor.vipgift.StringDecryptor;

import java.net.URLEncoder;

import org.json.JSONObject;

public class DeviceInfoCollector {
    public void collectInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        try {
            JSONObject healthInfo = new JSONObject();
            String ua = DeviceInfo.getUserAgent();
            String sysProps = DeviceInfo.getSystemProperty();
            // An empty or null user agent is left out of the object rather than stored as an empty
            // value; the one-argument URLEncoder.encode uses the platform default charset.
            if (!TextUtils.isEmpty(ua)) {
                healthInfo.put(StringDecryptor.decrypt(new byte[0], new byte[0]), URLEncoder.encode(ua));
            }
            if (!TextUtils.isEmpty(sysProps)) {
                healthInfo.put(StringDecryptor.decrypt(new byte[0], new byte[0]), URLEncoder.encode(sysProps));
            }
            // Stored as a raw millisecond long, unencoded, unlike the two strings above.
            long installMs = DeviceInfo.getFirstInstallTime(AppHelper.getApplication());
            healthInfo.put(StringDecryptor.decrypt(new byte[0], new byte[0]), installMs);
            healthInfo.put(StringDecryptor.decrypt(new byte[0], new byte[0]), DeviceInfo.isDevelopmentSettingsEnabled(AppHelper.getApplication()));
            healthInfo.put(StringDecryptor.decrypt(new byte[0], new byte[0]), DeviceInfo.isAdbEnabled(AppHelper.getApplication()));
            healthInfo.put(StringDecryptor.decrypt(new byte[0], new byte[0]), DeviceInfo.isVpnActive());
            // Root state is added only when level three is not allowed, so the key can be absent.
            if (!ShowChecker.ShowRule.allowsLevelThree()) {
                healthInfo.put(StringDecryptor.decrypt(new byte[0], new byte[0]), DeviceInfo.isRooted());
            }
            ShowChecker.ShowRule.allowsLevelOne();
            StringDecryptor.decrypt(new byte[0], new byte[0]);
            String infoStr = StringDecryptor.decrypt(new byte[0], new byte[0]) + healthInfo.toString();
            // The listener receives the JSONObject itself, not the string built just above.
            listener.onResponse(healthInfo);
        } catch (Exception e) {
            // An exception thrown from listener.onResponse is also caught here, so the error
            // listener can run after the listener already has.
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }
}
