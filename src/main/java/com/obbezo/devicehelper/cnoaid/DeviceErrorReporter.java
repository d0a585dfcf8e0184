/*
 * Passes device-id outcomes to a DeviceIdCallback; the only outcome this code sends is an empty
 * one.
 */
package com.obbezo.devicehelper.cnoaid;

public final class DeviceErrorReporter {

    public static void reportError(DeviceIdCallback callback, String deviceInfoStr, Exception e) {
    }

    @Deprecated
    public static void reportEmpty(DeviceIdCallback callback) {
        // An empty result is sent as an empty string with a null second argument.
        callback.onResult("", null);
    }

}
