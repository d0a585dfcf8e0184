/*
 * Singleton whose clearConfig returns at once without touching any state.
 */
package com.syvetor.basis.utils;

public class ConfigHolder {

    private static final ConfigHolder INSTANCE = new ConfigHolder();

    private ConfigHolder() {
    }

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }

    public void clearConfig() {
    }
}
