// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): a splash request.
package com.windmill.sdk.splash;

import java.util.Map;

public class WMSplashAdRequest {

    private final String placementId;
    boolean disableAutoHideAd;

    /**
     * The userId and options are dropped here, while ToBid's request keeps them.
     */
    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setDisableAutoHideAd(boolean disable) {
        this.disableAutoHideAd = disable;
    }
}
