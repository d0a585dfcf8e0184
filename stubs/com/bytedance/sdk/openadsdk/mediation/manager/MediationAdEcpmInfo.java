// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk.mediation): the network, slot and eCPM (in fen) of a filled ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

import java.util.Map;
import java.util.UUID;

public class MediationAdEcpmInfo {

    private final String sdkName;
    private final String slotId;
    private final String ecpm;
    private final String requestId = UUID.randomUUID().toString();

    public MediationAdEcpmInfo(String sdkName, String slotId, String ecpm) {
        this.sdkName = sdkName;
        this.slotId = slotId;
        this.ecpm = ecpm;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getCustomSdkName() {
        return null;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getEcpm() {
        return ecpm;
    }

    /**
     * This stub always returns 1, whatever the ad, whereas the SDK reports the bidding type of the
     * ad that actually filled.
     */
    public int getReqBiddingType() {
        return 1;
    }

    public String getErrorMsg() {
        return null;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRitType() {
        return null;
    }

    public String getAbTestId() {
        return null;
    }

    public String getScenarioId() {
        return null;
    }

    public String getSegmentId() {
        return null;
    }

    public String getChannel() {
        return null;
    }

    public String getSubChannel() {
        return null;
    }

    public Map<String, String> getCustomData() {
        return null;
    }
}
