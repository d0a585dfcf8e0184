// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): the "not interested" callback of an ad view.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
