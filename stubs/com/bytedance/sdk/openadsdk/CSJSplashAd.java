// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): a splash ad whose view reports its show when put on
// screen, a tap, and its close: by the close mark (skip) or after COUNT_DOWN_MILLIS on screen (count-down over).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public class CSJSplashAd {

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public static final int CLOSE_TYPE_SKIP = 1;
    public static final int CLOSE_TYPE_COUNT_DOWN_OVER = 2;
    public static final long COUNT_DOWN_MILLIS = 5000;

    private final MediationSplashManager manager;
    private final View splashView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdListener listener;
    private boolean closed;

    CSJSplashAd(Context context, MediationAdEcpmInfo ecpmInfo) {
        manager = new MediationSplashManager(ecpmInfo);
        splashView = StandInViews.adView(context, "splash " + ecpmInfo.getSlotId(),
                () -> listener.onSplashAdClick(this),
                () -> close(CLOSE_TYPE_SKIP),
                () -> {
                    manager.markShown();
                    listener.onSplashAdShow(this);
                    handler.postDelayed(() -> close(CLOSE_TYPE_COUNT_DOWN_OVER), COUNT_DOWN_MILLIS);
                });
    }

    private void close(int closeType) {
        if (!closed) {
            closed = true;
            listener.onSplashAdClose(this, closeType);
        }
    }

    public MediationSplashManager getMediationManager() {
        return manager;
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }
}
