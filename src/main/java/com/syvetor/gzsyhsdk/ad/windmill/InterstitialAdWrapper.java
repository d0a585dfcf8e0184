/*
 * Wraps a WindMill interstitial or full-screen video ad so that callers keep one object while the
 * ad instance inside it can change. The constructor builds a new WindMillInterstitialAd when
 * CachedFlag is enabled. Otherwise it takes an instance from AdCacheManager, keyed by adposId.
 * Call setAdListener before loadAd, because loadAd registers the wrapped listener field. A load
 * error, showAd and isReady can each replace `ad` with another instance, so every later call works
 * on whichever instance was returned last.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import android.app.Activity;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.gzsyhsdk.config.CachedFlag;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAdListener;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.List;

public class InterstitialAdWrapper {
    /**
     * Replaced by the load-error path, showAd and isReady, not only set in the constructor.
     */
    private WindMillInterstitialAd ad;
    private boolean preloadMode;
    private boolean useSharedPool;
    private AdEventData eventData;
    private WMInterstitialAdListener adListener;

    public InterstitialAdWrapper(AType aType, Activity activity, WMInterstitialAdRequest wmInterstitialAdRequest, String adposId,
            boolean isPreloadMode, boolean useSharedPool, AdEventData eventDataBean) {
        this.preloadMode = isPreloadMode;
        this.useSharedPool = useSharedPool;
        this.eventData = eventDataBean;
        // When the flag is off, instances come from the shared manager: AType.INTERSTITIAL selects
        // the interstitial entry, and every other AType selects the full-video entry.
        if (CachedFlag.isEnabled()) {
            this.ad = new WindMillInterstitialAd(aType, activity, wmInterstitialAdRequest);
        } else if (aType == AType.INTERSTITIAL) {
            this.ad = AdCacheManager.getInstance().getOrCreateInterstitialAd(activity, adposId, wmInterstitialAdRequest);
        } else {
            this.ad = AdCacheManager.getInstance().getOrCreateFullVideoAd(activity, adposId, wmInterstitialAdRequest);
        }
        // 下面为包装类的功能扩展属性
        this.ad.useSharedPool = useSharedPool;
        // Set after either branch, so a cached instance also takes this wrapper's pool setting and
        // key.
        this.ad.cacheKey = adposId;
    }

    public void loadAd() {
        // Passes the wrapped listener built by setAdListener; if setAdListener has not been called
        // yet, the field is still null here.
        ad.addLoadListener(adListener);
    }

    public void setAdListener(WMInterstitialAdListener adListener) {
        // Every callback goes straight to the caller's listener except load errors, which first
        // try to recover.
        this.adListener = new WMInterstitialAdListener() {
            @Override
            public void onInterstitialAdLoadSuccess(String placementId) {
                adListener.onInterstitialAdLoadSuccess(placementId);
            }

            @Override
            public void onInterstitialAdLoadError(WindMillError error, String placementId) {
                // Asks fetchAd for a replacement, using the preload and shared-pool settings. The
                // caller then gets load success, or the original error and placement id. The cast
                // is needed because the returned instance is stored as the new `ad`.
                ad = (WindMillInterstitialAd) ad.fetchAd(preloadMode, useSharedPool, eventData,
                        () -> adListener.onInterstitialAdLoadSuccess(placementId),
                        () -> adListener.onInterstitialAdLoadError(error, placementId));
            }

            @Override
            public void onInterstitialAdPlayStart(AdInfo adInfo) {
                adListener.onInterstitialAdPlayStart(adInfo);
            }

            @Override
            public void onInterstitialAdPlayEnd(AdInfo adInfo) {
                adListener.onInterstitialAdPlayEnd(adInfo);
            }

            @Override
            public void onInterstitialAdPlayError(WindMillError error, String placementId) {
                adListener.onInterstitialAdPlayError(error, placementId);
            }

            @Override
            public void onInterstitialAdClicked(AdInfo adInfo) {
                adListener.onInterstitialAdClicked(adInfo);
            }

            @Override
            public void onInterstitialAdClosed(AdInfo adInfo) {
                adListener.onInterstitialAdClosed(adInfo);
            }
        };
    }

    public void showAd(Activity activity, HashMap<String, String> optionMap) {
        // Gives the wrapped listener so that load errors during show also take the recovery path.
        // The returned instance becomes the current `ad`.
        ad = ad.showAd(activity, optionMap, adListener, useSharedPool, eventData);
    }

    public List<AdInfo> getAdCaches() {
        return ad.getValidAdInfos();
    }

    public boolean isReady() {
        // findAvailable may hand back a different instance; that instance is kept, and its
        // readiness is what gets reported.
        ad = (WindMillInterstitialAd) ad.findAvailable(useSharedPool, eventData);
        return ad.isReady();
    }

    public void destroy() {
        // Guarded by the same flag that chose between a new instance and a managed one at
        // construction.
        if (CachedFlag.isEnabled()) {
            ad.destroy();
        }
    }
}
