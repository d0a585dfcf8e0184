/*
 * Receives account events: login, logout, cancel, init, error and success.
 */
package com.syvetor.basis.componentprovider.account;

public interface AccountListener {
    void onLogin();

    void onLogout();

    void onCancel();

    void onInit();

    void onError();

    void onSuccess();
}
