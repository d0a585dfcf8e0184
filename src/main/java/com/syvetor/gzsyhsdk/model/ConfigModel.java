/*
 * fromJson always returns a new ConfigModel; a null JSON object skips fillFromJson, leaving false
 * booleans and null expireTime2 and extra.
 */
package com.syvetor.gzsyhsdk.model;

import org.json.JSONObject;

public class ConfigModel extends PrejudgeNatureBean {
    public boolean enabled2;
    public Long expireTime2;
    public ExtraInfo extra;
    public boolean visible;

    public boolean forced;

    public static ConfigModel fromJson(JSONObject json) {
        ConfigModel configInfo = new ConfigModel();
        if (json != null) {
            fillFromJson(configInfo, json);
        }
        return configInfo;
    }
}
