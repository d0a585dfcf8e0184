/*
 * Picks the native-ad cache entry for an ad position and passes load results to the caller. When
 * CachedFlag is enabled, each manager builds its own NativeAdCache. Otherwise it takes one from
 * AdCacheManager keyed by adposId. On a load error, fetchAd can return a different entry, which
 * replaces adHolder, and the callback fetchAd runs decides whether the caller sees success or
 * failure. Every later call goes to the current adHolder, so it sees any such swap.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import android.app.Activity;

import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.config.CachedFlag;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;

import java.util.List;

public class WindMillNativeAdManager {

    private NativeAdCache adHolder;
    private boolean preloadMode;
    private boolean useSharedPool;
    private AdEventData eventData;

    public WindMillNativeAdManager(Activity activity, WMNativeAdRequest adRequest, String adposId, boolean preloadMode, boolean sharedPool, AdEventData currentAdInfo) {
        this.preloadMode = preloadMode;
        this.useSharedPool = sharedPool;
        this.eventData = currentAdInfo;
        // Enabled flag means a private instance, which resumeAd destroys. Disabled means an
        // AdCacheManager instance, which this class never destroys.
        if (CachedFlag.isEnabled()) {
            adHolder = new NativeAdCache(activity, adRequest);
        } else {
            adHolder = AdCacheManager.getInstance().getOrCreateInfoFlowAd(activity, adposId, adRequest);
        }
        // Set after the entry is chosen, so an entry from AdCacheManager takes the pool flag and
        // key of the most recent manager built for it.
        adHolder.useSharedPool = sharedPool;
        adHolder.cacheKey = adposId;
    }

    private void loadAdInternal() {
        adHolder.load();
    }

    public List<WMNativeAdData> getNativeAds(boolean useSharedPool, AdEventData currentAdInfo) {
        return adHolder.getNativeAdData(useSharedPool, currentAdInfo);
    }

    public boolean reloadAndCheckReady() {
        // adHolder becomes whatever findAvailable returns, and readiness is then checked on that
        // entry.
        adHolder = (NativeAdCache) adHolder.findAvailable(useSharedPool, eventData);
        return adHolder.isReady();
    }

    public void setLoadListener(WMNativeAd.NativeAdLoadListener feedAdListener) {
        adHolder.addListener(new WMNativeAd.NativeAdLoadListener() {
            @Override
            public void onError(final WindMillError windMillError, final String placementId) {
                // fetchAd may provide another entry. Its two callbacks turn the result into either
                // a success or the original error for the caller.
                adHolder = (NativeAdCache) adHolder.fetchAd(preloadMode, useSharedPool, eventData, () -> feedAdListener.onFeedAdLoad(placementId), () -> feedAdListener.onError(windMillError, placementId));
            }

            @Override
            public void onFeedAdLoad(final String placementId) {
                feedAdListener.onFeedAdLoad(placementId);
            }
        });
    }

    public void loadAdAsync() {
        // The load is always posted to the main thread, even when called from it.
        ThreadHelper.postAlwaysOnMain(() -> loadAdInternal());
    }

    public void resumeAd() {
        // Only the private instance from the enabled-flag branch is destroyed here.
        if (CachedFlag.isEnabled()) {
            adHolder.destroy();
        }
    }

    public List<AdInfo> getValidAds() {
        return adHolder.getValidAdInfos();
    }

}
