// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): hands out the ad loader for a context.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
