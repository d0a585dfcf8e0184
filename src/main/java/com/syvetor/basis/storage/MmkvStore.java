/*
 * Saves, loads and removes string values in one named MMKV store, reading the key, value and
 * default from fields of a JSON object. All three methods put the same decrypted prefix in front
 * of the key, so they address the same entries. load falls back to the default SharedPrefs when
 * MMKV returns the default value.
 */
package com.syvetor.basis.storage;

import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.SharedPrefs;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;

public class MmkvStore {
    private static final String storeName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Returns false when no MMKV instance is available; optString yields "" for a missing field,
     * so a request without a key is stored under the bare prefix.
     */
    public static boolean save(JSONObject json) {
        String key = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String value = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        MMKV mmkv = KvStoreProvider.getInstance().getMmkv(storeName);
        if (mmkv != null) {
            return mmkv.encode(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key, value);
        }
        return false;
    }

    public static String load(JSONObject json) {
        String key = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        String defaultValue = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        MMKV mmkv = KvStoreProvider.getInstance().getMmkv(storeName);
        // When MMKV is unavailable the result is "". SharedPrefs is then consulted only if the
        // default is also empty; otherwise "" is returned.
        String string = mmkv != null ? mmkv.decodeString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key, defaultValue) : "";
        // 取到的仍是默认值时，改从SharedPrefs读取
        if (defaultValue.equals(string)) {
            return SharedPrefs.forDefault(AppHelper.getApplication()).getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key, defaultValue);
        }
        return string;
    }

    /**
     * Deletes only the MMKV entry; a SharedPrefs entry under the same key stays, so a later load
     * can still return it through the fallback.
     */
    public static void remove(JSONObject json) {
        String key = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        MMKV mmkv = KvStoreProvider.getInstance().getMmkv(storeName);
        if (mmkv != null) {
            mmkv.remove(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + key);
        }
    }
}
