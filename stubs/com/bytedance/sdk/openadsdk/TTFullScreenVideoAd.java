// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): a full-screen video ad shown as a full-screen dialog
// on the given activity; the video completes after PLAY_MILLIS, closing the dialog earlier skips it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationFullScreenManager;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public static final long PLAY_MILLIS = 15000;

    private final MediationFullScreenManager manager;
    private FullScreenVideoAdInteractionListener listener;

    TTFullScreenVideoAd(MediationAdEcpmInfo ecpmInfo) {
        manager = new MediationFullScreenManager(ecpmInfo);
    }

    public MediationFullScreenManager getMediationManager() {
        return manager;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        StandInViews.playVideo(activity, "full-screen video", manager, PLAY_MILLIS, listener::onAdShow, listener::onAdVideoBarClick,
                listener::onVideoComplete, listener::onSkippedVideo, listener::onAdClose);
    }
}
