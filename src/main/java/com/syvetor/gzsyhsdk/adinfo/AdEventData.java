/*
 * Mutable record of the reporting data for one ad request: identifiers, labels, result codes and
 * messages for the unit, the source request and the impression, counters, and timing marks. The
 * marks take SystemClock.uptimeMillis, and the duration getters compute from them, returning 0
 * while a needed mark is unset. buildReportInfo concatenates the app tag, the position id, the
 * page name and the app info into reportSummary, so those fields must be set before it is called.
 */
package com.syvetor.gzsyhsdk.adinfo;

import android.os.SystemClock;

import com.syvetor.basis.constants.AppConfig;
import com.blankj.utilcode.util.AppUtils;
import com.syvetor.vipgift.StringDecryptor;

public class AdEventData {

    public String adNetworkName;
    public String adUnitId;
    public String adPositionId;

    public String pageName;
    public String reportText;
    public String reportSummary;
    public String sceneLabel;
    public String adTypeLabel;
    private String adSource;
    private String adMediation;
    public  String mediationLabel;
    private String adPosId;     //广告位id
    private int adType;
    private String adTypeName;
    public  String sourceLabel;
    private String adEcpm;       //广告ecpm
    public  String sessionLabel;
    private int adUnitResultCode;       //广告请求结果返回码
    private String adUnitResultInfo;        //广告请求结果信息
    private String adScene;
    public String placementLabel;
    private String adPlacementId;//广告位id
    private String adPlacementName;//广告位名称
    private String adposName;//广告位名称
    private String adSourceRequestInfo;//广告源请求结果信息
    private int adSourceRequestResultCode;//广告源请求结果返回码

    private long adUnitTake;        //广告请求完成用时
    private long loadStartTime;     //广告开始加载时间
    private long fillStartTime;     //广告填充开始时间
    private long fillCompleteTime;  //广告填充完成时间
    public String totalImpLabel;

    private String adSourceImpressionInfo; //广告源曝光结果信息
    private int adSourceImpressionResultCode; //广告源曝光结果返回码
    private int todayImpTimes;//当日曝光量
    private int totalImpTimes;//累计曝光量
    private int fillCount;//填充次数
    private String holderSessionId;
    public String holderLabel;
    public String appPackageName;
    public String adSourceDetail;
    public String adSourceName;
    public String adRequestId;
    public String extraInfo;
    private boolean rewardReached;


    public void setAdUnitResultCode(int adUnitResultCode) {
        this.adUnitResultCode = adUnitResultCode;
    }

    public String getAdSourceRequestInfo() {
        return adSourceRequestInfo;
    }

    public String getAdMediation() {
        return adMediation;
    }

    public int getTodayImpTimes() {
        return todayImpTimes;
    }

    public String getHolderSessionId() {
        return holderSessionId;
    }

    public void setAdSourceImpressionResultCode(int adSourceImpressionResultCode) {
        this.adSourceImpressionResultCode = adSourceImpressionResultCode;
    }

    public String getAdPlacementId() {
        return adPlacementId;
    }

    public long getFillDurationMillis() {
        // A start mark of 0 or less means it was never set.
        if (fillStartTime <= 0) {
            return 0L;
        }
        // For example, a start at 1000 and a completion at 1450 give 450. If completion is not yet
        // marked, the difference is negative and is clamped to 0.
        return Math.max(0L, fillCompleteTime - fillStartTime);
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdEcpm(String adEcpm) {
        this.adEcpm = adEcpm;
    }

    public void setAdPlacementName(String adPlacementName) {
        this.adPlacementName = adPlacementName;
    }

    public void setTodayImpTimes(int todayImpTimes) {
        this.todayImpTimes = todayImpTimes;
    }

    /**
     * Measured against the current time rather than an end mark, so the value keeps growing with
     * each read. For example, a start at 2000 read at 2600 gives 600. Uptime excludes deep sleep,
     * so time spent asleep is not counted.
     */
    public long getLoadElapsedMillis() {
        if (loadStartTime <= 0) {
            return 0L;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - loadStartTime);
    }

    public int getAdSourceImpressionResultCode() {
        return adSourceImpressionResultCode;
    }

    public void setTotalImpTimes(int totalImpTimes) {
        this.totalImpTimes = totalImpTimes;
    }

    public void setAdScene(String adScene) {
        this.adScene = adScene;
    }

    public String getAdposName() {
        return adposName;
    }

    public String getAdSourceImpressionInfo() {
        return adSourceImpressionInfo;
    }

    public void setAdTypeName(String adTypeName) {
        this.adTypeName = adTypeName;
    }

    public void setAdSourceRequestInfo(String adSourceRequestResultInfo) {
        this.adSourceRequestInfo = adSourceRequestResultInfo;
    }

    public int getAdSourceRequestResultCode() {
        return adSourceRequestResultCode;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public int getFillCount() {
        return fillCount;
    }

    public String getAdUnitResultInfo() {
        return adUnitResultInfo;
    }

    public String getAdPlacementName() {
        return adPlacementName;
    }

    public long getFillCompleteTime() {
        return fillCompleteTime;
    }

    /**
     * Same computation as getLoadElapsedMillis and getLoadDurationMillis; all three return the
     * same value when read at the same moment.
     */
    public long getLoadElapsedTime() {
        if (loadStartTime <= 0) {
            return 0;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - loadStartTime);
    }

    public int getAdUnitResultCode() {
        return adUnitResultCode;
    }

    /**
     * Time since the fill completed; it stays 0 until markFillComplete has run.
     */
    public long getElapsedSinceFillCompleteMillis() {
        if (fillCompleteTime <= 0) {
            return 0L;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - fillCompleteTime);
    }

    /**
     * Calling this again overwrites the mark, so the durations measure from the latest call.
     */
    public void markFillComplete() {
        this.fillCompleteTime = SystemClock.uptimeMillis();
    }

    public String getAdEcpm() {
        return adEcpm;
    }

    /**
     * Uses Java string concatenation, so a position id or page name that is null appears as the
     * text "null".
     */
    public void buildReportInfo() {
        this.reportSummary = AppConfig.APP_TAG + StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + adPositionId + StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + pageName + StringDecryptor.decrypt(
                new byte[]{},
                new byte[]{}
        ) + AppUtils.getAppInfo();
    }

    public void setAdPlacementId(String adPlacementId) {
        this.adPlacementId = adPlacementId;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    /**
     * Stores into adMediation, the field that getAdMediation returns. setAdNetworkName writes the
     * same field, so whichever is called last wins.
     */
    public void setAdSourceName(String adMediation) {
        this.adMediation = adMediation;
    }

    public void setAdUnitResultInfo(String adUnitResultInfo) {
        this.adUnitResultInfo = adUnitResultInfo;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public int getTotalImpTimes() {
        return totalImpTimes;
    }

    /**
     * Calling this again overwrites the mark, so getFillDurationMillis measures from the latest
     * start.
     */
    public void markFillStart() {
        this.fillStartTime = SystemClock.uptimeMillis();
    }

    public long getLoadDurationMillis() {
        if (loadStartTime <= 0) {
            return 0L;
        }
        return Math.max(0L, SystemClock.uptimeMillis() - loadStartTime);
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdUnitTake(long adUnitTake) {
        this.adUnitTake = adUnitTake;
    }

    public void setHolderSessionId(String holderSessionId) {
        this.holderSessionId = holderSessionId;
    }

    public void setAdPosId(String adposId) {
        this.adPosId = adposId;
    }

    public void setFillCount(int fillCount) {
        this.fillCount = fillCount;
    }

    public void setAdSourceImpressionInfo(String adSourceImpressionResultInfo) {
        this.adSourceImpressionInfo = adSourceImpressionResultInfo;
    }

    public long getAdUnitTake() {
        return adUnitTake;
    }

    public String getAdScene() {
        return adScene;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdposName(String adposName) {
        this.adposName = adposName;
    }

    public void setAdNetworkName(String adMediation) {
        this.adMediation = adMediation;
    }

    /**
     * Calling this again restarts every load-time getter from the new moment.
     */
    public void markLoadStart() {
        this.loadStartTime = SystemClock.uptimeMillis();
    }

    public void setAdSourceRequestResultCode(int adSourceRequestResultCode) {
        this.adSourceRequestResultCode = adSourceRequestResultCode;
    }

    /**
     * A one-way flag: nothing shown here ever resets it.
     */
    public void markRewardReached() {
        this.rewardReached = true;
    }

    /**
     * Returns 1 once markRewardReached has run and 0 before that.
     */
    public int getAdSourceStatusCode() {
        return rewardReached ? 1 : 0;
    }
}
