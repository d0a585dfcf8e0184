/*
 * Startup step that installs a crash handler, runs the inherited preInit, then builds an
 * InitConfig and passes it to the same service's init. The config is enabled, follows LogSwitch
 * for debug and turns on every feature flag.
 */
package com.syvetor.vipgift.application;

import android.app.Application;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.interstitial.bean.FeatureFlags;
import com.syvetor.basis.componentprovider.interstitial.bean.InitConfig;
import com.syvetor.basis.crashreport.CrashHandler;
import com.syvetor.basis.utils.LogSwitch;

public class CrashReportAppInitializer extends BaseAppInitializer {


    public CrashReportAppInitializer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        // Installing the handler first puts it in place before preInit and init run.
        new CrashHandler().installHandler();
        super.initialize();
        InitConfig initParams = new InitConfig();
        initParams.enabled = true;
        initParams.debug = LogSwitch.isDebug();

        FeatureFlags featureFlags = new FeatureFlags();
        featureFlags.markAllTrue();
        initParams.featureFlags = featureFlags;
        // Runs after super.initialize, so init always follows preInit.
        ComponentManager.Companion.getInstance().getSyhService().init(initParams);
    }
}
