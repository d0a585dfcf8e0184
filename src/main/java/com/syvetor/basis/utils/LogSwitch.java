/*
 * Reads the debug key as text. Only "true", in any letter case, turns debug on, and a missing key
 * counts as off.
 */
package com.syvetor.basis.utils;

/**
 * The app's debug switch, set in the local debug store.
 */
public class LogSwitch {

    public static final String KEY_DEBUG = "debug";

    private LogSwitch() {
    }

    public static boolean isDebug() {
        return Boolean.parseBoolean(RemoteConfig.getInstance().getString(KEY_DEBUG, "false"));
    }
}
