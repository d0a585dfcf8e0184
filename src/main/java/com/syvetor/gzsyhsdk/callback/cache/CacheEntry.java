/*
 * Pairs a cached AdLoadManager with the moment it was cached and decides expiry: 30 minutes for
 * rewarded ads, 45 minutes for all others.
 */
package com.syvetor.gzsyhsdk.callback.cache;

import android.os.SystemClock;

import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.load.atype.AType;

import java.util.concurrent.TimeUnit;

public class CacheEntry {
    public final AdLoadManager holder;
    /**
     * Taken from SystemClock.elapsedRealtime, which counts from boot and ignores wall-clock
     * changes, so it must never be compared with currentTimeMillis.
     */
    public final long cacheTime;

    public CacheEntry(AdLoadManager holder, long cacheTime) {
        this.holder = holder;
        this.cacheTime = cacheTime;
    }

    /**
     * 计算缓存是否过期
     */
    public static boolean isExpired(AInfoAdSourceType adSourceType, long cacheTime) {
        // 激励视频30分钟，其他45分钟
        long expireDuration = (adSourceType == AInfoAdSourceType.REWARD_VIDEO) ? 30L : 45L;
        long currentTime = SystemClock.elapsedRealtime();
        // Example: cached at 1,000,000 ms for a reward ad, it expires once now reaches 2,800,000;
        // the boundary itself counts as expired.
        return (currentTime - cacheTime) >= TimeUnit.MINUTES.toMillis(expireDuration);
    }
    public static CacheEntry create(AdLoadManager holder) {
        return new CacheEntry(holder,SystemClock.elapsedRealtime());
    }

    public boolean isExpired() {
        AdLoadManager.LoadParams params = holder.getParams();
        // 激励视频30分钟，其他45分钟
        long expireDuration = (params != null && params.adType == AType.REWARD) ? 30L : 45L;
        long currentTime = SystemClock.elapsedRealtime();
        return (currentTime - cacheTime) >= TimeUnit.MINUTES.toMillis(expireDuration);
    }

}
