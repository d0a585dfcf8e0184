/*
 * ARouter provider contract for push: device registration with the Application, plus an onResume
 * hook.
 */
package com.syvetor.basis.componentprovider.push;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IPushService extends IProvider {

    void registerDevice(Application application);

    void onResume();
}
