/*
 * Reports a login's outcome, with the user info or a failure message.
 */
package com.syvetor.basis.componentprovider.account;

public interface LoginCallback {
    void onSuccess(UserInfo userInfo);

    void onFailure(String msg);
}
