// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): a reward-video request.
package com.windmill.sdk.reward;

import java.util.Map;

public class WMRewardAdRequest {

    private final String placementId;

    /**
     * userId and options are dropped here.
     */
    public WMRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
