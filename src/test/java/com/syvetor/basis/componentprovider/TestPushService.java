/*
 * Records the application passed to registerDevice and counts onResume calls, so a test can prove
 * that calls made through the hub reach this very object; init does nothing.
 */
package com.syvetor.basis.componentprovider;

import android.app.Application;
import android.content.Context;

import com.syvetor.basis.componentprovider.push.IPushService;

/**
 * A push module, built with the tests: ComponentManagerTest routes it for its own test only.
 */
public class TestPushService implements IPushService {

    /**
     * Package-private so the test in the same package reads them directly.
     */
    Application registered;
    int resumes;

    @Override
    public void init(Context context) {
    }

    @Override
    public void registerDevice(Application application) {
        registered = application;
    }

    @Override
    public void onResume() {
        resumes++;
    }
}
