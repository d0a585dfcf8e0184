// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): an express banner ad whose view reports its render
// and show when put on screen, a tap, and the close mark through the dislike callback.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;

public class TTNativeExpressAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);

        void onAdDismiss();
    }

    private static final int INTERACTION_TYPE = 1;

    private final Context context;
    private final AdSlot slot;
    private final MediationBaseManager manager;
    private AdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private View adView;

    TTNativeExpressAd(Context context, AdSlot slot, MediationAdEcpmInfo ecpmInfo) {
        this.context = context;
        this.slot = slot;
        this.manager = new MediationBaseManager(ecpmInfo);
    }

    public MediationBaseManager getMediationManager() {
        return manager;
    }

    public View getExpressAdView() {
        if (adView == null) {
            adView = StandInViews.adView(context, "ad " + slot.getCodeId(),
                    () -> {
                        if (listener != null) {
                            listener.onAdClicked(adView, INTERACTION_TYPE);
                        }
                    },
                    () -> {
                        if (dislikeCallback != null) {
                            dislikeCallback.onSelected(0, StandInViews.CLOSE, false);
                        }
                    },
                    () -> {
                        manager.markShown();
                        if (listener != null) {
                            // Render success is reported only once the view is on screen, together
                            // with the show, whereas the real SDK reports it after render() is
                            // called.
                            listener.onRenderSuccess(adView, slot.getExpressViewAcceptedWidth(),
                                    slot.getExpressViewAcceptedHeight());
                            listener.onAdShow(adView, INTERACTION_TYPE);
                        }
                    });
        }
        return adView;
    }

    public void setExpressInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity is ignored here; the real SDK shows its dislike dialog on it, while this stub's
     * close mark reports a choice straight away.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void destroy() {
        manager.destroy();
        StandInViews.removeFromParent(adView);
    }
}
