/*
 * Persists ad show counters as JSON in a key-value store: per-placement counts, plus total and
 * today counts per Integer key, each object stamped with a creation time. Loads run on the
 * caller's thread and never return null or an object with a null map, so a fresh object is built
 * when nothing usable is stored. Saves serialize and write on a background executor and swallow
 * any error, so the data is not yet written when the method returns and a failure goes unnoticed.
 */
package com.syvetor.gzsyhsdk.callback.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.utils.executor.CachedThreadExecutor;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.vipgift.StringDecryptor;

import java.util.concurrent.ConcurrentHashMap;

public class ShowCountStore {
    /**
     * Keys under which the two JSON documents are stored.
     */
    private static final String positionCountsKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String typeCountsKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static TypeShowCounts loadTypeShowCounts() {
        TypeShowCounts typeShowCounts = null;
        try {
            // Any exception here, including from malformed JSON, falls through to building a fresh
            // object.
            String json = KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).decodeString(typeCountsKey);
            typeShowCounts = JSON.parseObject(json, TypeShowCounts.class);
        } catch (Exception e) {
            typeShowCounts = null;
        }
        if (typeShowCounts == null) {
            typeShowCounts = new TypeShowCounts();
            // creationTime is set only for a fresh object; a loaded object keeps its stored stamp.
            typeShowCounts.creationTime = System.currentTimeMillis();
            typeShowCounts.totalCounts = new ConcurrentHashMap<>();
            typeShowCounts.todayCounts = new ConcurrentHashMap<>();
        }
        // 确保todayTypeShowCountMap始终被初始化
        if (typeShowCounts.todayCounts == null) {
            typeShowCounts.todayCounts = new ConcurrentHashMap<>();
        }
        // 确保totalTypeShowCountMap始终被初始化
        if (typeShowCounts.totalCounts == null) {
            typeShowCounts.totalCounts = new ConcurrentHashMap<>();
        }
        return typeShowCounts;
    }

    public static void saveTypeShowCounts(TypeShowCounts adTypeShowCount) {
        // Serialization happens inside the task, so changes made to adTypeShowCount after this
        // call but before the task runs are also written.
        CachedThreadExecutor.getInstance().execute(() -> {
            try {
                KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).encode(typeCountsKey, JSON.toJSONString(adTypeShowCount));
            } catch (Exception ignore) {

            }
        });
    }

    public static void saveAdPositionShowCounts(PositionShowCounts adPositionCurrentShowCount) {
        CachedThreadExecutor.getInstance().execute(() -> {
            try {
                KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).encode(positionCountsKey, JSON.toJSONString(adPositionCurrentShowCount));
            } catch (Exception ignore) {

            }
        });
    }

    @NonNull
    public static PositionShowCounts loadAdPositionShowCounts() {
        PositionShowCounts adPositionCurrentShowCount = null;
        try {
            String json = KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).decodeString(positionCountsKey);
            // Unlike loadTypeShowCounts, an empty stored string skips parsing and goes straight to
            // a fresh object.
            if (!TextUtils.isEmpty(json)) {
                adPositionCurrentShowCount = JSON.parseObject(json, PositionShowCounts.class);
            }
        } catch (Exception ignore) {
        }
        if (adPositionCurrentShowCount == null) {
            adPositionCurrentShowCount = new PositionShowCounts();
            adPositionCurrentShowCount.creationTime = System.currentTimeMillis();
            adPositionCurrentShowCount.counts = new ConcurrentHashMap<>();
        }
        if (adPositionCurrentShowCount.counts == null) {
            adPositionCurrentShowCount.counts = new ConcurrentHashMap<>();
        }
        return adPositionCurrentShowCount;
    }

    public static class PositionShowCounts {
        /**
         * 创建的时间戳
         */
        @JSONField(name = "creationTime")
        public long creationTime;
        /**
         * 当前展示次数
         */
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> counts;
    }

    /**
     * Both maps use Integer keys and are stored under the JSON names given below, not the Java
     * field names.
     */
    public static class TypeShowCounts {
        /**
         * 总的展示次数map
         */
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalCounts;
        /**
         * 今日展示次数map
         */
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayCounts;
        /**
         * 创建的时间戳
         */
        @JSONField(name = "creationTime")
        public long creationTime;
    }
}
