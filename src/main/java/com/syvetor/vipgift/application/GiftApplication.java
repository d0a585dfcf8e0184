/*
 * When the Application is created, it hands itself to the utilcode Utils and then runs the
 * crash-report initializer.
 */
package com.syvetor.vipgift.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * The app's Application: it makes itself the application AppHelper answers with, then runs the start-up
 * initializers (crash handler, the ad SDK's pre-init and init).
 */
public class GiftApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before the initializer, so Utils already has the application when the
        // initializer runs.
        Utils.init(this);
        new CrashReportAppInitializer(this).initialize();
    }
}
