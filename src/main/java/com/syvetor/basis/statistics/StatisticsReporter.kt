/*
 * Reports a level to the statistics backend only when it is higher than the last level confirmed
 * as sent. Each confirmed level is kept both in memory and in MMKV, so it survives restarts.
 * reportLevel compares the level against the cached one, then passes the request to
 * StatisticNetModel with success and error callbacks. Only the success path updates the cache, so
 * after a failure the same level is sent again on the next call.
 */
package com.syvetor.basis.statistics

import com.android.volley.VolleyError
import com.syvetor.vipgift.StringDecryptor
import com.tencent.mmkv.MMKV
import org.json.JSONObject

object StatisticsReporter {
    const val ERROR_DEFAULT = -1

    const val ERROR_PARSE = -2

    const val ERROR_NETWORK = -3

    const val ERROR_TIMEOUT = -4

    @JvmField
    val TAG: String = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )

    @JvmField
    val CACHE_KEY: String = StringDecryptor.decrypt(
        byteArrayOf(),
        byteArrayOf()
    )

    /**
     * -5 means "not loaded yet" and is also the MMKV default. While nothing is stored, every read
     * goes back to MMKV.
     */
    private var cachedLevel: Int = -5

    fun reportLevel(level: Int) {
        // 拼接的文本未被使用
        val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + level +
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + loadCachedLevel()
        // Example: with 3 cached, levels 3 or 2 return here and level 4 is sent.
        if (level <= loadCachedLevel()) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            return
        }

        try {
            StatisticNetModel.instance()
                .reportLevel(
                    level,
                    { response -> onReportSuccess(level, response) },
                    { error -> onReportError(level, error) }
                )
        } catch (e: Exception) {
            e.stackTrace
            val errorMessage = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + e
        }
    }

    private fun loadCachedLevel(): Int {
        if (cachedLevel == -5) {
            val raw = MMKV.defaultMMKV()?.getInt(CACHE_KEY, -5) ?: -5
            cachedLevel = raw
        }
        return cachedLevel
    }

    private fun saveCachedLevel(level: Int) {
        cachedLevel = level
        MMKV.defaultMMKV()?.putInt(CACHE_KEY, level)
        val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + level
    }

    private fun onReportSuccess(level: Int, response: JSONObject) {
        val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + level
        saveCachedLevel(level)
    }

    private fun onReportError(level: Int, error: VolleyError) {
        val message = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + level
    }
}
