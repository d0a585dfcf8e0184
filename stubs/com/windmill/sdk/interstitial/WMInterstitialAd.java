// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): an interstitial / full-screen video, filled per WindMillAd.setPlacementEcpm.
package com.windmill.sdk.interstitial;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.AdScreen;
import com.windmill.sdk.base.PlacementSlot;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.List;

public class WMInterstitialAd {

    private final PlacementSlot slot;
    private WMInterstitialAdListener listener;

    public WMInterstitialAd(Activity activity, WMInterstitialAdRequest request) {
        slot = new PlacementSlot(request.getPlacementId());
    }

    public void setInterstitialAdListener(WMInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        // No network request is made: the answer comes on the main thread from
        // WindMillAd.setPlacementEcpm, unlike the real SDK, which fetches an ad.
        slot.load(listener::onInterstitialAdLoadError, listener::onInterstitialAdLoadSuccess);
    }

    public boolean isReady() {
        return slot.isReady();
    }

    public List<AdInfo> checkValidAdCaches() {
        return slot.checkValidAdCaches();
    }

    /**
     * The options are ignored, and the ad is a five-second text page in a dialog rather than the
     * network's creative.
     */
    public void show(Activity activity, HashMap<String, String> options) {
        AdInfo shown = slot.take();
        if (shown == null) {
            listener.onInterstitialAdPlayError(WindMillError.ERROR_NOT_READY, slot.getPlacementId());
            return;
        }
        AdScreen.show(activity, shown, new AdScreen.Events() {
            @Override
            public void onStart() {
                listener.onInterstitialAdPlayStart(shown);
            }

            @Override
            public void onClick() {
                listener.onInterstitialAdClicked(shown);
            }

            @Override
            public void onEnd() {
                listener.onInterstitialAdPlayEnd(shown);
            }

            @Override
            public void onClose() {
                listener.onInterstitialAdClosed(shown);
            }
        });
    }

    public void destroy() {
        slot.destroy();
    }
}
