// Stand-in for Sensors Analytics' SAConfigOptions: the options the app starts the analytics SDK with.
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {
    boolean disabled;

    /**
     * The server URL is ignored, while the real SDK sends events to it.
     */
    public SAConfigOptions(String serverUrl) {
    }

    public SAConfigOptions setAutoTrackEventType(int autoTrackEventType) {
        return this;
    }

    public SAConfigOptions enableLog(boolean logEnabled) {
        return this;
    }

    public SAConfigOptions disableSDK(boolean disabled) {
        this.disabled = disabled;
        return this;
    }
}
