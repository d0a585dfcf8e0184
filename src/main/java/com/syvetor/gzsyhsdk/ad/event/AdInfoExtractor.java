/*
 * Maps a located Kuaishou ad object onto an AdEventData record for finder subclasses.
 * extractAdInfo pulls an AdInfo out of a search result, and fillAdBaseInfo copies its base fields
 * across. extractAdInfo can return null, so check its result before passing it to fillAdBaseInfo.
 */
package com.syvetor.gzsyhsdk.ad.event;

import android.text.TextUtils;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;

public abstract class AdInfoExtractor<T> extends ReferenceFinder<T> {

    // Takes the AdInfo directly, or the first entry of an AdTemplate's list.
    public static AdInfo extractAdInfo(PathNode<?> node) {
        Object result = node.result;
        AdInfo adInfo = null;
        if (result instanceof AdInfo) {
            adInfo = (AdInfo) result;
        } else if (result instanceof AdTemplate) {
            List<AdInfo> adInfoList = ((AdTemplate) result).adInfoList;
            // A null or empty list leaves adInfo null, as does any result that is neither type.
            if (adInfoList != null && !adInfoList.isEmpty()) {
                adInfo = adInfoList.get(0);
            }
        }
        return adInfo;
    }

    /**
     * Requires adInfo and its adBaseInfo to be non-null, or it throws a NullPointerException.
     */
    public void fillAdBaseInfo(AdInfo adInfo, AdEventData targetInfo) {
        if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
            targetInfo.adUnitId = adInfo.adBaseInfo.appName;
            targetInfo.holderLabel = adInfo.adBaseInfo.corporationName;
            targetInfo.appPackageName = adInfo.adBaseInfo.appPackageName;
        } else {
            targetInfo.adUnitId = adInfo.adBaseInfo.productName;
        }

        targetInfo.placementLabel = adInfo.adBaseInfo.productName;
        targetInfo.sceneLabel = adInfo.adBaseInfo.adDescription;
        // The network name is this finder's cached path.
        targetInfo.adNetworkName = this.getCachedPath();
    }
}
