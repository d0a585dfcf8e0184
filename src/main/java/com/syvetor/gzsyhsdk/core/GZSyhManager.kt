/*
 * Runs the SDK as one process-wide instance behind IGZSyhService. It holds the Application, the
 * session's InitParams and a few flags, keeps the cd id and the OAID in its own MMKV store, and
 * turns every ad request into a VideoAdAdapter. Host calls run init(context), then preInit(), then
 * init(InitConfig) or initSdk. The device and network set-up stays in start(). Either checkAgreed
 * calls start() once the privacy check passes, or initSdk calls it when its flag is true. The
 * started flag makes the second of those two paths a no-op.
 */
package com.syvetor.gzsyhsdk.core

import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.blankj.utilcode.util.ActivityUtils
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.ad.AdComponent
import com.syvetor.basis.componentprovider.ad.AdViewListener
import com.syvetor.basis.componentprovider.ad.EmptySyhService
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean
import com.syvetor.basis.componentprovider.interstitial.bean.ValidCache
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService
import com.syvetor.basis.componentprovider.interstitial.bean.InitConfig
import com.syvetor.basis.componentprovider.interstitial.bean.SyhConfig
import com.syvetor.basis.componentprovider.web.WebComponent
import com.syvetor.basis.net.NetCrypto
import com.syvetor.basis.utils.AppHelper
import com.syvetor.basis.utils.KvStoreProvider
import com.syvetor.basis.utils.channel.ChannelManager
import com.syvetor.debugtool.model.DebugModel
import com.syvetor.gzsyhsdk.account.logout.LogoutManager
import com.syvetor.gzsyhsdk.adsource.VideoAdAdapter
import com.syvetor.gzsyhsdk.cache.SdkInitializer
import com.syvetor.gzsyhsdk.callback.cache.ValidCacheProvider
import com.syvetor.gzsyhsdk.check.ResultCallback
import com.syvetor.gzsyhsdk.model.AttributionManager
import com.syvetor.gzsyhsdk.model.PrivacyManager
import com.syvetor.gzsyhsdk.oaid.OaidManager
import com.syvetor.gzsyhsdk.util.DeviceInfo
import com.syvetor.gzsyhsdk.web.GzSyhWebInterface

/**
 * The SDK's hub: start-up after the privacy agreement, device ids, and the service the app reaches through
 * GZSyhProviderService. Ads are made as [VideoAdAdapter]s; the members the SDK holds nothing for are handed on to
 * [EmptySyhService].
 */
class GZSyhManager private constructor() : IGZSyhService by EmptySyhService() {

    /**
     * Always the application context, and only init(context) sets it. It stays null until that
     * call, and start() returns early while it is null.
     */
    private var application: Application? = null
    /**
     * Only init(InitConfig) sets this, and isInitialized() reports it. initSdk and preInit leave
     * it false.
     */
    private var initialized = false
    private var enabled = false
    /**
     * setDebug changes only this flag, but init(InitConfig) also copies the value into
     * session.debugEnabled. After setDebug the two can differ.
     */
    private var debug = false
    /**
     * Set on the first call to start() and never reset, so the start-up steps run at most once per
     * process.
     */
    private var started = false
    private var syhConfig: SyhConfig? = null

    /**
     * preInit creates this once, with the channel and a RemoteConfig prejudge loader. start()
     * passes it to SdkInitializer, and getSdkToken and getChannel read it.
     */
    var session: InitParams? = null

    /**
     * This getter asks KvStoreProvider for the MMKV instance on every access. Every key this class
     * stores lives under STORE_ID.
     */
    private val store get() = KvStoreProvider.getInstance().getMmkv(STORE_ID)

    /**
     * Stored under KEY_CD_ID. Reading it returns null when nothing was ever stored.
     */
    var cdId: String?
        get() = store.decodeString(KEY_CD_ID, null)
        set(value) {
            store.encode(KEY_CD_ID, value)
        }

    fun getCachedOaid(): String? = store.decodeString(KEY_OAID, null)

    fun cacheOaid(oaid: String) {
        store.encode(KEY_OAID, oaid)
    }

    /**
     * Returns the stored cd id, or "" when none is stored.
     */
    fun getCachedExtra(): String = cdId ?: ""

    /**
     * Returns "" until preInit has created the session, and also when the session has no appKey.
     */
    fun getSdkToken(): String = session?.appKey ?: ""

    fun getAndroidId(): String = DeviceInfo.getAndroidId(application)

    fun fetchDeviceId(): String = NetCrypto.getDeviceId(application)

    /**
     * A null context is ignored. The activity tracker is registered only when the incoming
     * application context differs from the one held, so repeated calls with the same app don't
     * register it twice. The cast throws ClassCastException if applicationContext is not an
     * Application.
     */
    override fun init(context: Context?) {
        if (context != null) {
            if (application !== context.applicationContext) {
                (context.applicationContext as Application).registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
            }
            application = context.applicationContext as Application
        }
    }

    /**
     * Safe to call repeatedly. It re-runs init with AppHelper's application, but it builds the
     * session only the first time.
     */
    override fun preInit() {
        init(AppHelper.getApplication())
        if (session == null) {
            session = InitParams().apply { channel = ChannelManager.getChannel(application); prejudgeLoader = com.syvetor.gzsyhsdk.config2.RemoteConfig() }
        }
    }

    /**
     * Calls preInit first so that the session exists before its debugEnabled is set. Without that,
     * the safe call on session would skip the assignment.
     */
    override fun init(config: InitConfig) {
        preInit()
        enabled = config.enabled
        debug = config.debug
        session?.debugEnabled = config.debug
        initialized = true
    }

    /**
     * When isBoolean is true, this runs start() at once without going through checkAgreed.
     */
    override fun initSdk(application: Application, isBoolean: Boolean) {
        init(application)
        preInit()
        if (isBoolean) {
            start()
        }
    }

    override fun setConfig(application: Application, syhConfig: SyhConfig) {
        init(application)
        this.syhConfig = syhConfig
    }

    override fun setSettings(application: Application, syhConfig: SyhConfig) {
        setConfig(application, syhConfig)
    }

    override fun isInitialized(): Boolean = initialized

    override fun isEnabled(): Boolean = enabled

    override fun setDebug(isDebug: Boolean) {
        debug = isDebug
    }

    override fun isDebugEnabled(): Boolean = debug

    /**
     * Falls back to reading the channel straight from ChannelManager when no session exists yet.
     */
    override fun getChannel(): String = session?.channel ?: ChannelManager.getChannel(application)

    /**
     * Builds a new debug model on every call. Nothing is cached.
     */
    override fun getDebugModel(): DebugModel? = com.syvetor.gzsyhsdk.debug.ADebugModel().buildDebugModel()

    /** The SDK's JS object for the app's pages, under DSBridge's default namespace. */
    override fun adWebComponent(): WebComponent = WebComponent().addJavascriptObject("", GzSyhWebInterface())

    /**
     * Shows the privacy agreement on the current page to a user who has not agreed; answers true once the
     * user agrees (or at once for one who has), false when the user refuses.
     */
    override fun checkAgreed(listener: Callback<Boolean>) {
        // The agreement is shown over whichever activity is on top at call time. onStarted is
        // ignored here.
        SdkFacade.requestAuth(ActivityUtils.getTopActivity(), object : ResultCallback {
            override fun onStarted() {
            }

            override fun onResult(result: Int) {
                // Only STATUS_PASS counts as agreement, and every other status answers false.
                // start() runs before the listener hears the result, so the SDK is already
                // starting when the caller goes on.
                val agreed = result == ResultCallback.STATUS_PASS
                if (agreed) {
                    start()
                }
                listener.onResult(agreed)
            }
        })
    }

    override fun checkReady(listener: Callback<Boolean>) {
        // Never answers false. The listener hears true only once SdkInitializer runs the queued
        // block.
        SdkInitializer.getInstance().runWhenReady { listener.onResult(true) }
    }

    override fun load(requestBean: SyhRequestBean): AdComponent = VideoAdAdapter(requestBean)

    override fun createRequest(requestBean: SyhRequestBean, listener: AdViewListener?): AdComponent {
        // Writes the listener into the caller's bean, so the same bean also carries it afterwards.
        requestBean.listener = listener
        return load(requestBean)
    }

    override fun createComponent(activity: Context?, key: String?, listener: AdViewListener?): AdComponent =
        createInContainer(activity, key, null, listener)

    /**
     * createComponent reaches here with a null container. The context, slot key and container go
     * into a fresh SyhRequestBean.
     */
    override fun createInContainer(activity: Context?, key: String?, container: ViewGroup?, listener: AdViewListener?): AdComponent {
        val requestBean = SyhRequestBean()
        requestBean.context = activity
        requestBean.position = key
        requestBean.container = container
        return createRequest(requestBean, listener)
    }

    /**
     * Keeps only the first requestCount entries. For example, 5 valid caches and a requestCount of
     * 3 give the first 3, and a requestCount of 0 gives an empty list. A negative count makes
     * Kotlin's take throw IllegalArgumentException.
     */
    override fun getValidCaches(key: String?, requestCount: Int): MutableList<ValidCache> =
        ValidCacheProvider.getInstance().getValidCaches(key).take(requestCount).toMutableList()

    /** Fetches the slot config again once the kept one is an hour old, so the loads that follow find it. */
    override fun refresh(context: Context?) = com.syvetor.gzsyhsdk.ad.request.config.AdConfigCache.getInstance().prefetch()

    override fun getSDKVersionCode(): Int = com.syvetor.gzsyhsdk.SdkConstants.VERSION_CODE

    /**
     * Only VideoAdAdapter components report a close. A null component or any other kind is
     * ignored.
     */
    override fun trackPageClose(component: AdComponent?) {
        (component as? VideoAdAdapter)?.reportClose()
    }

    override fun trackAdClose(component: AdComponent?) = trackPageClose(component)

    /**
     * What may only run once the user has agreed: the Shumeng device id, the logout gate (it waits for the
     * activation result), then the OAID and the Android id result that the attribution request waits for.
     */
    private fun start() {
        if (started) {
            return
        }
        // The flag is set before any work, so a second call returns at once, even while the first
        // call is still running.
        started = true
        preInit()
        val app = application ?: return
        // Passes the session that preInit guaranteed, so SdkInitializer never receives a session
        // preInit skipped.
        SdkInitializer.getInstance().init(app, session)
        LogoutManager.getInstance().showLogoutTipIfNeeded(ActivityUtils.getTopActivity())
        OaidManager.getInstance(app).getOaid(app, null)
        // Passes 2 when PrivacyManager has the android id disabled, and 1 otherwise.
        AttributionManager.getInstance().onDeviceIdReady(if (PrivacyManager.getInstance().isAndroidIdDisabled) 2 else 1)
        com.syvetor.gzsyhsdk.gromore.SourceRegistry.getInstance().startAll()
    }

    companion object {
        private const val STORE_ID = "gz_syh_sdk"
        private const val KEY_CD_ID = "cd_id"
        private const val KEY_OAID = "oaid"

        /**
         * Kotlin's lazy is synchronized by default, so concurrent first calls to getInstance()
         * still get a single instance.
         */
        private val holder by lazy { GZSyhManager() }

        @JvmStatic
        fun getInstance(): GZSyhManager = holder
    }
}
