package com.syvetor.basis.pay.wxpay;

/**
 * Receives the result of a WeChat Pay request; WxPayManager holds it while the request is out.
 */
public interface PayCallback {
}
