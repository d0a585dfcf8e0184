/*
 * Holds the two Alipay values the constructor receives, user id first.
 */
package com.syvetor.basis.componentprovider.account.alipay;

public class AlipayAuthBean {
    public String aliUserId;
    public String aliOpenId;

    public AlipayAuthBean(String aliUserId, String authCode) {
        this.aliUserId = aliUserId;
        this.aliOpenId = authCode;
    }
}
