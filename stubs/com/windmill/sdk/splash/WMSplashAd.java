// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): a splash ad, filled per WindMillAd.setPlacementEcpm.
package com.windmill.sdk.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.PlacementSlot;
import com.windmill.sdk.models.AdInfo;

import java.util.List;

public class WMSplashAd {

    /** How long a splash stays before it closes by itself (closeType 2); skipping closes it with closeType 1. */
    public static final long SHOW_MILLIS = 5000;

    private final WMSplashAdRequest request;
    private final WMSplashAdListener listener;
    private final PlacementSlot slot;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WMSplashAd(Activity activity, WMSplashAdRequest request, WMSplashAdListener listener) {
        this.request = request;
        this.listener = listener;
        slot = new PlacementSlot(request.getPlacementId());
    }

    public void loadAdOnly() {
        slot.load(listener::onSplashAdFailToLoad, listener::onSplashAdSuccessLoad);
    }

    public boolean isReady() {
        return slot.isReady();
    }

    public List<AdInfo> checkValidAdCaches() {
        return slot.checkValidAdCaches();
    }

    /**
     * The splash is a text page with a Skip button added to the container, not the network's
     * creative.
     */
    public void showAd(ViewGroup container) {
        AdInfo shown = slot.take();
        if (shown == null) {
            listener.onSplashAdFailToLoad(WindMillError.ERROR_NOT_READY, slot.getPlacementId());
            return;
        }
        FrameLayout view = new FrameLayout(container.getContext());
        TextView content = new TextView(container.getContext());
        content.setText("Ad " + shown.getNetworkPlacementId() + ", eCPM " + shown.geteCPM());
        content.setGravity(Gravity.CENTER);
        content.setContentDescription("ad");
        content.setOnClickListener(v -> listener.onSplashAdClicked(shown));
        view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = new TextView(container.getContext());
        skip.setText("Skip");
        skip.setContentDescription("skip");
        view.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onSplashAdSuccessPresent(shown);
        Runnable timeUp = () -> close(container, view, shown, 2);
        skip.setOnClickListener(v -> {
            v.setOnClickListener(null);
            handler.removeCallbacks(timeUp);
            close(container, view, shown, 1);
        });
        handler.postDelayed(timeUp, SHOW_MILLIS);
    }

    private void close(ViewGroup container, FrameLayout view, AdInfo shown, int closeType) {
        shown.closeType = closeType;
        if (!request.disableAutoHideAd) {
            container.removeView(view);
        }
        listener.onSplashClosed(shown, null);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        slot.destroy();
    }
}
