/*
 * Reports the cached ad for a placement as a list of ValidCache summaries without taking it out of
 * AdCache. The list holds at most one element and is empty when there is no unexpired entry or
 * when the manager or its LoadedAdInfo is null.
 */
package com.syvetor.gzsyhsdk.callback.cache;

import com.syvetor.basis.componentprovider.interstitial.bean.ValidCache;
import com.syvetor.gzsyhsdk.ad.loader.LoadedAdInfo;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;

import java.util.ArrayList;
import java.util.List;

public class ValidCacheProvider {

    private ValidCacheProvider() {

    }

    public static ValidCacheProvider getInstance() {
        return ValidCacheProviderHolder.instance;
    }

    public List<ValidCache> getValidCaches(String adPosition) {
        // isValid evicts an expired entry; peek checks again because the entry can expire or be
        // taken by another thread between the two calls.
        boolean valid = AdCache.getInstance().isValid(adPosition);
        // A new mutable list is built on every call, so the result is never null.
        List<ValidCache> list = new ArrayList<>();
        if (valid) {
            AdLoadManager loadManager = AdCache.getInstance().peek(adPosition);
            if (loadManager != null) {
                LoadedAdInfo adInfo = loadManager.getAdInfo();
                if (adInfo != null) {
                    // Copies only the name, eCPM, code and load timestamp, so callers never
                    // receive the manager itself.
                    ValidCache validCache = new ValidCache();
                    validCache.adName = adInfo.description;
                    validCache.ecpm = adInfo.ecpm;
                    validCache.adCode = adInfo.adCode;
                    validCache.adLoadTime = adInfo.timestamp;
                    list.add(validCache);
                }
            }

        }
        return list;
    }


    private static class ValidCacheProviderHolder {
        private static final ValidCacheProvider instance = new ValidCacheProvider();
    }
}
