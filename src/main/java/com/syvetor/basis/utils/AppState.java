/*
 * Decides once per process whether this is the first open. The first getInstance call reads the
 * stored flag, writes it as set, and keeps the answer in a field, so isFirstOpen stays true for
 * the whole first run.
 */
package com.syvetor.basis.utils;

import com.tencent.mmkv.MMKV;

/**
 * Whether this run is the first time the app is opened on the device.
 */
public class AppState {

    private static final String STORE_ID = "app_state";
    private static final String KEY_OPENED = "opened";

    private static volatile AppState instance;

    private final boolean firstOpen;

    private AppState() {
        MMKV store = KvStoreProvider.getInstance().getMmkv(STORE_ID);
        // A missing key reads as false, so a fresh install gives firstOpen true.
        firstOpen = !store.decodeBool(KEY_OPENED, false);
        if (firstOpen) {
            store.encode(KEY_OPENED, true);
        }
    }

    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    public boolean isFirstOpen() {
        return firstOpen;
    }
}
