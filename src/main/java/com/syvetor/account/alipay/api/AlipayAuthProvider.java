/*
 * Alipay login contract implemented by AccountAuthFacade, with both methods reporting through an
 * AlipayLoginCallback.
 */
package com.syvetor.account.alipay.api;

import android.content.Context;

import com.syvetor.basis.componentprovider.account.alipay.AlipayLoginCallback;

public interface AlipayAuthProvider {
    void prepareAlipayLogin(Context context, AlipayLoginCallback callback);
    void loginWithAlipay(Context context, AlipayLoginCallback callback);
}
