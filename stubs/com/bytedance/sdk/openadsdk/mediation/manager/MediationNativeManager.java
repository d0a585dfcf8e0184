// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk.mediation): the mediation side of a loaded feed ad.
package com.bytedance.sdk.openadsdk.mediation.manager;

public class MediationNativeManager extends MediationBaseManager {

    public MediationNativeManager(MediationAdEcpmInfo ecpmInfo) {
        super(ecpmInfo);
    }

    public boolean isExpress() {
        return true;
    }
}
