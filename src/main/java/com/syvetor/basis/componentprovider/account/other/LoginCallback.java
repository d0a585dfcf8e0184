/*
 * Login progress callback; onStart names the login style that began, and WEIXIN is the only style.
 */
package com.syvetor.basis.componentprovider.account.other;

import com.syvetor.basis.componentprovider.account.callback.LoginInfo;

public interface LoginCallback {

    enum LOGIN_STYLE {
        WEIXIN
    }

    void onStart(LOGIN_STYLE style);

    void onSuccess(LoginInfo loginInfo);

    void onError();
}
