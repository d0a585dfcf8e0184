// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): an express feed ad; render() builds its view,
// which reports its show when put on screen, a tap, and the close mark through the dislike callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationNativeManager;

public class TTFeedAd {

    private final Context context;
    private final AdSlot slot;
    private final MediationNativeManager manager;
    private MediationExpressRenderListener renderListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View adView;

    TTFeedAd(Context context, AdSlot slot, MediationAdEcpmInfo ecpmInfo) {
        this.context = context;
        this.slot = slot;
        this.manager = new MediationNativeManager(ecpmInfo);
    }

    public MediationNativeManager getMediationManager() {
        return manager;
    }

    public void setExpressRenderListener(MediationExpressRenderListener listener) {
        renderListener = listener;
    }

    /**
     * The activity is ignored here; the real SDK shows its dislike dialog on it, while this stub's
     * close mark reports a choice at once.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void render() {
        new Handler(Looper.getMainLooper()).post(() -> {
            adView = StandInViews.adView(context, "ad " + slot.getCodeId(),
                    () -> renderListener.onAdClick(),
                    () -> {
                        if (dislikeCallback != null) {
                            dislikeCallback.onSelected(0, StandInViews.CLOSE, false);
                        }
                    },
                    () -> {
                        manager.markShown();
                        renderListener.onAdShow();
                    });
            renderListener.onRenderSuccess(adView, slot.getExpressViewAcceptedWidth(),
                    slot.getExpressViewAcceptedHeight(), true);
        });
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        manager.destroy();
        StandInViews.removeFromParent(adView);
    }
}
