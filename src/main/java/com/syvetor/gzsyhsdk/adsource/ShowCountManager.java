/*
 * Counts how many times each position ID has been shown, both within the current time slot and
 * overall, and keeps the counts in a key-value store as JSON. One shared instance loads the stored
 * data the first time it is needed. It clears the per-slot counts whenever TimeSync reports that
 * the slot has changed. recordShow raises both counts and hands the updated data to a background
 * thread for writing, while getTodayCount and getTotalCount only read, returning 0 for IDs never
 * recorded.
 */
package com.syvetor.gzsyhsdk.adsource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.gzsyhsdk.util.TimeSync;
import com.syvetor.vipgift.StringDecryptor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShowCountManager {

    private static final String STORE_NAME =
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String STORE_KEY =
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final String STORE_FIELD =
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * A single worker thread runs the store writes one at a time, in the order they were
     * submitted.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();
    /**
     * Stays null until getValidData first runs and loads it from the store.
     */
    private ShowCountData data;

    /**
     * The JVM initializes this holder class only when getInstance first touches it, so the
     * instance is created once and lazily.
     */
    private static class SingletonHolder {
        private static final ShowCountManager INSTANCE =
                new ShowCountManager();
    }

    public static ShowCountManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ShowCountManager() {
    }

    /**
     * A failed read or parse is caught and leaves result null, which leads to a fresh record
     * stamped with the current time and empty maps. If stored JSON lacks either map, an empty one
     * is put in its place, so callers never receive a null map.
     */
    private ShowCountData readStoredData() {
        ShowCountData result = null;
        try {
            String json = KvStoreProvider.getInstance()
                    .getMmkv(STORE_KEY)
                    .decodeString(STORE_FIELD);
            result = JSON.parseObject(json, ShowCountData.class);
        } catch (Exception e) {
        }

        if (result == null) {
            result = new ShowCountData();
            result.creationTime = System.currentTimeMillis();
            result.todayTypeShowCountMap = new ConcurrentHashMap<>();
            result.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (result.todayTypeShowCountMap == null) {
            result.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (result.totalTypeShowCountMap == null) {
            result.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        return result;
    }

    private ShowCountData getValidData() {
        if (data == null) {
            data = readStoredData();
        }
        long creation = data.creationTime;
        // If now and the stored creation time fall in different slots, a new slot starts: the time
        // is restamped and the per-slot map is emptied, while totals are kept. For example, stored
        // per-slot counts of {"a":3} from an earlier slot make getTodayCount("a") return 0. This
        // reset reaches the store only on the next recordShow.
        if (!TimeSync.isSameTimeSlot(System.currentTimeMillis(), creation)) {
            data.creationTime = System.currentTimeMillis();
            data.todayTypeShowCountMap = new ConcurrentHashMap<>();
            String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        return data;
    }

    /**
     * The task receives the live object, not a copy, so the JSON it writes reflects any changes
     * made before it runs. Any failure is swallowed, and the store keeps its previous value.
     */
    private void persistAsync(final ShowCountData snapshot) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    KvStoreProvider.getInstance()
                            .getMmkv(STORE_KEY)
                            .encode(STORE_FIELD, JSON.toJSONString(snapshot));
                } catch (Exception e) {
                }
            }
        });
    }

    public void recordShow(String positionID) {
        ShowCountData showData = getValidData();

        ConcurrentHashMap<String, Integer> todayMap = showData.todayTypeShowCountMap;
        // A count starts at 1 when the ID is absent. It becomes n + 1 when a value n is stored, so
        // an absent ID gives 1 and a stored 4 gives 5. The same steps apply to the total below.
        int newToday = 1;
        if (!todayMap.isEmpty() && todayMap.containsKey(positionID)) {
            Integer current = todayMap.get(positionID);
            if (current != null) {
                newToday = current + 1;
            }
        }
        todayMap.put(positionID, newToday);

        ConcurrentHashMap<String, Integer> totalMap = showData.totalTypeShowCountMap;
        int newTotal = 1;
        if (!totalMap.isEmpty() && totalMap.containsKey(positionID)) {
            Integer current = totalMap.get(positionID);
            if (current != null) {
                newTotal = current + 1;
            }
        }
        totalMap.put(positionID, newTotal);

        String msg = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + positionID + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + newToday;
        String msg2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + positionID + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + newTotal;

        // The write is queued only after both maps are updated, so one snapshot carries both new
        // counts.
        persistAsync(showData);
    }

    /**
     * Goes through getValidData, so a slot change resets the count before it is read. An unknown
     * ID gives 0.
     */
    public int getTodayCount(String positionID) {
        ShowCountData showData = getValidData();
        ConcurrentHashMap<String, Integer> todayMap = showData.todayTypeShowCountMap;
        if (!todayMap.isEmpty() && todayMap.containsKey(positionID)) {
            Integer current = todayMap.get(positionID);
            if (current != null) {
                return current;
            }
        }
        return 0;
    }

    public int getTotalCount(String positionID) {
        ShowCountData showData = getValidData();
        ConcurrentHashMap<String, Integer> totalMap = showData.totalTypeShowCountMap;
        if (!totalMap.isEmpty() && totalMap.containsKey(positionID)) {
            Integer current = totalMap.get(positionID);
            if (current != null) {
                return current;
            }
        }
        return 0;
    }

    private static class ShowCountData {

        @JSONField(name = "creationTime")
        public long creationTime;

        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<String, Integer> todayTypeShowCountMap;

        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<String, Integer> totalTypeShowCountMap;

        public ShowCountData() {}
    }
}
