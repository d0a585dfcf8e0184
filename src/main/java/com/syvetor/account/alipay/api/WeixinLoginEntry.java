/*
 * Weixin login entry that takes a page title, implemented by AccountAuthFacade by adapting a
 * LoginCallback.
 */
package com.syvetor.account.alipay.api;

import android.content.Context;

import com.syvetor.basis.componentprovider.account.other.LoginCallback;

public interface WeixinLoginEntry {


    void loginWithWeixin(String pageTitle, Context context, LoginCallback loginCallback);

}
