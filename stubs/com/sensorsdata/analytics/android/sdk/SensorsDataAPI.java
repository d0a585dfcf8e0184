// Stand-in for the Sensors Analytics SDK: a plain analytics SDK that keeps the identity and super properties it is
// given and, once started, writes each tracked event and profile to the log instead of sending it.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class SensorsDataAPI {
    private static final String TAG = "SensorsDataAPI";
    private static SensorsDataAPI instance = new SensorsDataAPI(null);

    private final SAConfigOptions options;
    private final JSONObject superProperties = new JSONObject();
    private String distinctId;

    private SensorsDataAPI(SAConfigOptions options) {
        this.options = options;
    }

    public static void startWithConfigOptions(Context context, SAConfigOptions options) {
        instance = new SensorsDataAPI(options);
    }

    public static SensorsDataAPI sharedInstance() {
        return instance;
    }

    private boolean enabled() {
        return options != null && !options.disabled;
    }

    public void identify(String distinctId) {
        this.distinctId = distinctId;
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        if (properties == null) {
            return;
        }
        try {
            Iterator<String> keys = properties.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                superProperties.put(key, properties.get(key));
            }
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
    }

    public synchronized void track(String eventName, JSONObject properties) {
        if (enabled()) {
            Log.i(TAG, "track " + eventName + " " + distinctId + " " + superProperties + " " + properties);
        }
    }

    public void trackInstallation(String eventName) {
        track(eventName, null);
    }

    public void profileSet(JSONObject properties) {
        if (enabled()) {
            Log.i(TAG, "profileSet " + distinctId + " " + properties);
        }
    }

    public void profileSetOnce(JSONObject properties) {
        if (enabled()) {
            Log.i(TAG, "profileSetOnce " + distinctId + " " + properties);
        }
    }

    /**
     * Does nothing here, while the real SDK connects the web view so that its JavaScript SDK can
     * send events through the app.
     */
    public void showUpWebView(WebView webView, boolean isSupportJellyBean, boolean enableVerify) {
    }
}
