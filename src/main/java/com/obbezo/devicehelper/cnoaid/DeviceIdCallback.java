/*
 * Callback for a device id lookup, given the id or the error.
 */
package com.obbezo.devicehelper.cnoaid;

public interface DeviceIdCallback {

    void onResult(String deviceId, Exception error);

}
