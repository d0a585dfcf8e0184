/*
 * Login result contract with success, cancel and error. TAG is a constant computed once, when the
 * interface is initialized.
 */
package com.syvetor.basis.componentprovider.account.callback;

/**
 * 登录回调
 */

public interface LoginResultCallback {
    public final static String TAG = com.syvetor.vipgift.StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    void onLoginSuccess(LoginInfo loginInfo);

    void onCancel();

    void onError(String msg);

}
