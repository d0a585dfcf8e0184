// Stand-in for the Shumeng device-id SDK (cn.shuzilm.core, obfuscated entry class LiLiL): init, config, device id and OAID queries.
package cn.shuzilm.core;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LiLiL {

    public interface Listener {
        void handler(String id);
    }

    private static String appKey;
    private static final Map<String, String> config = new HashMap<>();

    public static void iIliIi(Context context, String key) {
        appKey = key;
    }

    public static void i1IiILl11il1(String key, String value) {
        config.put(key, value);
    }

    public static void ll11I(Context context, String channel, String message, int option, Listener listener) {
        listener.handler(deviceId(context, "did:" + appKey + ":" + channel));
    }

    public static void IIiliI1lI1L(Context context, Listener listener) {
        listener.handler(deviceId(context, "aux-oaid:" + appKey));
    }

    public static void IIL1iLi(Context context, Listener listener) {
        listener.handler(deviceId(context, "oaid:" + appKey));
    }

    private static String deviceId(Context context, String scope) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((scope + ":" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
