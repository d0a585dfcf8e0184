/*
 * Keeps ad caches filled for a list of ad positions by cycling through one SyhLoader per position,
 * either on a main-looper timer or on demand for a single position. autoLoadA builds the loader
 * queue and calls loadNext, which picks the next loader round-robin. If that loader already has
 * valid caches, the batch callback runs directly; otherwise the loader starts, and its callback
 * leads to the same batch callback. That callback gathers the caches of every queued loader,
 * reports them, and then either loads the next position or schedules a refresh. queryValidCaches
 * records a first-seen load time per ad name in loadTimes, which isAllCachesReady and getLoadTime
 * read.
 */
package com.syvetor.basis.common

import android.os.Handler
import android.os.Looper

import com.syvetor.basis.componentprovider.ComponentManager
import com.syvetor.basis.componentprovider.interstitial.bean.ValidCache
import com.syvetor.basis.utils.TimeUtils
import com.syvetor.basis.utils.executor.ThreadHelper
import com.syvetor.vipgift.StringDecryptor

import org.greenrobot.eventbus.EventBus

import java.util.TreeSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Receives the valid caches of one position once a manual load finishes.
 */
typealias CacheLoadedCallback = (adCacheSet: Set<ValidCache>) -> Unit
/**
 * Receives STATE_LOADING or STATE_LOADED.
 */
typealias LoadStatusCallback = (loadStatus: Int) -> Unit


/**
 * The shared object is reached through instance, but the constructor is public, so another object
 * would keep its own queue, load times and handler state.
 */
class CMAutoACenter {

    companion object {
        @JvmField
        val TAG: String = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

        /**
         * Values handed to status callbacks; they reuse the numbers 1 and 2 of the private
         * loadState values but are a separate set.
         */
        const val STATE_LOADING = 1
        const val STATE_LOADED = 2

        /**
         * loadState starts at the literal 0, which equals STATE_IDLE.
         */
        private const val STATE_IDLE = 0
        private const val STATE_STARTED = 1
        private const val STATE_PAUSED = 2
        private const val STATE_RESUMED = 3
        private const val STATE_STOPPED = 4

        /**
         * 单例初始化
         */
        private val INSTANCE: CMAutoACenter by lazy { CMAutoACenter() }

        val instance: CMAutoACenter
            get() = INSTANCE
    }

    var placement = ""
    /**
     * 刷新间隔
     */
    var refreshIntervalSeconds = 5.0 * 60

    /**
     * 0初始，1已启动，2已暂停，3已恢复，4已停止
     */
    private var loadState = 0

    /**
     * Set by autoLoadA and nulled by stopAutoLoad.
     */
    private var autoLoadStatusCallback: LoadStatusCallback? = null
    private var batchLoadedCallback: ((adPosition: String, adCacheSet: Map<String, Set<ValidCache>>?) -> Unit)? = null

    /**
     * Recomputed on every loadNext call and reset to false by autoLoadA.
     */
    private var allCachesReady = false
    /**
     * Limits queryValidCaches to one CacheHolder event until the next batch callback clears it.
     */
    private var _callbackPending = false

    /**
     * When true, loadNext stops the whole auto load once every position has a load time; when
     * false, it fires the batch callback with an empty position instead.
     */
    var autoLoadEnabled = false

    /**
     * Loaders are reused per position across calls; keeping auto and manual loaders in separate
     * maps stops clearLoaders from wiping a manual loader's callback.
     */
    private val highEcpmDramaMap = ConcurrentHashMap<String, SyhLoader>()
    private val manualDramaMap = ConcurrentHashMap<String, SyhLoader>()

    /**
     * Maps position to ad name to load time in millis; each query drops names it did not return.
     */
    private val loadTimes = ConcurrentHashMap<String, ConcurrentHashMap<String, Long>>()

    /**
     * The batchCount from autoLoadA; the chain keeps loading while fewer positions than this have
     * caches.
     */
    private var _loadCount = 1

    private val _loaderQueue = ArrayList<SyhLoader>()
    /**
     * Starts at -1 so the first increment in loadNext selects index 0.
     */
    private var _loaderIndex = -1

    private val autoLoadARefreshHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Delay in millis for postDelayed; any value of 0 or less disables timed refreshes.
     */
    private var _interval = -1L


    /**
     * Batch callback: it rebuilds the cache map for every queued loader, not just the one that
     * finished, and notes the queue index of the loader whose position matches adPosition.
     */
    private var onAdLoadedCallbackAutoLoadA: (adPosition: String, loader: SyhLoader?) -> Unit =
        { adPosition, loader ->
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val desc = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + adPosition +
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val cacheSets = HashMap<String, Set<ValidCache>>()
            var callbackIdx = -1
            _callbackPending = false
            for ((idx, cachedLoader) in _loaderQueue.withIndex()) {
                val pos = cachedLoader.position
                if (pos == adPosition) {
                    callbackIdx = idx
                }
                val cacheSet = queryValidCaches(cachedLoader)
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                val logLayer = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + pos +
                    StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + cacheSet + ""
                // Only non-empty sets go into the map, so its key count is the number of positions
                // that have caches.
                if (cacheSet.isNotEmpty()) {
                    // Copying into a TreeSet orders the caches by ValidCache's natural ordering
                    // and merges entries that compare as equal.
                    val sortedCaches = TreeSet<ValidCache>()
                    cacheSets[pos] = sortedCaches
                    sortedCaches.addAll(cacheSet)
                }
            }

            batchLoadedCallback?.invoke(adPosition, cacheSets)

            if (callbackIdx >= 0 && cacheSets.keys.size < _loadCount) {
                // Example: with queue [A, B, C] and _loadCount 3, a callback from A (index 0) with
                // only A cached gives 1 < 3, so the index becomes 1 and loadNext runs; a callback
                // from C (index 2) gives index 3, so a refresh is scheduled instead.
                callbackIdx += 1
                //没有全部加载完成时，继续加载
                if (callbackIdx < _loadCount) {
                    loadNext()
                } else {
                    scheduleRefresh()
                }
            } else {
                scheduleRefresh()
            }
        }

    /**
     * 根据间隔计划
     */
    private fun scheduleRefresh() {
        // The posted runnable re-enters loadNext, which clears this handler's pending posts before
        // doing anything else.
        val interval = _interval
        if (interval > 0) {
            val schedule = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + _interval +
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            getRefreshHandler().postDelayed({
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                loadNext()
            }, interval)
        } else {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        }

    }

    private fun loadNext() {
        // While paused the chain ends here; pauseAutoLoad has already removed pending posts, and
        // resumeAutoLoad calls loadNext again.
        if (loadState == STATE_PAUSED) {
            return
        }
        // Drops any timed refresh still pending, so this call replaces it rather than running in
        // addition to it.
        getRefreshHandler().removeCallbacksAndMessages(null)
        allCachesReady = isAllCachesReady()
        val allCaches = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + autoLoadEnabled

        // With auto load enabled, full readiness ends the session; otherwise readiness only
        // triggers one batch report with an empty position, which matches no loader and so leads
        // to scheduleRefresh.
        if (autoLoadEnabled) {
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            if (allCachesReady) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                stopAutoLoad()
                return
            }
        } else {
            if (allCachesReady) {
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
                onAdLoadedCallbackAutoLoadA("", null)
                return
            }
        }

        if (_loaderQueue.isEmpty()) {
            return
        }

        _loaderIndex += 1

        //轮询
        if (_loaderQueue.size <= _loaderIndex) {
            _loaderIndex = 0
        }

        val loader = _loaderQueue[_loaderIndex]

        val cacheSet = queryValidCaches(loader)
        val cacheGot = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + loader.position
        // A loader that already has caches is not restarted; STATE_LOADING and STATE_LOADED
        // bracket the synchronous batch callback, which decides the next step.
        if (cacheSet.isNotEmpty()) {
            val cacheReady = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + loader.position +
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            autoLoadStatusCallback?.run { invoke(STATE_LOADING) }
            onAdLoadedCallbackAutoLoadA(loader.position, loader)
            autoLoadStatusCallback?.run { invoke(STATE_LOADED) }
            // 查询结束，回调中执行下一次
        } else {
            //加载下一个
            val cacheMiss = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + loader.position +
                StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            autoLoadStatusCallback?.run { invoke(STATE_LOADING) }
            // The callback installed in autoLoadA reports STATE_LOADED and runs the batch callback
            // when this load completes.
            loader.start()
        }
    }


    /**
     * Returns an empty set until the loader has finished. Otherwise it asks the cache center for
     * this position's valid caches, keeps those with an ad name, and records each new name's load
     * time. It posts at most one CacheHolder event on the main thread, then removes recorded names
     * that were not returned.
     */
    private fun queryValidCaches(loader: SyhLoader): Set<ValidCache> {
        if (!loader.isFinished) {
            return setOf()
        }
        val adPosition = loader.position
        val cacheSet = TreeSet<ValidCache>()
        val currentNames = TreeSet<String>()
        var cacheList = ComponentManager.adCache().getCenter()
            .getValidCaches(adPosition, 6)
        // Creates the position's map on first query; an empty map still counts as not ready in
        // isAllCachesReady.
        if (!loadTimes.containsKey(adPosition)) {
            loadTimes.put(adPosition, ConcurrentHashMap())
        }
        val adLoadTimeMap = loadTimes.get(adPosition)

        if (cacheList.isNotEmpty()) {
            for (cache in cacheList) {
                val adName = cache.adName
                // Caches without an ad name are left out of both the result and the load times.
                if (adName != null) {
                    cacheSet.add(cache)
                    currentNames.add(adName)
                    // A name already recorded keeps its first time, so later queries do not
                    // overwrite it.
                    if (adLoadTimeMap != null && !adLoadTimeMap.containsKey(adName)) {
                        val lastLoadTime = TimeUtils.getTimeInMillis(cache.adLoadTime)
                        adLoadTimeMap.let {
                            it.put(adName, lastLoadTime)
                        }
                        if (!_callbackPending) {
                            _callbackPending = true
                            ThreadHelper.postAlwaysOnMain {
                                EventBus.getDefault().post(CacheHolder().also {
                                    it.validCache =
                                        cache
                                })
                            }
                        }
                    }
                }
            }
        }
        // Removing while iterating is allowed here because ConcurrentHashMap key iterators are
        // weakly consistent.
        adLoadTimeMap?.let {
            for (key in adLoadTimeMap.keys) {
                if (!currentNames.contains(key)) {
                    adLoadTimeMap.remove(key)
                }
            }
        }
        return cacheSet
    }

    /**
     * Ready means every queued position has at least one recorded ad name; an empty queue counts
     * as ready.
     */
    private fun isAllCachesReady(): Boolean {
        if (_loaderQueue.isEmpty()) {
            return true
        }
        for (loader in _loaderQueue) {
            val position = loader.position
            if (!loadTimes.containsKey(position)) {
                return false
            }

            val loadTimeVal = loadTimes.get(position)
            if (loadTimeVal == null) {
                return false
            } else if (loadTimeVal.isEmpty()) {
                return false
            }
        }
        return true
    }

    private fun getRefreshHandler(): Handler {
        return autoLoadARefreshHandler
    }

    /**
     * Nulling callbacks stops loads still running from the old queue from reaching the batch
     * callback; the loaders stay in highEcpmDramaMap for reuse.
     */
    private fun clearLoaders() {
        for (loader in _loaderQueue) {
            loader.callback = null
        }
        _loaderQueue.clear()
        _loaderIndex = -1
    }

    /**
     * A repeated manualLoadA for the same position reuses this loader and replaces its callback,
     * so only the latest caller is notified.
     */
    private fun getManualLoader(adPosition: String): SyhLoader {
        if (manualDramaMap.containsKey(adPosition)) {
            val cached = manualDramaMap[adPosition]
            if (cached != null) {
                return cached
            }
        }
        val loader = SyhLoader(adPosition)
        manualDramaMap.put(adPosition, loader)
        return loader
    }

    private fun getHighEcpmDramaLoader(adPosition: String): SyhLoader {
        if (highEcpmDramaMap.containsKey(adPosition)) {
            val cached = highEcpmDramaMap.get(adPosition)
            if (cached != null) {
                return cached
            }
        }
        val loader = SyhLoader(adPosition)
        highEcpmDramaMap[adPosition] = loader
        return loader
    }


    /**
     * 手动加载单一剧场广告
     */
    fun manualLoadA(
        adPosition: String, autoLoadStatusCallback: LoadStatusCallback,
        adLoadedCallback: CacheLoadedCallback
    ) {
        val loadInfo = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + adPosition
        val loader = getManualLoader(adPosition)
        // LOADING is reported before start; LOADED is reported from the loader callback, just
        // before the caches are queried.
        autoLoadStatusCallback(STATE_LOADING)
        loader.callback = {
            autoLoadStatusCallback(STATE_LOADED)
            val completeSet = queryValidCaches(loader)
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
            val complePlayerInfo = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + completeSet
            adLoadedCallback(completeSet)
        }
        loader.start()
    }

    /**
     * 暂停自动加载队列
     */
    fun pauseAutoLoad() {
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        // Only a started or resumed session can pause; from idle, stopped or paused this does
        // nothing.
        if (loadState == STATE_STARTED || loadState == STATE_RESUMED) {
            loadState = STATE_PAUSED
            getRefreshHandler().removeCallbacksAndMessages(null)
        }
    }

    fun autoLoadA(
        adPositionList: List<String>,
        batchCount: Int,
        interval: Long,
        statusCallback: LoadStatusCallback,
        finishedCallback: (adPosition: String, adCacheSet: Map<String, Set<ValidCache>>?) -> Unit
    ) {
        val loadInfo = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + batchCount +
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()) + interval +
            StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        // A new call resets everything, even if a session is running, and rebuilds the queue from
        // scratch.
        loadState = STATE_STARTED
        allCachesReady = false
        getRefreshHandler().removeCallbacksAndMessages(null)
        _loadCount = batchCount
        _interval = interval
        autoLoadStatusCallback = statusCallback
        batchLoadedCallback = finishedCallback
        this.clearLoaders()
        for (adPosition in adPositionList) {
            val loader = getHighEcpmDramaLoader(adPosition)

            loader.callback = {
                autoLoadStatusCallback?.run { invoke(STATE_LOADED) }
                onAdLoadedCallbackAutoLoadA(loader.position, it)
            }
            _loaderQueue.add(loader)
        }
        // Starts the first round immediately; later rounds come from loader callbacks and timed
        // refreshes.
        loadNext()
    }

    /**
     * Also called by loadNext once all positions are ready. Because the state is no longer paused,
     * resumeAutoLoad cannot restart the session, so a new autoLoadA call is needed.
     */
    fun stopAutoLoad() {
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        loadState = STATE_STOPPED
        getRefreshHandler().removeCallbacksAndMessages(null)
        _interval = -1L
        autoLoadStatusCallback = null
        batchLoadedCallback = null
        this.clearLoaders()
    }

    fun resumeAutoLoad() {
        StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())
        if (loadState == STATE_PAUSED) {
            loadState = STATE_RESUMED
            loadNext()
        }
    }

    /**
     * Returns -1 if the position or name is not recorded; otherwise returns the time that
     * TimeUtils.getTimeInMillis gave for the cache's adLoadTime when the name was first seen.
     */
    fun getLoadTime(adPosition: String, adName: String): Long {
        val timeVal = if (loadTimes.containsKey(adPosition) &&
            loadTimes[adPosition]?.containsKey(adName) == true
        ) {
            loadTimes[adPosition]?.get(adName) ?: -1L
        } else {
            -1L
        }
        return timeVal
    }
}
