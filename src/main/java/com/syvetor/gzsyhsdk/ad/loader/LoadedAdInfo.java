/*
 * Plain public record of one loaded ad: its price, timestamp, source type, source configuration
 * and descriptive text. All fields are read and written directly, with no checks.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import com.syvetor.basis.componentprovider.interstitial.bean.AInfoAdSourceType;
import com.syvetor.gzsyhsdk.ad.source.base.AdSourceBase;

public class LoadedAdInfo {
    public double ecpm;
    public long timestamp;
    public AInfoAdSourceType sourceType;
    public AdSourceBase config;
    public String adId;
    public String adCode;
    public String adName;
    public String adTitle;
    public String description;
}
