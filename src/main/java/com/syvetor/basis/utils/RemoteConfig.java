/*
 * Thin string get and put over the MMKV store with id debug_config, which is opened lazily under a
 * lock on first access.
 */
package com.syvetor.basis.utils;

import com.tencent.mmkv.MMKV;

/**
 * The local debug key-value store (set from the debug menu), kept in the key-value store.
 */
public class RemoteConfig {

    private static final String STORE_ID = "debug_config";

    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private MMKV store;

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    private synchronized MMKV store() {
        if (store == null) {
            store = KvStoreProvider.getInstance().getMmkv(STORE_ID);
        }
        return store;
    }

    public String getString(String key, String defaultValue) {
        return store().decodeString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // The value is written straight to the store, so the next getString, including LogSwitch's
        // debug check, sees it without any commit step.
        store().encode(key, value);
    }
}
