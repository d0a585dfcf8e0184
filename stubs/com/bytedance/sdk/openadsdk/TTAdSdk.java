// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): init with a config, start, ready state, the ad manager,
// and the eCPM (in fen) each code id fills with (a test's setFill can change it or make the code id fail).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class TTAdSdk {

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static final String DEFAULT_ECPM = "100";

    private static TTAdConfig config;
    private static boolean ready;
    private static final TTAdManager adManager = new TTAdManager();
    private static final Map<String, String> fills = new HashMap<>();

    /**
     * The context is ignored and nothing is set up here, while the real SDK initializes itself
     * with it.
     */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(Callback callback) {
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            callback.fail(4000, "init not called or app id empty");
            return;
        }
        ready = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    /** The eCPM in fen the code id fills with from now on; null makes its loads fail with no fill. */
    public static void setFill(String codeId, String ecpm) {
        fills.put(codeId, ecpm);
    }

    static String fillEcpm(String codeId) {
        return fills.containsKey(codeId) ? fills.get(codeId) : DEFAULT_ECPM;
    }
}
