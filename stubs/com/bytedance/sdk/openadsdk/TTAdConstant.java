// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): the constants the app passes in a slot.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int VERTICAL = 1;
}
