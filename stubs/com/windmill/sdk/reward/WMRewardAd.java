// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): a reward video, filled per WindMillAd.setPlacementEcpm.
package com.windmill.sdk.reward;

import android.app.Activity;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.AdScreen;
import com.windmill.sdk.base.PlacementSlot;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.List;

public class WMRewardAd {

    private final PlacementSlot slot;
    private WMRewardAdListener listener;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        slot = new PlacementSlot(request.getPlacementId());
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        slot.load(listener::onVideoAdLoadError, listener::onVideoAdLoadSuccess);
    }

    public boolean isReady() {
        return slot.isReady();
    }

    public List<AdInfo> checkValidAdCaches() {
        return slot.checkValidAdCaches();
    }

    public void show(Activity activity, HashMap<String, String> options) {
        AdInfo shown = slot.take();
        if (shown == null) {
            listener.onVideoAdPlayError(WindMillError.ERROR_NOT_READY, slot.getPlacementId());
            return;
        }
        AdScreen.show(activity, shown, new AdScreen.Events() {
            @Override
            public void onStart() {
                listener.onVideoAdPlayStart(shown);
            }

            @Override
            public void onClick() {
                listener.onVideoAdClicked(shown);
            }

            @Override
            public void onEnd() {
                // Every play that reaches its end is rewarded with an empty WMRewardInfo, and this
                // comes before the play-end report.
                listener.onVideoRewarded(shown, new WMRewardInfo());
                listener.onVideoAdPlayEnd(shown);
            }

            @Override
            public void onClose() {
                listener.onVideoAdClosed(shown);
            }
        });
    }

    public void destroy() {
        slot.destroy();
    }
}
