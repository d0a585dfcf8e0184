/*
 * Only the ad type differs from the parent: loading and showing are inherited unchanged, and
 * getAdType answers BANNER.
 */
package com.syvetor.gzsyhsdk.ad.request.adapter;

import com.syvetor.gzsyhsdk.ad.adapter.InfoFlowAdapter;
import com.syvetor.gzsyhsdk.ad.request.AdLoadManager;
import com.syvetor.gzsyhsdk.load.atype.AType;

/**
 * 横幅广告：ToBid 以模板信息流广告加载，放入调用方给的容器
 */
public class BannerBidAdapter extends InfoFlowAdapter {

    public BannerBidAdapter(AdLoadManager.LoadParams holderParams) {
        super(holderParams);
    }

    @Override
    public AType getAdType() {
        return AType.BANNER;
    }
}
