/*
 * Stores a few string and long values in a named MMKV store, looked up through KvStoreProvider on
 * every call, with key names computed once at class load by StringDecryptor. Saving the black-box
 * value also saves the current wall-clock time, so getTimestamp tells when that value was last
 * set. The timeout is stored apart and nothing here compares it with the timestamp. Getters return
 * an empty string or 0 for keys never written.
 */
package com.syvetor.gzsyhsdk.cache;

import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

public class CacheStore {

    // 存储空间名称 混淆
    private static final String storeName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    // 黑盒数据缓存键名 混淆
    private static final String blackBoxKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    // 时间戳缓存键名 混淆
    private static final String timestampKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    // 超时时间键名 混淆
    private static final String timeoutKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    // 包数据缓存键名 混淆
    private static final String packageKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Two separate writes happen here: the value first, then System.currentTimeMillis() under the
     * timestamp key.
     */
    public static void setBlackBox(String blackBox) {
        CacheStore.getStore().encode(blackBoxKey, blackBox);
        CacheStore.getStore().encode(timestampKey, System.currentTimeMillis());
    }

    public static void setTimeout(long timeout) {
        CacheStore.getStore().encode(timeoutKey, timeout);
    }

    public static void setPackage(String pkgStr) {
        CacheStore.getStore().encode(packageKey, pkgStr);
    }

    public static String getPackage() {
        return CacheStore.getStore().getString(packageKey, "");
    }

    public static String getBlackBox() {
        return CacheStore.getStore().getString(blackBoxKey, "");
    }

    public static long getTimestamp() {
        return CacheStore.getStore().getLong(timestampKey, 0L);
    }

    public static long getTimeout() {
        return CacheStore.getStore().getLong(timeoutKey, 0L);
    }

    /**
     * The store is resolved by name on each access instead of being held in a field.
     */
    public static MMKV getStore() {
        return KvStoreProvider.getInstance().getMmkv(storeName);
    }
}
