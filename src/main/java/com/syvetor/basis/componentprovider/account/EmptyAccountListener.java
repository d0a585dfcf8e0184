/*
 * Gives the six listed AccountListener callbacks empty bodies, so subclasses override only the
 * ones they need. The class stays abstract.
 */
package com.syvetor.basis.componentprovider.account;

public abstract class EmptyAccountListener implements AccountListener {


    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onInit() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onSuccess() {

    }
}
