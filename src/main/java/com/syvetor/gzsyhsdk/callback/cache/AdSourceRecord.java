/*
 * Plain mutable pair holding a loaded ad's info and its placement id.
 */
package com.syvetor.gzsyhsdk.callback.cache;

import com.syvetor.gzsyhsdk.ad.loader.LoadedAdInfo;

public class AdSourceRecord {
    public LoadedAdInfo info;
    /**
     * 广告id
     */
    public String posId;
}
