/*
 * Singleton whose isInitialized always returns false, so no caller ever sees the initialized
 * state.
 */
package com.syvetor.basis.utils;

public class InitState {

    private static final InitState INSTANCE = new InitState();

    private InitState() {
    }

    public static InitState getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return false;
    }
}
