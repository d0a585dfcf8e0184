/*
 * Reports an Alipay login as a success with its auth bean, a cancel or an error.
 */
package com.syvetor.basis.componentprovider.account.alipay;

public interface AlipayLoginCallback {
    void onSuccess(AlipayAuthBean authBean);

    void onCancel();

    void onError(String msg);
}
