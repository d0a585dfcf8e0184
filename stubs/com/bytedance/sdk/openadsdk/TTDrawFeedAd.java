// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): an express draw (vertical video) feed ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

public class TTDrawFeedAd extends TTFeedAd {

    TTDrawFeedAd(Context context, AdSlot slot, MediationAdEcpmInfo ecpmInfo) {
        super(context, slot, ecpmInfo);
    }
}
