package com.syvetor.gzsyhsdk.model;

import org.json.JSONObject;

/**
 * The attribution/activation answer: channel, whether it is organic, and the switches that follow from it.
 */
public class PrejudgeNatureBean {
    public int code;
    public int statusCode;
    public String channel;
    public boolean natureChannel;
    public boolean attributionSuccess;
    public Boolean natureResult;
    public boolean marketAudit;
    public boolean enabled;
    public String message;

    public boolean isEnabled() {
        return enabled;
    }

    public static void fillFromJson(PrejudgeNatureBean bean, JSONObject json) {
        bean.code = json.optInt("code", bean.code);
        bean.statusCode = json.optInt("statusCode", bean.statusCode);
        bean.channel = json.optString("channel", bean.channel);
        bean.natureChannel = json.optBoolean("natureChannel", bean.natureChannel);
        bean.attributionSuccess = json.optBoolean("attributionSuccess", bean.attributionSuccess);
        bean.marketAudit = json.optBoolean("marketAudit", bean.marketAudit);
        bean.enabled = json.optBoolean("enabled", bean.enabled);
        bean.message = json.optString("message", bean.message);
    }
}
