/*
 * Sends events to the Analytics helper. It reports active time by posting the caller's extra
 * fields, plus the new-user flag and the duration, as JSON. initTrack starts the analytics SDK
 * with the application.
 */
package com.syvetor.basis.componentprovider;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.net.api.ApiClient;
import com.syvetor.basis.utils.Analytics;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

import java.util.Map;

/**
 * Statistics: events go to the analytics SDK, the usage time to the app's server.
 */
public class StatisticsProvider {
    static final String KEY_NEW_USER = "newUser";
    static final String KEY_DURATION = "duration";

    public void trackEvent(String eventId, JSONObject properties) {
        Analytics.trackEvent(eventId, properties);
    }

    public void initTrack() {
        Analytics.initSensors(AppHelper.getApplication());
    }

    public void reportActiveTime(boolean newUser, int duration, Map<String, String> extra,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        String url = NetCrypto.buildUrl(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}), LogSwitch.isDebug());
        try {
            // Built from the extra map, so an extra key equal to newUser or duration is
            // overwritten by the values put next.
            JSONObject params = new JSONObject(extra);
            params.put(KEY_NEW_USER, newUser);
            params.put(KEY_DURATION, duration);
            ApiClient.getInstance().postJson(url, params.toString(), listener, errorListener);
        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }
    }
}
