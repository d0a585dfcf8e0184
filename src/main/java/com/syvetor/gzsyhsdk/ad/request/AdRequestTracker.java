/*
 * A mutable holder of tracking data for one ad request. It keeps a wall-clock start time, an
 * uptime start for the ad source, a loaded-success count, a flag for whether the ad-unit request
 * event was uploaded, and the event data. Nothing here is synchronized or validated; callers
 * decide when each value is written.
 */
package com.syvetor.gzsyhsdk.ad.request;

import android.os.SystemClock;

import com.syvetor.gzsyhsdk.adinfo.AdEventData;

/**
 * Describe:
 * 为每次广告请求，追加的一些数据跟踪信息
 */
public class AdRequestTracker {

    //开始请求广告单元时的时间戳
    private long startRequestTimeMillis;

    //开始请求流量方的uptimeMillions
    private long startRequestAdSourceElapsedRealtime;

    //当前已加载广告成功的数量
    private int adLoadedSuccessCount;

    /**
     * Callers can check and set this flag so the ad-unit request event is uploaded once per
     * request; no code here enforces that.
     */
    private boolean hasUploadAdUnitRequestEvent;

    private AdEventData eventDataBean;

    public long getStartRequestTimeMillis() {
        return startRequestTimeMillis;
    }

    public AdEventData getEventDataBean() {
        return eventDataBean;
    }

    public boolean getHasUploadAdUnitRequestEvent() {
        return hasUploadAdUnitRequestEvent;
    }

    public long getStartRequestAdSourceElapsedRealtime() {
        return startRequestAdSourceElapsedRealtime;
    }

    /**
     * This accepts any clock value. The field holds whichever of this setter or
     * recordStartRequestAdSourceTime wrote last.
     */
    public void setStartRequestAdSourceElapsedRealtime(long startRequestAdSourceElapsedRealtime) {
        this.startRequestAdSourceElapsedRealtime = startRequestAdSourceElapsedRealtime;
    }

    /**
     * Stores SystemClock.uptimeMillis(), which stops during deep sleep. A duration must therefore
     * subtract this from another uptimeMillis reading, not from elapsedRealtime.
     */
    public void recordStartRequestAdSourceTime() {
        this.startRequestAdSourceElapsedRealtime = SystemClock.uptimeMillis();
    }

    public void setStartRequestTimeMillis(long startRequestTimeMillis) {
        this.startRequestTimeMillis = startRequestTimeMillis;
    }

    public void setAdLoadedSuccessCount(int adLoadedSuccessCount) {
        this.adLoadedSuccessCount = adLoadedSuccessCount;
    }

    public int getAdLoadedSuccessCount() {
        return adLoadedSuccessCount;
    }

    public void setHasUploadAdUnitRequestEvent(boolean hasUploadAdUnitRequestEvent) {
        this.hasUploadAdUnitRequestEvent = hasUploadAdUnitRequestEvent;
    }

    public void setEventDataBean(AdEventData eventDataBean) {
        this.eventDataBean = eventDataBean;
    }
}
