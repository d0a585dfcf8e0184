// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): a reward video ad shown as a full-screen dialog on the
// given activity; the video completes after PLAY_MILLIS, closing the dialog earlier skips it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public static final long PLAY_MILLIS = 15000;

    private final MediationRewardManager manager;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(MediationAdEcpmInfo ecpmInfo) {
        manager = new MediationRewardManager(ecpmInfo);
    }

    public MediationRewardManager getMediationManager() {
        return manager;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        StandInViews.playVideo(activity, "reward video", manager, PLAY_MILLIS, listener::onAdShow, listener::onAdVideoBarClick,
                listener::onVideoComplete, listener::onSkippedVideo, listener::onAdClose);
    }
}
