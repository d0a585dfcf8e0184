// Stand-in for the ToBid/WindMill ad SDK (com.windmill.sdk): a native (feed) ad loader, filled per WindMillAd.setPlacementEcpm.
package com.windmill.sdk.natives;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WMNativeAd {

    public interface NativeAdLoadListener {
        void onError(WindMillError error, String placementId);

        void onFeedAdLoad(String placementId);
    }

    final Activity context;
    private final WMNativeAdRequest request;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WMNativeAdData> ads = new CopyOnWriteArrayList<>();

    public WMNativeAd(Activity activity, WMNativeAdRequest request) {
        this.context = activity;
        this.request = request;
    }

    /**
     * Nothing is fetched: every one of the adCount ads comes from the same eCPM entry, so the load
     * fills all of them or fails on the first no-fill.
     */
    public void loadAd(NativeAdLoadListener listener) {
        handler.post(() -> {
            List<WMNativeAdData> filled = new ArrayList<>();
            for (int i = 0; i < request.adCount; i++) {
                AdInfo adInfo = WindMillAd.fill(request.getPlacementId());
                if (adInfo == null) {
                    listener.onError(WindMillError.ERROR_NO_FILL, request.getPlacementId());
                    return;
                }
                filled.add(new WMNativeAdData(this, adInfo));
            }
            ads.clear();
            ads.addAll(filled);
            listener.onFeedAdLoad(request.getPlacementId());
        });
    }

    public boolean isReady() {
        return !ads.isEmpty();
    }

    public List<WMNativeAdData> getNativeADDataList() {
        return new ArrayList<>(ads);
    }

    public List<AdInfo> checkValidAdCaches() {
        List<AdInfo> caches = new ArrayList<>();
        for (WMNativeAdData ad : ads) {
            caches.add(ad.adInfo);
        }
        return caches;
    }

    /** A shown ad is used up. */
    void onExposed(WMNativeAdData ad) {
        ads.remove(ad);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ads.clear();
    }
}
