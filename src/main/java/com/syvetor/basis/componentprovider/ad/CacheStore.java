/*
 * Stores one JSON string under a fixed key in an MMKV instance from KvStoreProvider, reads it back
 * and parses it into an EcpmSnapshot. Both accessors fetch the instance on every call. When it is
 * null, writeJson does nothing and readJson returns an empty string.
 */
package com.syvetor.basis.componentprovider.ad;

import com.alibaba.fastjson.JSON;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

/**
 * 功能描述：MMKV持久化层
 */
public class CacheStore {

    private static final String CACHE_ID = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String CACHE_KEY = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static EcpmSnapshot readValidCache() {
        String result = readJson();

        try {
            // Any exception thrown while parsing is caught and turned into null, so callers must
            // null-check the result.
            return JSON.parseObject(result, EcpmSnapshot.class);
        } catch (Exception ignore) {
            return null;
        }
    }

    public static void writeJson(String jsonStr) {
        final MMKV mmkv = KvStoreProvider.getInstance().getMmkv(CACHE_ID);
        if (mmkv != null) {
            mmkv.encode(CACHE_KEY, jsonStr);
        }
    }

    public static String readJson() {
        final MMKV mmkv = KvStoreProvider.getInstance().getMmkv(CACHE_ID);
        if (mmkv != null) {
            return mmkv.decodeString(CACHE_KEY, "");
        }
        return "";
    }


}
