/*
 * Only the ad type changes: all loading and showing comes unchanged from the parent class, and
 * getAdType answers FULL_VIDEO.
 */
package com.syvetor.gzsyhsdk.ad.loader2;

import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.load.atype.AType;

/**
 * 全屏视频广告
 */
public class FullVideoAdLoader extends FullScreenVideoAd {

    public FullVideoAdLoader(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    @Override
    public AType getAdType() {
        return AType.FULL_VIDEO;
    }
}
