/*
 * Reports the outcome of binding a user, with its bind info or a failure message.
 */
package com.syvetor.basis.componentprovider.account;

public interface BindUserCallback {
    void onSuccess(UserBindInfo bindInfo);

    void onFailure(String msg);
}
