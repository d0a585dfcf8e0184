/*
 * Counts ad shows per day and in total, holding one in-memory copy of each kind of count, loaded
 * lazily from ShowCountStore. Integer types share one pair of today and total maps, whether they
 * come from a loader's ad type or are passed in directly. String keys have a separate daily map.
 * Every read or write first goes through loadIntCounts or loadKeyCounts, which start fresh daily
 * counts when TimeSync.isSameTimeSlot puts the stored creationTime outside the current slot. Each
 * record call then saves the whole cached object back to the store.
 */
package com.syvetor.gzsyhsdk.ad.loader;

import androidx.annotation.NonNull;

import com.syvetor.gzsyhsdk.callback.cache.ShowCountStore;
import com.syvetor.gzsyhsdk.util.TimeSync;
import com.syvetor.vipgift.StringDecryptor;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class ShowCountManager {

    /**
     * Loaded once and reused afterwards; every later save writes this same object back.
     */
    private ShowCountStore.TypeShowCounts cachedIntCounts;
    private ShowCountStore.PositionShowCounts cachedKeyCounts = null;

    private ShowCountManager() {
    }

    /**
     * Holder idiom: the JVM builds the instance when getInstance first touches Holder, through
     * class initialization.
     */
    private static class Holder {
        private static final ShowCountManager instance = new ShowCountManager();
    }

    public static ShowCountManager getInstance() {
        return Holder.instance;
    }

    /**
     * Only todayCounts is replaced on a new slot; totalCounts is kept, so totals keep growing
     * across days.
     */
    private ShowCountStore.TypeShowCounts loadIntCounts() {
        if (cachedIntCounts == null) {
            cachedIntCounts = ShowCountStore.loadTypeShowCounts();
        }
        long lastTime = cachedIntCounts.creationTime;
        // Start new daily counts once the stored time slot has passed
        boolean sameDay = TimeSync.isSameTimeSlot(System.currentTimeMillis(), lastTime);
        if (!sameDay) {
            cachedIntCounts.creationTime = System.currentTimeMillis();
            cachedIntCounts.todayCounts = new ConcurrentHashMap<>();
            String todayKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String totalKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        return cachedIntCounts;
    }

    /**
     * A missing type or a null value counts as zero, so the first show gives 1. With todayCounts
     * {3=2} and totalCounts {3=7}, a show of type 3 leaves {3=3} and {3=8} before saving.
     */
    public void recordLoaderShow(BaseAdLoader adLoader) {
        int adType = adLoader.getAdType().getType();
        ShowCountStore.TypeShowCounts counts = loadIntCounts();
        ConcurrentHashMap<Integer, Integer> todayMap = counts.todayCounts;
        int todayCount = 1;
        if (!todayMap.isEmpty() && todayMap.containsKey(adType)) {
            Integer val = todayMap.get(adType);
            if (val != null) {
                todayCount = val + 1;
            }
        }
        todayMap.put(adType, todayCount);
        ConcurrentHashMap<Integer, Integer> totalMap = counts.totalCounts;
        int position = 1;
        if (!totalMap.isEmpty() && totalMap.containsKey(adType)) {
            Integer val = totalMap.get(adType);
            if (val != null) {
                position = val + 1;
            }
        }
        totalMap.put(adType, position);
        String todayFmt = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String prefix = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String todayStr = prefix + adType + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + todayCount;
        String totalFmt = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String prefix2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String totalStr = prefix2 + adType + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + position;
        ShowCountStore.saveTypeShowCounts(counts);
    }

    @NonNull
    private ConcurrentHashMap<String, Integer> loadKeyCounts() {
        if (cachedKeyCounts == null) {
            cachedKeyCounts = ShowCountStore.loadAdPositionShowCounts();
        }
        long lastTime = cachedKeyCounts.creationTime;
        boolean sameDay = TimeSync.isSameTimeSlot(System.currentTimeMillis(), lastTime);
        if (!sameDay) {
            cachedKeyCounts.creationTime = System.currentTimeMillis();
            cachedKeyCounts.counts = new ConcurrentHashMap<>();
            String fmt = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String todayStr = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
        if (cachedKeyCounts.counts == null) {
            cachedKeyCounts.counts = new ConcurrentHashMap<>();
        }
        return cachedKeyCounts.counts;
    }

    /**
     * A null key returns before the cache is loaded or the daily reset is checked.
     */
    public void recordKeyShow(String recordShowCountKey) {
        if (recordShowCountKey == null) {
            return;
        }
        ConcurrentHashMap<String, Integer> counts = loadKeyCounts();
        int keyCount = 1;
        if (recordShowCountKey != null && !counts.isEmpty() && counts.containsKey(recordShowCountKey)) {
            Integer val = counts.get(recordShowCountKey);
            if (val != null) {
                keyCount = val + 1;
            }
        }
        counts.put(recordShowCountKey, keyCount);
        String keyFmt = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String keyStr = recordShowCountKey + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + keyCount;
        // Saves the whole cached object, so a creationTime just reset by loadKeyCounts is stored
        // as well.
        ShowCountStore.saveAdPositionShowCounts(cachedKeyCounts);
    }

    /**
     * Counts the same way as recordLoaderShow but takes the type from the caller. Both methods
     * write the same maps, so a position type equal to a loader's ad type adds to the same counts.
     */
    public void recordPositionShow(int positionType, String sourceType) {
        ShowCountStore.TypeShowCounts counts = loadIntCounts();
        ConcurrentHashMap<Integer, Integer> todayMap = counts.todayCounts;
        int todayCount = 1;
        if (!todayMap.isEmpty() && todayMap.containsKey(positionType)) {
            Integer val = todayMap.get(positionType);
            if (val != null) {
                todayCount = val + 1;
            }
        }
        todayMap.put(positionType, todayCount);
        ConcurrentHashMap<Integer, Integer> totalMap = counts.totalCounts;
        int totalCount = 1;
        if (!totalMap.isEmpty() && totalMap.containsKey(positionType)) {
            Integer val = totalMap.get(positionType);
            if (val != null) {
                totalCount = val + 1;
            }
        }
        totalMap.put(positionType, totalCount);
        String todayFmt = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String prefix = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String todayStr = prefix + positionType + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + todayCount;
        String totalFmt = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String prefix2 = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String totalStr = prefix2 + positionType + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + totalCount;
        ShowCountStore.saveTypeShowCounts(counts);
    }

    /**
     * Today's count for the type, or 0 if it has none. Reading may itself start a new day's counts
     * through loadIntCounts, which would make this return 0.
     */
    public int getTypeShowCount(int positionType) {
        ConcurrentHashMap<Integer, Integer> counts = loadIntCounts().todayCounts;
        if (!counts.isEmpty() && counts.containsKey(positionType)) {
            Integer cnt = counts.get(positionType);
            if (cnt != null) {
                return cnt;
            }
        }
        return 0;
    }

    /**
     * Count that loadIntCounts never resets; 0 when the type has no entry.
     */
    public int getTypeTotal(int positionType) {
        ConcurrentHashMap<Integer, Integer> counts = loadIntCounts().totalCounts;
        if (!counts.isEmpty() && counts.containsKey(positionType)) {
            Integer cnt = counts.get(positionType);
            if (cnt != null) {
                return cnt;
            }
        }
        return 0;
    }

    /**
     * A null key or a key not seen in the current slot gives 0.
     */
    public int getKeyShowCount(String recordShowCountKey) {
        ConcurrentHashMap<String, Integer> counts = loadKeyCounts();
        if (recordShowCountKey != null && !counts.isEmpty() && counts.containsKey(recordShowCountKey)) {
            Integer cnt = counts.get(recordShowCountKey);
            if (cnt != null) {
                return cnt;
            }
        }
        return 0;
    }

    /**
     * Writes one block per key with a non-null count: the key, a decrypted string, the count and
     * two newlines. Order follows the ConcurrentHashMap key iteration, which is not sorted. An
     * empty map gives an empty string.
     */
    public String dumpKeyCounts() {
        StringBuilder sb = new StringBuilder();
        ConcurrentHashMap<String, Integer> counts = loadKeyCounts();
        Iterator<String> iter = counts.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            Integer cnt = counts.get(key);
            if (cnt != null) {
                sb.append(key);
                sb.append(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                sb.append(cnt);
                sb.append("\n");
                sb.append("\n");
            }
        }
        return sb.toString();
    }
}
