/*
 * Holds the ad configuration that fastjson parses, with JSONField names mapping the server's keys
 * onto these fields.
 */
package com.syvetor.gzsyhsdk.ad.request.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdConfigResponse {

    /**
     * Holds one placement's settings. AdConfigCache selects an entry by its posId and userGroup.
     */
    public static class AdPosConfig {
        @JSONField(name = "adposId")
        public String posId;
        @JSONField(name = "prdid")
        public String prdId;
        @JSONField(name = "adSource")
        public String adSource;
        @JSONField(name = "adSourceType")
        public int sourceType;
        @JSONField(name = "adposName")
        public String posName;
        @JSONField(name = "csjAdposId")
        public String csjPosId;
        @JSONField(name = "csjAdposName")
        public String csjPosName;
        @JSONField(name = "loadWhenShow")
        public int loadWhenShow;
        @JSONField(name = "useSharedPool")
        public int useSharedPool;
        @JSONField(name = "userGroup")
        public String userGroup;
    }

    /**
     * Left null when the key is missing, which AdConfigCache checks before scanning.
     */
    @JSONField(name = "adConfigs")
    public List<AdPosConfig> adConfigs;
}
