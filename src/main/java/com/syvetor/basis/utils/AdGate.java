/*
 * Process-wide singleton gate whose isReady check always answers false, whatever the app state.
 */
package com.syvetor.basis.utils;

public class AdGate {

    private static final AdGate INSTANCE = new AdGate();

    private AdGate() {
    }

    public static AdGate getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return false;
    }
}
