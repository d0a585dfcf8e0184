/*
 * Abstract WeixinLoginCallback with no-op success, cancel and error hooks, so subclasses override
 * only what they need.
 */
package com.syvetor.basis.componentprovider.account.callback;

public abstract class EmptyLoginCallback extends WeixinLoginCallback {

    @Override
    public void onLoginSuccess(LoginInfo weixinLoginBean) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(String msg) {

    }
}
