/*
 * getMmkv calls init on every request, so MMKV is set up with the utilcode application on first
 * use and callers need no startup order. init is synchronized and guarded, so the setup runs only
 * once.
 */
package com.syvetor.basis.utils;

import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

/**
 * Hands out the app's MMKV key-value stores by id.
 */
public class KvStoreProvider {

    private static final KvStoreProvider INSTANCE = new KvStoreProvider();

    private boolean initialized;

    private KvStoreProvider() {
    }

    public static KvStoreProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (!initialized) {
            MMKV.initialize(Utils.getApp());
            initialized = true;
        }
    }

    public MMKV getMmkv(String id) {
        init();
        return MMKV.mmkvWithID(id);
    }
}
