/*
 * Persists launch statistics and a few loose values in one MMKV store named by storeName. Every
 * method looks the store up again and falls back when it is missing: reads return defaults and
 * writes are skipped. The launch record is stored as a fastjson string, and incrementDailyCount
 * loads it through loadRecord, updates it and writes it back with saveRecord.
 */
package com.syvetor.hongbao.stats

import android.text.TextUtils
import android.text.format.DateUtils
import com.alibaba.fastjson.JSON
import com.syvetor.basis.utils.KvStoreProvider
import com.syvetor.hongbao.stats2.LaunchStats
import com.syvetor.vipgift.StringDecryptor

object LaunchStatsStore {
    private val storeName = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    private val recordKey = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    private val statsKey = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    private val timeKey = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    private val flagKey = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    private val valueKey = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
    private val counterPrefix = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

    private fun saveRecord(record: LaunchStats) {
        val kv = KvStoreProvider.getInstance().getMmkv(storeName) ?: return
        kv.encode(recordKey, JSON.toJSONString(record))
    }

    /**
     * Returns null when the store is missing, the saved string is empty or absent, or parsing
     * throws, so callers must create a fresh LaunchStats themselves.
     */
    fun loadRecord(): LaunchStats? {
        val kv = KvStoreProvider.getInstance().getMmkv(storeName)
        return if (kv != null) {
            try {
                val json = kv.decodeString(recordKey, "")
                if (!TextUtils.isEmpty(json)) {
                    JSON.parseObject(json, LaunchStats::class.java)
                } else null
            } catch (e: Exception) {
                null
            }
        } else null
    }

    /**
     * A record last written yesterday with 5 today and 20 total becomes 1 today and 21 total; if
     * it was written earlier today, it becomes 6 and 21.
     */
    fun incrementDailyCount() {
        val record = loadRecord() ?: LaunchStats()

        val dailyCount = record.todayAppStartCount
        val totalCount = record.totalAppStartCount

        // The daily count starts over when the last record is not from today
        if (DateUtils.isToday(record.insertTimeMiss)) {
            record.todayAppStartCount = dailyCount + 1
        } else {
            record.todayAppStartCount = 1
        }

        record.totalAppStartCount = totalCount + 1
        // The next call's isToday check compares against this stamp.
        record.insertTimeMiss = System.currentTimeMillis()

        saveRecord(record)
    }

    fun getStoredValue(): String? {
        // A missing store returns an empty string, not null.
        val kv = KvStoreProvider.getInstance().getMmkv(storeName) ?: return ""
        return kv.decodeString(valueKey, "")
    }

    fun getCounter(key: String): Long {
        val kv = KvStoreProvider.getInstance().getMmkv(storeName)
        return kv?.decodeLong(counterPrefix + key, 0L) ?: 0L
    }

    fun setStoredValue(value: String?) {
        val kv = KvStoreProvider.getInstance().getMmkv(storeName) ?: return
        kv.encode(valueKey, value)
    }

    fun setFlag() {
        val kv = KvStoreProvider.getInstance().getMmkv(storeName) ?: return
        kv.encode(flagKey, true)
    }

    fun setTimestamp(time: Long) {
        val kv = KvStoreProvider.getInstance().getMmkv(storeName) ?: return
        kv.encode(timeKey, time)
    }

    /**
     * With no store or no saved value, the current time is returned, so an unset timestamp reads
     * as now.
     */
    fun getTimestamp(): Long {
        val kv = KvStoreProvider.getInstance().getMmkv(storeName)
        return kv?.decodeLong(timeKey, System.currentTimeMillis()) ?: System.currentTimeMillis()
    }

    /**
     * Counters are stored under counterPrefix plus key; the current value is read through
     * getCounter and stored back plus one.
     */
    fun incrementCounter(key: String) {
        val kv = KvStoreProvider.getInstance().getMmkv(storeName) ?: return
        val current = getCounter(key)
        kv.encode(counterPrefix + key, current + 1)
    }

    fun isFlagSet(): Boolean {
        // Without a store the flag reads as set, while a store that lacks the key reads as unset.
        val kv = KvStoreProvider.getInstance().getMmkv(storeName) ?: return true
        return kv.decodeBool(flagKey, false)
    }
}
