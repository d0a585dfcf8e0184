/*
 * Weixin login and bind contract, implemented by AccountAuthFacade, where both operations report
 * their results through WeixinLoginCallback.
 */
package com.syvetor.account.alipay.api;

import android.content.Context;

import com.syvetor.basis.componentprovider.account.callback.WeixinLoginCallback;

public interface WeixinAuthProvider {
    void startWeixinLogin(Context context, WeixinLoginCallback callback);

    void startWeixinBind(Context context, WeixinLoginCallback callback);
}
