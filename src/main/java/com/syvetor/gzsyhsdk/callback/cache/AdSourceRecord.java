package com.syvetor.gzsyhsdk.callback.cache;

import com.syvetor.gzsyhsdk.ad.loader.AdInfo2;

public class AdSourceRecord {
    public AdInfo2 info;
    /**
     * 广告id
     */
    public String posId;
}
