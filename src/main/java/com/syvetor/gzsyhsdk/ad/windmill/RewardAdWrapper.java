/*
 * Wraps a WindMill rewarded video ad behind one object, so callers are not affected when the ad
 * instance is swapped. The constructor makes a new WindMillRewardAd when CachedFlag is enabled,
 * and otherwise reuses one from AdCacheManager keyed by adposId. Call setAdListener before loadAd,
 * since loadAd registers the wrapped listener. A load failure, showAd and isReady may each replace
 * `ad`, and later calls then act on that instance.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import android.app.Activity;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.gzsyhsdk.config.CachedFlag;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;
import java.util.List;

public class RewardAdWrapper {
    /**
     * Reassigned by the load-error handler, showAd and isReady.
     */
    private WindMillRewardAd ad;
    private boolean preloadMode;
    private boolean useSharedPool;
    private AdEventData eventData;
    private WMRewardAdListener adListener;

    public RewardAdWrapper(Activity activity, WMRewardAdRequest wmRewardAdRequest, String adposId, boolean isPreloadMode,
            boolean useSharedPool, AdEventData eventDataBean) {
        this.preloadMode = isPreloadMode;
        this.useSharedPool = useSharedPool;
        this.eventData = eventDataBean;
        // When the flag is off, every reward request for the same adposId goes through the
        // manager's cache.
        if (CachedFlag.isEnabled()) {
            this.ad = new WindMillRewardAd(activity, wmRewardAdRequest);
        } else {
            this.ad = AdCacheManager.getInstance().getOrCreateRewardAd(activity, adposId, wmRewardAdRequest);
        }
        // 下面为包装类的功能扩展属性
        this.ad.useSharedPool = useSharedPool;
        // Applied whichever branch produced the instance, overwriting any values held by a cached
        // instance.
        this.ad.cacheKey = adposId;
    }

    public void loadAd() {
        // Registers the wrapped listener; before setAdListener, the field is null.
        ad.addListener(adListener);
    }

    public void setAdListener(WMRewardAdListener adListener) {
        this.adListener = new WMRewardAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                adListener.onVideoAdLoadSuccess(placementId);
            }

            @Override
            public void onVideoAdLoadError(WindMillError error, String placementId) {
                // Instead of reporting the failure right away, this requests another instance
                // through fetchAd. The caller is told of success, or of the original error, and
                // the returned instance replaces `ad`.
                ad = (WindMillRewardAd) ad.fetchAd(preloadMode, useSharedPool, eventData,
                        () -> adListener.onVideoAdLoadSuccess(placementId),
                        () -> adListener.onVideoAdLoadError(error, placementId)
                );
            }

            @Override
            public void onVideoAdPlayStart(AdInfo adInfo) {
                adListener.onVideoAdPlayStart(adInfo);
            }

            @Override
            public void onVideoAdPlayEnd(AdInfo adInfo) {
                adListener.onVideoAdPlayEnd(adInfo);
            }

            @Override
            public void onVideoAdPlayError(WindMillError error, String placementId) {
                adListener.onVideoAdPlayError(error, placementId);
            }

            @Override
            public void onVideoRewarded(AdInfo adInfo, WMRewardInfo rewardInfo) {
                adListener.onVideoRewarded(adInfo, rewardInfo);
            }

            @Override
            public void onVideoAdClicked(AdInfo adInfo) {
                adListener.onVideoAdClicked(adInfo);
            }

            @Override
            public void onVideoAdClosed(AdInfo adInfo) {
                adListener.onVideoAdClosed(adInfo);
            }
        };
    }

    public void showAd(Activity activity, HashMap<String, String> optionMap) {
        // loadAndShow returns the instance it used; keeping it makes getAdCaches, isReady and
        // destroy refer to that ad.
        ad = ad.loadAndShow(activity, useSharedPool, eventData, optionMap, adListener);
    }

    public List<AdInfo> getAdCaches() {
        return ad.getValidAdInfos();
    }

    public boolean isReady() {
        // Keeps whatever instance findAvailable returns and reports that instance's readiness.
        ad = (WindMillRewardAd) ad.findAvailable(useSharedPool, eventData);
        return ad.isReady();
    }

    public void destroy() {
        // Only the flag-enabled path owns a per-wrapper instance, so destroy only acts then.
        if (CachedFlag.isEnabled()) {
            ad.destroy();
        }
    }
}
