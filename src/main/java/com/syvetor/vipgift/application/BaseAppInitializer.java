/*
 * Startup step that runs the shared service's preInit through the ComponentManager singleton;
 * subclasses override initialize and call super to add setup.
 */
package com.syvetor.vipgift.application;

import android.app.Application;

import com.syvetor.basis.componentprovider.ComponentManager;

public class BaseAppInitializer extends AppInitializer {


    public BaseAppInitializer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        ComponentManager.Companion.getInstance().getSyhService().preInit();
    }
}
