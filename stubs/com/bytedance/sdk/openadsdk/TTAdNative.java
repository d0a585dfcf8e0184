// Stand-in for the GroMore/CSJ ad SDK (com.bytedance.sdk.openadsdk): loads an ad for a slot and answers on the main thread,
// filled with the eCPM TTAdSdk holds for the slot's code id, or with an error when the SDK is not started or the code id fails.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    private static final int ERROR_NOT_STARTED = 40000;
    private static final int ERROR_NO_FILL = 20001;

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface DrawFeedAdListener {
        void onError(int code, String message);

        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    private interface ErrorCallback {
        void onError(int code, String message);
    }

    private interface FillCallback {
        void onFill(MediationAdEcpmInfo ecpmInfo);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    private void load(AdSlot slot, ErrorCallback error, FillCallback fill) {
        // Answers are posted to the main looper and filled from TTAdSdk's table, never fetched
        // over the network, unlike the CSJ SDK, which requests ads from its servers.
        handler.post(() -> {
            if (!TTAdSdk.isSdkReady()) {
                error.onError(ERROR_NOT_STARTED, "sdk not started");
                return;
            }
            String ecpm = TTAdSdk.fillEcpm(slot.getCodeId());
            if (ecpm == null) {
                error.onError(ERROR_NO_FILL, "no fill for " + slot.getCodeId());
                return;
            }
            fill.onFill(new MediationAdEcpmInfo("pangle", slot.getCodeId(), ecpm));
        });
    }

    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        load(slot, listener::onError, info -> {
            List<TTFeedAd> ads = new ArrayList<>();
            // Always exactly getAdCount ads, where the CSJ SDK may fill fewer than requested.
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTFeedAd(context, slot, info));
            }
            listener.onFeedAdLoad(ads);
        });
    }

    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        load(slot, listener::onError, info -> {
            List<TTDrawFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTDrawFeedAd(context, slot, info));
            }
            listener.onDrawFeedAdLoad(ads);
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        load(slot, listener::onError, info -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTNativeExpressAd(context, slot, info));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        load(slot, listener::onError, info -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(info);
            listener.onFullScreenVideoAdLoad(ad);
            // Both cached callbacks fire at once after the load, whereas the CSJ SDK reports a
            // cached video only after it has downloaded.
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        load(slot, listener::onError, info -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(info);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener) {
        load(slot, (code, message) -> listener.onSplashLoadFail(new CSJAdError(code, message)), info -> {
            CSJSplashAd ad = new CSJSplashAd(context, info);
            listener.onSplashLoadSuccess(ad);
            listener.onSplashRenderSuccess(ad);
        });
    }
}
