// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): an interstitial / full-screen video request.
package com.windmill.sdk.interstitial;

import java.util.Map;

public class WMInterstitialAdRequest {

    private final String placementId;

    /**
     * userId and options are dropped here; only the placement id is kept.
     */
    public WMInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
