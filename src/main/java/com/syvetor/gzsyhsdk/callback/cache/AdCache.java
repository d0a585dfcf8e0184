/*
 * Process-wide store that keeps at most one AdLoadManager per placement id, with the moment it was
 * cached, so an ad loaded ahead of time can be reused. put stores only managers that report
 * isLoading. take removes the entry and returns it only if it is unexpired and preload-enabled.
 * isValid and peek look without consuming, but both evict an expired entry.
 */
package com.syvetor.gzsyhsdk.callback.cache;

import android.text.TextUtils;

import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCache {
   /**
    * ConcurrentHashMap rejects null keys, so calling take, isValid or peek with a null positionId
    * throws NullPointerException.
    */
   protected final Map<String, CacheEntry> mEntries = new ConcurrentHashMap<>();
    public static AdCache getInstance() {
        return AdCacheHolder.instance;
    }
    /**
     * The entry is removed before the expiry and preload checks, so a rejected entry is discarded
     * too, and a second take returns null until put runs again.
     */
    public AdLoadManager take(String positionId) {
        if (!mEntries.containsKey(positionId)) {
            return null;
        }
        CacheEntry cacheEntry = mEntries.remove(positionId); // 取出即移除缓存，一次性使用
        // Another thread may remove the entry between containsKey and remove, so a null result is
        // still possible.
        if (cacheEntry == null) {
            return null;
        }
        // 检查是否过期
        if (cacheEntry.isExpired()) {
            return null;
        }
        AdLoadManager loadManager = cacheEntry.holder;
        // 检查是否可以预加载
        if (loadManager.isPreloadEnabled()) {
            return loadManager;
        }
        return null;
    }

    /**
     * 检查缓存是否有效（仅清理过期，不取出使用）
     */
    public boolean isValid(String positionId) {
        if (!mEntries.containsKey(positionId)) {
            return false;
        }
        CacheEntry cacheEntry = mEntries.get(positionId);
        if (cacheEntry == null) {
            return false;
        }
        if (cacheEntry.isExpired()) {
            mEntries.remove(positionId);
            return false;
        }
        return true;
    }

    /**
     * 查看缓存信息但不取出（仅清理过期）
     */
    public AdLoadManager peek(String positionId) {
        if (!mEntries.containsKey(positionId)) {
            return null;
        }
        CacheEntry cacheEntry = mEntries.get(positionId);
        if (cacheEntry == null) {
            return null;
        }
        if (cacheEntry.isExpired()) {
            mEntries.remove(positionId);
            return null;
        }
        return cacheEntry.holder;
    }

    public void put(AdLoadManager holder) {
        String positionId = holder.getAdPlacementId();
        // Managers without a placement id are not cached.
        if (TextUtils.isEmpty(positionId)) {
            return;
        }
        // A manager that is not loading is ignored and any existing entry stays; otherwise the new
        // entry replaces the old one and restarts its expiry clock.
        if(holder.isLoading()) {
            mEntries.put(positionId, CacheEntry.create(holder));
        }
    }
    /**
     * Holder idiom: the single instance is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class  AdCacheHolder {
        private static final AdCache instance = new AdCache();
    }
    private AdCache() {

    }
}
