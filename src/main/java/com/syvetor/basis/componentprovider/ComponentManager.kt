/*
 * Single hub that hands out each module's service. ARouter-resolved services are looked up lazily
 * on first use and fall back to their Empty implementation when the lookup returns null; the local
 * services are built along with the hub. Every accessor for one service returns the same field,
 * and every companion entry returns the one lazy hub, so callers in any form share state. Each
 * lookup first makes sure the route tables are registered and ARouter is started.
 */
package com.syvetor.basis.componentprovider

import com.alibaba.android.arouter.launcher.ARouter
import com.syvetor.account.login.UserAccountManager
import com.syvetor.basis.componentprovider.ad.EmptySyhService
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService
import com.syvetor.basis.componentprovider.main.EmptyMainBusinessService
import com.syvetor.basis.componentprovider.main.IMainBusinessService
import com.syvetor.basis.componentprovider.push.EmptyPushService
import com.syvetor.basis.componentprovider.push.IPushService
import com.syvetor.basis.componentprovider.yyw.IYYWService
import com.syvetor.basis.componentprovider.yyw.YYWEmptyService
import com.syvetor.basis.utils.AppHelper

/**
 * The hub through which the parts reach each other. Each module's service is its ARouter `@Route` provider,
 * looked up once; a build without the module gets the module's Empty service. All the forms the callers use
 * (Companion.getInstance(), instance.services(), INSTANCE.getProvider()/getCurrent(), Companion.getProvider()/
 * getComponents(), adCache().getCenter()) lead to the one hub, so a service is the same object in every form.
 */
class ComponentManager private constructor() {

    /**
     * Lets Java callers reach the hub through INSTANCE.getCurrent() or getProvider(); both return
     * the same instance.
     */
    interface ComponentProvider {
        fun getCurrent(): ComponentManager

        fun getProvider(): ComponentManager
    }

    /**
     * Resolved by interface type on first access. If no provider is registered, ARouter's
     * navigation returns null and EmptySyhService stands in. Kotlin's lazy is synchronized by
     * default, so concurrent first reads resolve the service once.
     */
    private val syh: IGZSyhService by lazy {
        navigation(IGZSyhService::class.java) ?: EmptySyhService()
    }

    private val mainBusiness: IMainBusinessService by lazy {
        // Looked up by path rather than by type. The as? cast turns a result of another type, as
        // well as null, into the Empty service.
        navigation(MAIN_BUSINESS_PATH) as? IMainBusinessService ?: EmptyMainBusinessService()
    }

    private val push: IPushService by lazy {
        navigation(IPushService::class.java) ?: EmptyPushService()
    }

    private val yyw: IYYWService by lazy {
        navigation(IYYWService::class.java) ?: YYWEmptyService()
    }

    private val taskRunner = TaskRunner()

    private val app = AppComponent()

    private val adManager = AdManager()

    private val config = ConfigService()

    private val statistics = StatisticsProvider()

    private val aInfo = AInfoService()

    /**
     * Lazy, so its MMKV store is opened on first use rather than when the hub is built.
     */
    private val adRecord by lazy { AdRecordService() }

    fun getSyhService(): IGZSyhService = syh

    fun getSyhProvider(): IGZSyhService = syh

    fun getSyhAdProvider(): IGZSyhService = syh

    fun getAdProvider(): IGZSyhService = syh

    fun getAdService(): IGZSyhService = syh

    fun getAdComponentProvider(): IGZSyhService = syh

    fun getAdRegistry(): IGZSyhService = syh

    fun getSdkComponent(): IGZSyhService = syh

    fun getCenter(): IGZSyhService = syh

    fun getEmptyService(): IMainBusinessService = mainBusiness

    fun getCacheService(): IMainBusinessService = mainBusiness

    fun getPushService(): IPushService = push

    fun pushService(): IPushService = push

    fun getTaskRunner(): TaskRunner = taskRunner

    fun getConfigProvider(): ConfigService = config

    fun getConfigService(): ConfigService = config

    fun getStatProvider(): StatisticsProvider = statistics

    fun getStatisticsProvider(): StatisticsProvider = statistics

    fun getAInfoService(): AInfoService = aInfo

    fun getAdRecordService(): AdRecordService = adRecord

    private val ecpm = EcpmService()

    fun getEcpmService(): EcpmService = ecpm

    fun getMainComponent(): ConfigService = config

    /**
     * The account accessors return UserAccountManager's own singleton, not a field of the hub.
     */
    fun account(): UserAccountManager = UserAccountManager.getInstance()

    fun getAccountProvider(): UserAccountManager = UserAccountManager.getInstance()

    fun getUserService(): UserAccountManager = UserAccountManager.getInstance()

    fun getLoginService(): UserAccountManager = UserAccountManager.getInstance()

    fun getChannelService(): UserAccountManager = UserAccountManager.getInstance()

    fun getYywService(): IYYWService = yyw

    /**
     * The launch component is the same object as the YYW service, so AdManager's setColdStart call
     * reaches that service.
     */
    fun getLaunchComponent(): IYYWService = yyw

    fun getAppComponent(): AppComponent = app

    fun getPageComponent(): AppComponent = app

    fun appService(): AppComponent = app

    fun background(): AppComponent = app

    fun statistics(): StatisticsProvider = statistics

    fun adManager(): AdManager = adManager

    fun launcher(): AdManager = adManager

    fun adPreloader(): AdManager = adManager

    companion object {
        private const val MAIN_BUSINESS_PATH = "/main_business/service/main"

        /**
         * Built on first access; lazy's default synchronization makes every entry point share one
         * hub.
         */
        private val hub: ComponentManager by lazy { ComponentManager() }

        /**
         * Exposes the companion itself as a static field, so Java code can write
         * ComponentManager.instance.services().
         */
        @JvmField
        val instance: Companion = this

        @JvmField
        val INSTANCE: ComponentProvider = object : ComponentProvider {
            override fun getCurrent(): ComponentManager = hub

            override fun getProvider(): ComponentManager = hub
        }

        fun getInstance(): ComponentManager = hub

        fun getProvider(): ComponentManager = hub

        fun getComponents(): ComponentManager = hub

        fun services(): ComponentManager = hub

        fun adCache(): ComponentManager = hub

        private fun <T> navigation(service: Class<out T>): T? {
            // Registration must come before the lookup, because ARouter only finds providers in
            // tables it has been given; RouteTables registers them only on its first successful
            // call.
            RouteTables.init(AppHelper.getApplication())
            return ARouter.getInstance().navigation(service)
        }

        private fun navigation(path: String): Any? {
            RouteTables.init(AppHelper.getApplication())
            return ARouter.getInstance().build(path).navigation()
        }
    }
}
