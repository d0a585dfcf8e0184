/*
 * All three methods, including ARouter's init(Context) hook, return at once and leave their
 * arguments untouched.
 */
package com.syvetor.basis.componentprovider.push;

import android.app.Application;
import android.content.Context;

/**
 * The push service of a build without a push module: nothing is registered.
 */
public class EmptyPushService implements IPushService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void registerDevice(Application application) {
    }

    @Override
    public void onResume() {
    }
}
