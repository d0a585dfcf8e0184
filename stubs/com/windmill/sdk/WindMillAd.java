// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): the shared instance, its privacy switches and start.
package com.windmill.sdk;

import android.content.Context;
import android.text.TextUtils;

public class WindMillAd {

    private static final WindMillAd shared = new WindMillAd();

    private boolean adult;
    private boolean personalizedAdvertisingOn;
    private boolean debugEnable;
    private boolean supportMultiProcess;
    private String wxOpenAppId;
    private WMNetworkInitListener networkInitListener;
    private String appId;
    private WMAdConfig config;

    public static WindMillAd sharedAds() {
        return shared;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        this.personalizedAdvertisingOn = on;
    }

    public void setDebugEnable(boolean debug) {
        this.debugEnable = debug;
    }

    public void setWxOpenAppId(String appId) {
        this.wxOpenAppId = appId;
    }

    public void setSupportMultiProcess(boolean support) {
        this.supportMultiProcess = support;
    }

    public void setNetworkInitListener(WMNetworkInitListener listener) {
        this.networkInitListener = listener;
    }

    public boolean startWithAppId(Context context, String appId, WMAdConfig config) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        this.appId = appId;
        this.config = config;
        return true;
    }
}
