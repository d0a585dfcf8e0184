/*
 * Base for a start-up step: it keeps the Application given at construction, and each subclass does
 * its work in initialize.
 */
package com.syvetor.vipgift.application;

import android.app.Application;

/**
 * One step of the app's start-up, run by the Application.
 */
public abstract class AppInitializer {

    protected final Application application;

    public AppInitializer(Application application) {
        this.application = application;
    }

    public abstract void initialize();
}
