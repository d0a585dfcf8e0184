/*
 * Singleton that answers the foreground question by asking utilcode's AppUtils.isAppForeground on
 * each call, keeping no state of its own.
 */
package com.syvetor.basis.utils;

import com.blankj.utilcode.util.AppUtils;

/**
 * Whether the user is using the app now, i.e. it is in the foreground.
 */
public class AppStateTracker {

    private static final AppStateTracker INSTANCE = new AppStateTracker();

    private AppStateTracker() {
    }

    public static AppStateTracker getInstance() {
        return INSTANCE;
    }

    public boolean isActive() {
        return AppUtils.isAppForeground();
    }
}
