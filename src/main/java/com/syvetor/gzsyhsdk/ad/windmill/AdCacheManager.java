/*
 * Keeps one ad cache object per ad position id for each of five ad kinds and picks a ready cache
 * to show. The getOrCreate methods look in the map for their kind and, on the first request for an
 * id, build and store a new wrapper. Later calls with the same id return that same object, which
 * keeps the activity and request it was first built with. findAvailableCache scans one kind's map
 * for ready caches, optionally limited to one placement id, and returns the one with the highest
 * ecpm. All callers share one instance, reached through getInstance.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import android.app.Activity;
import android.text.TextUtils;

import com.syvetor.gzsyhsdk.config.CachedFlag;
import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.util.DecimalUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.windmill.sdk.interstitial.WMInterstitialAdRequest;
import com.windmill.sdk.natives.WMNativeAdRequest;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.splash.WMSplashAdRequest;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告缓存管理类
 */
public class AdCacheManager {
    /**
     * Each map is keyed by ad position id and holds at most one cache per id; findAvailableCache
     * picks the map to scan from the AType it is given.
     */
    private final ConcurrentHashMap<String, BaseAdCache> infoFlowCaches = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, BaseAdCache> interstitialCaches = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, BaseAdCache> fullVideoCaches = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, BaseAdCache> splashCaches = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, BaseAdCache> rewardCaches = new ConcurrentHashMap<>();

    /**
     * The instance is created lazily by the class loader the first time InstanceHolder is touched,
     * so no locking is needed here.
     */
    public static AdCacheManager getInstance() {
        return AdCacheManager.InstanceHolder.INSTANCE;
    }

    /**
     * 获取或创建插屏广告缓存
     *
     * @param activity 上下文
     * @param adposId  广告位
     * @param request  请求
     */
    public WindMillInterstitialAd getOrCreateInterstitialAd(Activity activity, String adposId,
                                                            WMInterstitialAdRequest request) {
        // A stored entry is returned as is, even when it was built for another activity or
        // request; the new arguments are then ignored.
        if (interstitialCaches.containsKey(adposId)) {
            WindMillInterstitialAd cache = (WindMillInterstitialAd) interstitialCaches.get(adposId);
            if (cache != null) {
                return cache;
            }
        }
        // The interstitial and full-video maps both hold WindMillInterstitialAd and differ only in
        // the AType passed here.
        WindMillInterstitialAd cache = new WindMillInterstitialAd(AType.INTERSTITIAL, activity, request);
        interstitialCaches.put(adposId, cache);
        return cache;
    }

    /**
     * excludeCache must not be null, since isReady is called on it before anything else; despite
     * its name it is the starting candidate, not a barred one.
     */
    public BaseAdCache findAvailableCache(AType type, BaseAdCache excludeCache,
                                          String allowPlacementId) {
        // While CachedFlag reports enabled, no cache is ever offered, whatever the type or
        // placement.
        if (CachedFlag.isEnabled()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String log = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + allowPlacementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return null;
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String log = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + type
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + allowPlacementId
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // first holds the best ready candidate so far and stays null if nothing qualifies.
        BaseAdCache first = null;
        Collection<BaseAdCache> caches = null;
        // An AType outside these five leaves caches null, so only excludeCache can be returned.
        if (type == AType.INFO_FLOW) {
            caches = infoFlowCaches.values();
        } else if (type == AType.INTERSTITIAL) {
            caches = interstitialCaches.values();
        } else if (type == AType.FULL_VIDEO) {
            caches = fullVideoCaches.values();
        } else if (type == AType.SPLASH) {
            caches = splashCaches.values();
        } else if (type == AType.REWARD) {
            caches = rewardCaches.values();
        }

        // Seeding with a ready excludeCache means other caches must beat its ecpm to replace it.
        if (excludeCache.isReady()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String log1 = excludeCache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + type
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + allowPlacementId
                    + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            first = excludeCache;
        }

        if (caches != null) {
            for (BaseAdCache cache : caches) {
                // A cache is considered only if it is not excludeCache and either no placement is
                // required (null or empty) or its placementId matches exactly.
                boolean isFilterPlacement = cache != excludeCache &&
                        (TextUtils.isEmpty(allowPlacementId) || cache.placementId.equals(allowPlacementId));
                if (!isFilterPlacement) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String log2 = cache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cache.placementId
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    continue;
                }
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String log2 = cache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cache.placementId
                        + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                if (cache.isReady()) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String log3 = cache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + type
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + allowPlacementId
                            + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    // Ready caches compete on ecpm; the first ready one found becomes the
                    // candidate when there is none yet.
                    if (first != null) {
                        // 保留 ecpm 更高的实例
                        String firstECPM = first.getEcpm();
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String log4 = first + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + type
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + firstECPM;
                        String cacheECPM = cache.getEcpm();
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String log5 = cache + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + type
                                + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cacheECPM;
                        // Only a strictly higher ecpm replaces the candidate. For example, with
                        // excludeCache ready at "5", a cache at "8" replaces it, and a later cache
                        // also at "8" does not. Ties therefore go to whichever came first, and
                        // ConcurrentHashMap gives no fixed order for values.
                        boolean isCacheEcpmGreaterThan = DecimalUtils.isGreaterThan(cacheECPM, firstECPM);
                        if (!isCacheEcpmGreaterThan) {
                            continue;
                        }
                    }
                    first = cache;
                }
            }
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String log2 = first + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + type
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // May be excludeCache itself, another ready cache, or null when none is ready.
        return first;
    }

    /**
     * 获取或创建全屏广告缓存
     *
     * @param activity 上下文
     * @param adposId  广告位
     * @param request  请求
     */
    public WindMillInterstitialAd getOrCreateFullVideoAd(Activity activity, String adposId,
                                                         WMInterstitialAdRequest request) {
        // Same get-or-create pattern as the interstitial method, but stored in the full-video map
        // and tagged AType.FULL_VIDEO.
        if (fullVideoCaches.containsKey(adposId)) {
            WindMillInterstitialAd cache = (WindMillInterstitialAd) fullVideoCaches.get(adposId);
            if (cache != null) {
                return cache;
            }
        }
        WindMillInterstitialAd cache = new WindMillInterstitialAd(AType.FULL_VIDEO, activity, request);
        fullVideoCaches.put(adposId, cache);
        return cache;
    }

    /**
     * 获取或创建信息流广告缓存
     *
     * @param activity 上下文
     * @param adposId  广告位
     * @param request  请求
     */
    public NativeAdCache getOrCreateInfoFlowAd(Activity activity, String adposId,
                                               WMNativeAdRequest request) {
        // Info-flow entries are NativeAdCache objects; the constructor takes no AType.
        if (infoFlowCaches.containsKey(adposId)) {
            NativeAdCache cache = (NativeAdCache) infoFlowCaches.get(adposId);
            if (cache != null) {
                return cache;
            }
        }
        NativeAdCache cache = new NativeAdCache(activity, request);
        infoFlowCaches.put(adposId, cache);
        return cache;
    }

    /**
     * 搜索可用缓存，不限广告位。
     */
    public BaseAdCache findAvailableCacheAnyPlacement(AType type, BaseAdCache excludeCache) {
        // A null placement passes the TextUtils.isEmpty check, so caches of every placement
        // compete.
        return findAvailableCache(type, excludeCache, null);
    }

    /**
     * 获取或创建开屏广告缓存
     *
     * @param activity 上下文
     * @param adposId  广告位
     * @param request  请求
     */
    public SplashAdWrapper getOrCreateSplashAd(Activity activity, String adposId,
                                               WMSplashAdRequest request) {
        // Splash entries are SplashAdWrapper objects kept in the splash map under the position id.
        if (splashCaches.containsKey(adposId)) {
            SplashAdWrapper wrapper = (SplashAdWrapper) splashCaches.get(adposId);
            if (wrapper != null) {
                return wrapper;
            }
        }
        SplashAdWrapper wrapper = new SplashAdWrapper(activity, request);
        splashCaches.put(adposId, wrapper);
        return wrapper;
    }

    /**
     * 获取或创建激励视频广告缓存
     *
     * @param activity 上下文
     * @param adposId  广告位
     * @param request  请求
     */
    public WindMillRewardAd getOrCreateRewardAd(Activity activity, String adposId,
                                                WMRewardAdRequest request) {
        // Reward entries are WindMillRewardAd objects, created once per position id and then
        // reused.
        if (rewardCaches.containsKey(adposId)) {
            WindMillRewardAd cache = (WindMillRewardAd) rewardCaches.get(adposId);
            if (cache != null) {
                return cache;
            }
        }
        WindMillRewardAd cache = new WindMillRewardAd(activity, request);
        rewardCaches.put(adposId, cache);
        return cache;
    }

    /**
     * Holder class that delays creating the single instance until getInstance first runs.
     */
    private static class InstanceHolder {
        private static final AdCacheManager INSTANCE = new AdCacheManager();
    }
}
