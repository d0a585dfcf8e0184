// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): a reward video, filled per WindMillAd.setPlacementEcpm.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.base.AdScreen;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WMRewardAd {

    private final WMRewardAdRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WMRewardAdListener listener;
    private AdInfo ad;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            AdInfo filled = WindMillAd.fill(request.getPlacementId());
            if (filled == null) {
                listener.onVideoAdLoadError(WindMillError.ERROR_NO_FILL, request.getPlacementId());
                return;
            }
            ad = filled;
            listener.onVideoAdLoadSuccess(request.getPlacementId());
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public List<AdInfo> checkValidAdCaches() {
        List<AdInfo> caches = new ArrayList<>();
        if (ad != null) {
            caches.add(ad);
        }
        return caches;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        AdInfo shown = ad;
        if (shown == null) {
            listener.onVideoAdPlayError(WindMillError.ERROR_NOT_READY, request.getPlacementId());
            return;
        }
        ad = null;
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
        handler.removeCallbacksAndMessages(null);
        ad = null;
    }
}
