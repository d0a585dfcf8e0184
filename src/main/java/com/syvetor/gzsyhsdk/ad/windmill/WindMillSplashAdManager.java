/*
 * Chooses the splash-ad entry for an ad position, wraps the caller's listener and shows the
 * splash. The wrapping listener is built before adHolder exists and reads adHolder only when a
 * callback fires. When CachedFlag is enabled, the manager owns a private SplashAdWrapper.
 * Otherwise it takes one from AdCacheManager by adposId. A load failure, findAvailable or
 * showSplash can each replace adHolder, and later calls follow the replacement.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import android.app.Activity;
import android.view.ViewGroup;

import com.syvetor.gzsyhsdk.config.CachedFlag;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.splash.IWMSplashEyeAd;
import com.windmill.sdk.splash.WMSplashAdListener;
import com.windmill.sdk.splash.WMSplashAdRequest;

import java.util.List;

public class WindMillSplashAdManager {

    private final WMSplashAdListener splashListener;
    private SplashAdWrapper adHolder;
    private boolean preloadMode;
    private boolean useSharedPool;
    private AdEventData eventData;

    public WindMillSplashAdManager(Activity activity, WMSplashAdRequest adRequest, WMSplashAdListener adListener, String adposId, boolean isPreloadMode, boolean sharedPool, AdEventData currentAdInfo) {
        this.preloadMode = isPreloadMode;
        this.useSharedPool = sharedPool;
        this.eventData = currentAdInfo;
        // Every callback passes straight through except the load failure, which first tries
        // fetchAd's fallback entry.
        splashListener = new WMSplashAdListener() {
            @Override
            public void onSplashAdClicked(AdInfo adInfo) {
                adListener.onSplashAdClicked(adInfo);
            }

            @Override
            public void onSplashAdFailToLoad(WindMillError windMillError, String placementId) {
                // The lambda uses the constructor arguments, which equal the fields set above.
                // Whichever callback fetchAd runs decides whether the caller sees a load success
                // or the original failure.
                adHolder = (SplashAdWrapper) adHolder.fetchAd(isPreloadMode, sharedPool, currentAdInfo, () -> adListener.onSplashAdSuccessLoad(placementId), () -> adListener.onSplashAdFailToLoad(windMillError, placementId));
            }

            @Override
            public void onSplashAdSuccessLoad(String placementId) {
                adListener.onSplashAdSuccessLoad(placementId);
            }

            @Override
            public void onSplashAdSuccessPresent(AdInfo adInfo) {
                adListener.onSplashAdSuccessPresent(adInfo);
            }

            @Override
            public void onSplashClosed(AdInfo adInfo, IWMSplashEyeAd iwmSplashEyeAd) {
                adListener.onSplashClosed(adInfo, iwmSplashEyeAd);
            }
        };
        if (CachedFlag.isEnabled()) {
            adHolder = new SplashAdWrapper(activity, adRequest);
        } else {
            adHolder = AdCacheManager.getInstance().getOrCreateSplashAd(activity, adposId, adRequest);
        }
        // An AdCacheManager entry takes these values from whichever manager was built for it most
        // recently.
        adHolder.useSharedPool = sharedPool;
        adHolder.cacheKey = adposId;
    }

    public void destroyAd() {
        // Only the private wrapper from the enabled-flag branch is destroyed. An AdCacheManager
        // entry stays alive for reuse.
        if (CachedFlag.isEnabled()) {
            adHolder.destroy();
        }
    }

    public boolean reloadAndCheckReady() {
        adHolder = (SplashAdWrapper) adHolder.findAvailable(useSharedPool, eventData);
        return adHolder.isReady();
    }

    public List<AdInfo> getValidAds() {
        return adHolder.getValidAdInfos();
    }

    public void registerSplashListener() {
        // Pass the wrapping listener rather than the caller's, so load failures go through the
        // fetchAd fallback.
        adHolder.addLoadListener(splashListener);
    }

    public void showSplash(ViewGroup adContainer) {
        // showAd returns the entry it actually used, which becomes adHolder for later readiness
        // and cache queries.
        adHolder = adHolder.showAd(adContainer, splashListener, useSharedPool, eventData);
    }

}
