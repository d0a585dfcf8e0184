// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): a full-screen video ad shown as a full-screen dialog
// on the given activity; the video completes after PLAY_MILLIS, closing the dialog earlier skips it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;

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
    private boolean completed;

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
        if (manager.isDestroyed()) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable complete = () -> {
            completed = true;
            listener.onVideoComplete();
        };
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(StandInViews.adView(activity, "full-screen video " + manager.getBestEcpm().getSlotId(),
                () -> listener.onAdVideoBarClick(), dialog::dismiss, null));
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(complete);
            if (!completed) {
                listener.onSkippedVideo();
            }
            listener.onAdClose();
        });
        dialog.show();
        manager.markShown();
        listener.onAdShow();
        handler.postDelayed(complete, PLAY_MILLIS);
    }
}
