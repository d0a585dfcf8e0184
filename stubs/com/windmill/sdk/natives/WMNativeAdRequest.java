// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): a native (feed) ad request for adCount ads.
package com.windmill.sdk.natives;

import java.util.Map;

public class WMNativeAdRequest {

    private final String placementId;
    final int adCount;

    /**
     * userId and options are dropped here; only the placement id and count are kept.
     */
    public WMNativeAdRequest(String placementId, String userId, int adCount, Map<String, Object> options) {
        this.placementId = placementId;
        this.adCount = adCount;
    }

    public String getPlacementId() {
        return placementId;
    }
}
