/*
 * Holds four app ids and one app secret as public string fields, each bound by fastjson to a JSON
 * key of the same name.
 */
package com.syvetor.basis.config;

import com.alibaba.fastjson.annotation.JSONField;

public class AppIdConfig {
    @JSONField(name = "wxAppSecret")
    public String wxAppSecret;
    @JSONField(name = "sigmobAppid")
    public String sigmobAppid;
    @JSONField(name = "wxAppid")
    public String wxAppid;
    @JSONField(name = "csjAppid")
    public String csjAppid;
    @JSONField(name = "oceanAppId")
    public String oceanAppId;
}
