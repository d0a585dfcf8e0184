/*
 * Singleton whose isSwitchOn and isSessionActive both always return false, so callers branching on
 * either always take the off path.
 */
package com.syvetor.basis.utils;

public class AppStateManager {

    private static final AppStateManager INSTANCE = new AppStateManager();

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isSwitchOn() {
        return false;
    }

    public boolean isSessionActive() {
        return false;
    }
}
