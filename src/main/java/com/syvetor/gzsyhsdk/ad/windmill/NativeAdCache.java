/*
 * Wraps one WMNativeAd for an INFO_FLOW placement and plugs it into the base cache's lookup and
 * load flow. load goes through loadAd, and addListener joins or starts a load through requestAd
 * with a shared listener list. getNativeAdData returns ad data from whichever cache acquireAd
 * selects.
 */
package com.syvetor.gzsyhsdk.ad.windmill;

import android.app.Activity;

import com.syvetor.gzsyhsdk.load.atype.AType;
import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.syvetor.vipgift.StringDecryptor;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.natives.WMNativeAd;
import com.windmill.sdk.natives.WMNativeAdData;
import com.windmill.sdk.natives.WMNativeAdRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NativeAdCache extends BaseAdCache {
    private final WMNativeAd nativeAd;
    /**
     * CopyOnWriteArrayList lets the load callback iterate over listeners while other threads add
     * to the list.
     */
    private final List<WMNativeAd.NativeAdLoadListener> listeners = new CopyOnWriteArrayList<>();

    public NativeAdCache(Activity activity, WMNativeAdRequest adRequest) {
        adType = AType.INFO_FLOW;
        placementId = adRequest.getPlacementId();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String logText = this + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + placementId
                + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        nativeAd = new WMNativeAd(activity, adRequest);
    }

    public void load() {
        loadAd(nativeAd);
    }

    @Override
    public boolean isReady() {
        return nativeAd.isReady();
    }

    private List<WMNativeAdData> getNativeAdDataList() {
        return nativeAd.getNativeADDataList();
    }

    /**
     * Queues the listener on the current load or starts one, so it hears the next onFeedAdLoad or
     * onError.
     */
    public void addListener(WMNativeAd.NativeAdLoadListener listener) {
        requestAd(nativeAd, listeners, listener);
    }

    public void destroy() {
        nativeAd.destroy();
    }

    @Override
    public List<AdInfo> getValidAdInfos() {
        return nativeAd.checkValidAdCaches();
    }

    public List<WMNativeAdData> getNativeAdData(boolean useSharedPool, AdEventData eventDataBean) {
        // acquireAd returns this or a pooled cache of the same adType; the cast expects that cache
        // to be a NativeAdCache.
        NativeAdCache adCache = (NativeAdCache) acquireAd(useSharedPool, eventDataBean);
        return adCache.getNativeAdDataList();
    }
}
