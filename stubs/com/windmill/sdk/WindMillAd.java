// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): the shared instance, its privacy switches and start.
package com.windmill.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.windmill.sdk.models.AdInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WindMillAd {

    private static final WindMillAd shared = new WindMillAd();
    private static final String NO_FILL = "";
    private static final Map<String, String> placementEcpm = Collections.synchronizedMap(new HashMap<>());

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

    /**
     * Only stores the id and config: no ad network is started, so the listener set above is never
     * called, unlike the real SDK, which starts each network and reports it there.
     */
    public boolean startWithAppId(Context context, String appId, WMAdConfig config) {
        if (context == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        this.appId = appId;
        this.config = config;
        return true;
    }

    /**
     * Sets the eCPM (fen) of the ads a placement fills with; null makes its loads fail with no fill.
     * A placement never set fills with eCPM "0".
     */
    public static void setPlacementEcpm(String placementId, String eCPM) {
        placementEcpm.put(placementId, eCPM == null ? NO_FILL : eCPM);
    }

    /** The ad a load of the placement gets, or null when it is not filled. */
    public static AdInfo fill(String placementId) {
        String eCPM = placementEcpm.get(placementId);
        if (eCPM == null) {
            eCPM = "0";
        }
        return eCPM.equals(NO_FILL) ? null : new AdInfo(placementId, eCPM);
    }
}
