/*
 * Reads per-ad click counts from an MMKV store obtained once per instance; an ad id that was never
 * recorded reads as 0.
 */
package com.syvetor.basis.componentprovider;

import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

/**
 * The ad records kept on the device: how often each ad id was clicked.
 */
public class AdRecordService {
    private final MMKV mmkv = KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

    public int getClickCount(String adId) {
        return mmkv.getInt(adId, 0);
    }
}
