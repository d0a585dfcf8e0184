/*
 * Holds one prepaid order's fields, which WxPayUtils.pay copies into an SDK payment request; extra
 * is not copied.
 */
package com.syvetor.basis.illiL;

public class PayOrderBean {
    public String appId;  // 微信开放平台的APPID
    public String partnerId; // 商家id
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extra;   // 备用字段
}
