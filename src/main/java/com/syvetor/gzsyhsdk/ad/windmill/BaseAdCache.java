/*
 * Holds one Windmill ad object for a placement and, when that ad is not ready, asks AdCacheManager
 * for a ready cache of the same ad type, either in this placement or across all placements.
 * acquireAd does that lookup for fetchAd, findAvailable, loadAd and subclasses, and falls back to
 * this when the manager finds nothing. requestAd starts at most one SDK load while isLoading is
 * set and queues extra listeners so they share that load. For native ads, the load callback passes
 * the result to each queued listener on the main thread and then clears isLoading. getEcpm and
 * selectBestAd pick the valid ad info with the highest eCPM.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import android.text.TextUtils;

import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.config.CachedFlag;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.gzsyhsdk.util.DecimalUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.interstitial.WMInterstitialAd;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.splash.WMSplashAd;

import java.util.List;

public abstract class BaseAdCache {
    protected AType adType;
    protected String cacheKey;
    protected String placementId;
    protected boolean useSharedPool;
    protected boolean isLoading;
    /**
     * Delegates to the manager's search over every placement of this cache's adType.
     */
    private BaseAdCache queryPool(BaseAdCache wmAdCache) {
        return AdCacheManager.getInstance().findAvailableCacheAnyPlacement(adType, wmAdCache);
    }

    private BaseAdCache queryPlacementPool(BaseAdCache wmAdCache, String placementId) {
        return AdCacheManager.getInstance().findAvailableCache(adType, wmAdCache, placementId);
    }

    /**
     * Returns the manager's ready cache for placementId, or null when it has none.
     */
    private BaseAdCache getFromPlacementPool(BaseAdCache wmAdCache, String placementId) {
        BaseAdCache cache = queryPlacementPool(wmAdCache, placementId);
        if (cache != null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return cache;
        }
        return null;
    }

    private BaseAdCache getFromSharedPool(BaseAdCache wmAdCache) {
        BaseAdCache cache = queryPool(wmAdCache);
        if (cache != null) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return cache;
        }
        return null;
    }

    /**
     * When justCheck is false, looks up a cache through acquireAd and, if it is ready, posts
     * topRedRunnable to the main thread and returns that cache. In every other case, including
     * justCheck true or a cache that is not ready, it posts bottomRedRunnable and returns this.
     * Each call therefore posts exactly one of the two runnables.
     */
    protected BaseAdCache fetchAd(boolean justCheck, boolean useSharedPool, AdEventData eventDataBean,
                                  Runnable topRedRunnable, Runnable bottomRedRunnable) {
        if (!justCheck) {
            BaseAdCache preferred = acquireAd(useSharedPool, eventDataBean);
            // acquireAd returns either the found cache or this and never null, so no null check is
            // needed here.
            if (preferred.isReady()) {
                ThreadHelper.postOnMain(topRedRunnable, true);
                return preferred;
            }
        }

        ThreadHelper.postOnMain(bottomRedRunnable, true);
        return this;
    }

    /**
     * Subclasses report whether their wrapped SDK ad has content loaded.
     */
    protected abstract boolean isReady();

    /**
     * Returns without loading when CachedFlag is enabled. Otherwise it looks for a ready cache
     * using the useSharedPool field, and calls requestAd only when the result is not ready.
     * Because acquireAd returns this when nothing is found, a ready pooled cache or a ready this
     * both skip the load.
     */
    protected void loadAd(Object object) {
        boolean nextRound = CachedFlag.isEnabled();
        if (nextRound) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        BaseAdCache wmAdCache = acquireAd(useSharedPool, null);
        if (!wmAdCache.isReady()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String reloadText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            // With a null list and listener no callback is queued; only the load itself starts,
            // and isLoading absorbs repeat calls made during it.
            requestAd(object, null, null);
        }
    }

    /**
     * Returns the eCPM string of the highest-priced valid ad, or a fixed StringDecryptor default
     * when there is no ad or its eCPM is null.
     */
    public String getEcpm() {
        AdInfo softItem = selectBestAd(getValidAdInfos());
        if (softItem == null) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        String ecpm = softItem.geteCPM();
        return ecpm == null ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : ecpm;
    }

    /**
     * Scans the list once and keeps the current best. Only an ad that isGreaterThan reports as
     * higher replaces it, so among equal eCPMs the earliest ad stays: for 1.5, 3, 3 the second ad
     * wins. A null or empty list gives null. Empty eCPM strings are swapped for a fixed default
     * before comparing.
     */
    public static AdInfo selectBestAd(List<AdInfo> adList) {
        AdInfo best = null;

        if (adList != null) {
            for (AdInfo current : adList) {
                if (best == null) {
                    best = current;
                } else {
                    String bestEcpm = best.geteCPM();
                    String currentEcpm = current.geteCPM();

                    if (TextUtils.isEmpty(bestEcpm)) {
                        bestEcpm = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }

                    if (TextUtils.isEmpty(currentEcpm)) {
                        currentEcpm = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }

                    if (DecimalUtils.isGreaterThan(currentEcpm, bestEcpm) ) {
                        best = current;
                    }
                }
            }
        }

        return best;
    }

    /**
     * Subclasses return the ad infos of their cached ads; getEcpm ranks these.
     */
    public abstract List<AdInfo> getValidAdInfos();

    /**
     * Returns this when it is already ready. Otherwise justCheck is passed as acquireAd's
     * useSharedPool flag, so true searches every placement and false only this one. The found
     * cache is returned only if it is ready.
     */
    public BaseAdCache findAvailable(boolean justCheck, AdEventData eventDataBean) {
        if (isReady())
            return this;

        BaseAdCache adCache = acquireAd(justCheck, eventDataBean);
        return adCache.isReady() ? adCache : this;
    }

    /**
     * While a load is running, this only queues the listener. Otherwise it queues the listener,
     * sets isLoading and starts the SDK load for the object's type. Splash ads use loadAdOnly. A
     * listener is added only when both list and listener are non-null.
     */
    public <T> void requestAd(Object object, List<T> list, T listener) {
        if (isLoading) {
            if (list != null && listener != null) {
                list.add(listener);
            }
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            if (list != null && listener != null) {
                list.add(listener);
            }
            // Set before the SDK call, so a second requestAd that arrives before the callback only
            // queues its listener.
            isLoading = true;
            if (object instanceof WMRewardAd) {
                ((WMRewardAd)object).loadAd();
            } else if (object instanceof WMInterstitialAd) {
                ((WMInterstitialAd)object).loadAd();
            } else if (object instanceof WMSplashAd) {
                ((WMSplashAd)object).loadAdOnly();
            } else if (object instanceof WMNativeAd) {
                ((WMNativeAd)object).loadAd(new WMNativeAd.NativeAdLoadListener() {
                    @Override
                    public void onError(WindMillError error, String playId) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String errorText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + playId
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        if (list != null) {
                            for (T listener: list) {
                                // Each queued listener gets the error on the main thread; clearing
                                // the list afterwards keeps them from being called again on the
                                // next load.
                                ThreadHelper.postAlwaysOnMain(() -> ((WMNativeAd.NativeAdLoadListener)listener).onError(error, playId));
                            }

                            list.clear();
                        }

                        // Clearing the flag lets the next requestAd start a fresh load.
                        isLoading = false;
                    }

                    @Override
                    public void onFeedAdLoad(String playId) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String loadedText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + playId
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        if (list != null) {
                            for (T listener: list) {
                                // Same fan-out as onError: each listener is called on the main
                                // thread, then the list is emptied and the flag reset.
                                ThreadHelper.postAlwaysOnMain(() -> ((WMNativeAd.NativeAdLoadListener)listener).onFeedAdLoad(playId));
                            }

                            list.clear();
                        }

                        isLoading = false;
                    }
                });
            }
        }
    }

    /**
     * Queries across placements when useSharedPool is true, otherwise only this placement. When
     * the manager finds a different cache, that cache is returned and its placementId is written
     * into eventDataBean.sourceLabel if one is given. A null result or this itself falls through
     * to return this, so callers always get a non-null cache that may not be ready.
     */
    protected BaseAdCache acquireAd(boolean useSharedPool, AdEventData eventDataBean) {
        BaseAdCache selected;
        if (useSharedPool) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            selected = getFromSharedPool(this);
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String poolText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            selected = getFromPlacementPool(this, placementId);
        }

        if (selected != null) {
            // A hit on this itself is not treated as borrowed, so sourceLabel stays unchanged.
            if (selected != this) {
                if (eventDataBean != null) {
                    eventDataBean.sourceLabel = selected.placementId;
                }

                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String logText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + selected.placementId;
                return selected;
            }
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }

        return this;
    }

}
