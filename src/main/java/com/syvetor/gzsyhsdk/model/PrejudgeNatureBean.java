/*
 * Holds the fields of one activation answer, filled from JSON into an existing instance by
 * fillFromJson.
 */
package com.syvetor.gzsyhsdk.model;

import com.alibaba.fastjson.parser.DefaultJSONParser;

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
    /**
     * The only boxed field, so null can mean no nature result as well as true or false.
     */
    public Boolean natureResult;
    public boolean marketAudit;
    public boolean enabled;
    public String message;

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Serializes the org.json object to text and has fastjson's DefaultJSONParser fill the given
     * bean in place rather than returning a new one.
     */
    public static void fillFromJson(PrejudgeNatureBean bean, JSONObject json) {
        new DefaultJSONParser(json.toString()).parseObject(bean);
    }
}
