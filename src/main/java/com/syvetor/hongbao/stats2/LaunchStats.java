package com.syvetor.hongbao.stats2;

import com.alibaba.fastjson.annotation.JSONField;

/** 启动统计数据，包含累计/今日启动次数 */
public class LaunchStats {

    @JSONField(name = "userTotalAppStartCount")
    public int totalAppStartCount;

    @JSONField(name = "userTodayAppStartCount")
    public int todayAppStartCount;

    @JSONField(name = "insertTimeMiss")
    public long insertTimeMiss;
}
