/*
 * Decides once per process whether a feature is on by reading a JSON config string, taking one
 * named field and asking PhoneIdHelper whether this device is in that group, then memoizing the
 * answer.
 */
package com.syvetor.gzsyhsdk.config;

import com.syvetor.basis.config.ConfigClient;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

public class CachedFlag {

    /**
     * Null until the first isEnabled call, after which it holds the answer for the life of the
     * process.
     */
    private static Boolean cached;

    public static boolean isEnabled() {
        if (cached != null) {
            return cached;
        }

        String json = ConfigClient.getInstance().getOtherConfig();
        if (json != null) {
            try {
                JSONObject obj = new JSONObject(json);
                String flag = obj.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                if (PhoneIdHelper.isInGroup(flag)) {
                    cached = true;
                    return true;
                }
            } catch (Exception ignored) {
            }
        }
        // A null config, a parse failure or a device outside the group all end here, so each fixes
        // the result as false until restart.
        cached = false;
        return false;
    }
}
