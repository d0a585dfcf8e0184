// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk.mediation): the mediation side of a loaded full-screen video ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationFullScreenManager extends MediationBaseManager {

    public MediationFullScreenManager(MediationAdEcpmInfo ecpmInfo) {
        super(ecpmInfo);
    }
}
