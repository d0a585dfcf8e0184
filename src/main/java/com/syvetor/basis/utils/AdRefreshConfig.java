/*
 * Singleton that ties the refresh switch to AppStatus, so refresh stays on until a stored
 * MainConfig has marked ads closed.
 */
package com.syvetor.basis.utils;

public class AdRefreshConfig {

    private static final AdRefreshConfig INSTANCE = new AdRefreshConfig();

    private AdRefreshConfig() {
    }

    public static AdRefreshConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRefreshEnabled() {
        return AppStatus.getInstance().isSplashAdEnabled();
    }
}
