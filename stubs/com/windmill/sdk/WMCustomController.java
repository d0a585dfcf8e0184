// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): what the app lets the SDK read.
package com.windmill.sdk;

public abstract class WMCustomController {

    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isCanUseWifiState() {
        return true;
    }

    public boolean isCanUseAndroidId() {
        return true;
    }

    public String getAndroidId() {
        return null;
    }

    public boolean isCanUseAppList() {
        return true;
    }
}
