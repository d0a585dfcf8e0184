// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): what it tells about one filled ad.
package com.windmill.sdk.models;

import java.util.UUID;

public class AdInfo {

    private final String networkPlacementId;
    private final String eCPM;
    private final String loadId = UUID.randomUUID().toString();
    public int closeType;

    public AdInfo(String placementId, String eCPM) {
        this.networkPlacementId = placementId;
        this.eCPM = eCPM;
    }

    /**
     * Fixed at 0 here, as is getBidType, while the real SDK reports the network that filled the
     * ad.
     */
    public int getNetworkId() {
        return 0;
    }

    public String getNetworkName() {
        return "windmill";
    }

    public String getNetworkPlacementId() {
        return networkPlacementId;
    }

    public int getBidType() {
        return 0;
    }

    public String getLoadId() {
        return loadId;
    }

    public String geteCPM() {
        return eCPM;
    }
}
