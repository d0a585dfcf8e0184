/*
 * Inherits all loading and showing from the interstitial adapter. Overriding getAdType also
 * changes the type that the parent passes to its wrapper when loading.
 */
package com.syvetor.gzsyhsdk.ad.request.adapter;

import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.load.atype.AType;

/**
 * 全屏视频广告：ToBid 以插屏广告加载，缓存在全屏视频池中
 */
public class FullVideoBidAdapter extends InterstitialBidAdapter {

    public FullVideoBidAdapter(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    @Override
    public AType getAdType() {
        return AType.FULL_VIDEO;
    }
}
