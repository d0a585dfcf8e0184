/*
 * Home configuration bean read by fastjson. Each field is bound by @JSONField to a key of the same
 * name, covering switches, logoff state and timing, page URLs and ad settings.
 */
package com.syvetor.basis.componentprovider.main.config;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Home数据
 */

public class MainConfig {
    @JSONField(name = "mainScreenSwitch")
    public boolean mainScreenSwitch;
    @JSONField(name = "isDelayLoad")
    public boolean isDelayLoad;
    @JSONField(name = "logoffStatus")
    public int logoffStatus;
    @JSONField(name = "logoffTime")
    public long logoffTime;
    @JSONField(name = "callbackPopIntervalSec")
    public int callbackPopIntervalSec;
    @JSONField(name = "logoffCountdown")
    public int logoffCountdown;
    @JSONField(name = "gamePageUrl")
    public String gamePageUrl;
    @JSONField(name = "openOuterAd")
    public boolean openOuterAd;
    @JSONField(name = "openKeepAlive")
    public boolean openKeepAlive;
    /**
     * Defaults to -1 when the key is absent, while the other numeric fields default to 0.
     */
    @JSONField(name = "backAdInterval")
    public int backAdInterval = -1; // 返回广告最小间隔
    @JSONField(name = "isCloseAd")
    public boolean isCloseAd;
    @JSONField(name = "pageUrlArraignmentHead")
    public String pageUrlArraignmentHead;
}
