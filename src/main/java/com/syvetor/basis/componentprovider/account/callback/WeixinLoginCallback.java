/*
 * Adapter for WeChat login. onSuccess is a no-op by default, so subclasses override it, while
 * cancel and error stay abstract.
 */
package com.syvetor.basis.componentprovider.account.callback;

/**
 * A WeChat sign-in callback: the sign-in flow reports onLoginSuccess, which reaches onSuccess here.
 */
public abstract class WeixinLoginCallback implements LoginResultCallback {

    public void onSuccess(LoginInfo loginInfo) {
    }

    @Override
    public void onLoginSuccess(LoginInfo loginInfo) {
        onSuccess(loginInfo);
    }
}
