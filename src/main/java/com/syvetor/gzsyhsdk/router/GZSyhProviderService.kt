/*
 * Exposes the GZSyh SDK to other modules through ARouter. Callers that look up the path in the
 * @Route annotation get this provider. Each interface method forwards its arguments unchanged to
 * GZSyhManager.getInstance() and returns the manager's result as is. The class has no fields, so
 * all state, whatever call order the manager expects, and any null or failure handling live in the
 * manager. Two provider instances therefore reach the same singleton, and because getInstance() is
 * called again inside every method, no manager reference is kept here.
 */
package com.syvetor.gzsyhsdk.router

import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.ViewGroup
import com.alibaba.android.arouter.facade.annotation.Route
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService
import com.syvetor.basis.componentprovider.ad.AdComponent
import com.syvetor.basis.componentprovider.ad.AdViewListener
import com.syvetor.basis.componentprovider.interstitial.bean.InitConfig
import com.syvetor.basis.componentprovider.interstitial.bean.SyhConfig
import com.syvetor.basis.componentprovider.interstitial.bean.SyhInfo
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean
import com.syvetor.basis.componentprovider.interstitial.bean.SyhSettings
import com.syvetor.basis.componentprovider.interstitial.bean.ValidCache
import com.syvetor.basis.componentprovider.interstitial.listener.BeanCallback
import com.syvetor.basis.componentprovider.interstitial.listener.BooleanCallback
import com.syvetor.basis.componentprovider.interstitial.listener.StatusCallback
import com.syvetor.basis.componentprovider.web.WebComponent
import com.syvetor.debugtool.model.DebugModel
import com.syvetor.gzsyhsdk.core.GZSyhManager
import org.json.JSONObject

/**
 * Router entry point that delegates every call to the [GZSyhManager] singleton.
 */
@Route(path = "/gzsyh/provider/GZSyhService")
class GZSyhProviderService: IGZSyhService {

    override fun getInfo(): SyhInfo {
        return GZSyhManager.getInstance().getInfo()
    }

    override fun isInitialized(): Boolean {
        return GZSyhManager.getInstance().isInitialized()
    }

    /**
     * Takes a nullable Context, so a call such as init(null) resolves to this overload rather than
     * init(InitConfig), whose parameter is non-null. The null is passed on untouched.
     */
    override fun init(activity: Context?) {
        GZSyhManager.getInstance().init(activity)
    }

    override fun preInit() {
        GZSyhManager.getInstance().preInit()
    }

    /**
     * Overload chosen when an InitConfig is passed; both init variants reach the same manager
     * instance.
     */
    override fun init(config: InitConfig) {
        GZSyhManager.getInstance().init(config)
    }

    override fun isEnabled(): Boolean {
        return GZSyhManager.getInstance().isEnabled()
    }

    override fun refresh(context: Context) {
        GZSyhManager.getInstance().refresh(context)
    }

    /**
     * The nullable result comes back exactly as the manager gives it, so callers must handle null
     * themselves.
     */
    override fun getDebugModel(): DebugModel? {
        return GZSyhManager.getInstance().getDebugModel()
    }

    override fun setDebug(isDebug: Boolean) {
        GZSyhManager.getInstance().setDebug(isDebug)
    }

    override fun isDebugEnabled(): Boolean {
        return GZSyhManager.getInstance().isDebugEnabled()
    }

    override fun isSupported(): Boolean {
        return GZSyhManager.getInstance().isSupported()
    }

    override fun getUserId(): String {
        return GZSyhManager.getInstance().getUserId()
    }

    override fun getVersion(): String {
        return GZSyhManager.getInstance().getVersion()
    }

    override fun getSDKVersionCode(): Int {
        return GZSyhManager.getInstance().getSDKVersionCode()
    }

    override fun getChannel(): String {
        return GZSyhManager.getInstance().getChannel()
    }

    /**
     * The Boolean flag is forwarded without interpretation; its meaning is defined only by the
     * manager.
     */
    override fun initSdk(application: Application, isBoolean: Boolean) {
        GZSyhManager.getInstance().initSdk(application, isBoolean)
    }

    /**
     * setSettings and setConfig take identical arguments but forward to different manager methods,
     * so they are not aliases at this layer.
     */
    override fun setSettings(application: Application, syhConfig: SyhConfig) {
        GZSyhManager.getInstance().setSettings(application, syhConfig)
    }

    override fun setConfig(application: Application, syhConfig: SyhConfig) {
        GZSyhManager.getInstance().setConfig(application, syhConfig)
    }

    override fun showWithJson(activity: Activity, config: JSONObject, listener: AdComponent) {
        GZSyhManager.getInstance().showWithJson(activity, config, listener)
    }

    override fun getSettings(): SyhSettings {
        return GZSyhManager.getInstance().getSettings()
    }

    /**
     * key and requestCount go straight through with no range check, so a zero or negative count
     * reaches the manager as given. The returned MutableList is handed back without copying at
     * this layer.
     */
    override fun getValidCaches(key: String, requestCount: Int): MutableList<ValidCache> {
        return GZSyhManager.getInstance().getValidCaches(key, requestCount)
    }

    override fun getCount(key: String): Int {
        return GZSyhManager.getInstance().getCount(key)
    }

    override fun getState(): Int {
        return GZSyhManager.getInstance().getState()
    }

    override fun adWebComponent(): WebComponent {
        return GZSyhManager.getInstance().adWebComponent()
    }

    /**
     * The key may be null and is forwarded as null; no default is substituted here.
     */
    override fun isValid(key: String?): Boolean {
        return GZSyhManager.getInstance().isValid(key)
    }

    /**
     * Takes a Kotlin function type, so Java callers supply a Function0 returning Unit. The lambda
     * is only passed along and is not invoked here.
     */
    override fun registerCallback(activity: Context, listener: () -> Unit) {
        GZSyhManager.getInstance().registerCallback(activity, listener)
    }

    /**
     * The outcome is reported through the BooleanCallback, not through a return value.
     */
    override fun requestPermission(activity: Activity, listener: BooleanCallback) {
        GZSyhManager.getInstance().requestPermission(activity, listener)
    }

    override fun clearCache(activity: Context) {
        GZSyhManager.getInstance().clearCache(activity)
    }

    /**
     * onActivityResume and onActivityPause keep no bookkeeping of their own; the manager only
     * learns of lifecycle changes if callers invoke them.
     */
    override fun onActivityResume(activity: Activity) {
        GZSyhManager.getInstance().onActivityResume(activity)
    }

    override fun onActivityPause(activity: Activity) {
        GZSyhManager.getInstance().onActivityPause(activity)
    }

    override fun warmUp(activity: Activity) {
        GZSyhManager.getInstance().warmUp(activity)
    }

    /**
     * createComponent, createWithJson and createInContainer each return the manager's AdComponent
     * directly; createInContainer also passes the given ViewGroup through.
     */
    override fun createComponent(activity: Context, key: String, listener: AdViewListener): AdComponent {
        return GZSyhManager.getInstance().createComponent(activity, key, listener)
    }

    override fun load(requestBean: SyhRequestBean): AdComponent {
        return GZSyhManager.getInstance().load(requestBean)
    }

    override fun createRequest(requestBean: SyhRequestBean, listener: AdViewListener): AdComponent {
        return GZSyhManager.getInstance().createRequest(requestBean, listener)
    }

    /**
     * The four check methods differ only in the manager method they reach, and each one reports
     * through a Callback<Boolean>.
     */
    override fun checkConsent(listener: Callback<Boolean>) {
        GZSyhManager.getInstance().checkConsent(listener)
    }

    override fun checkAgreed(listener: Callback<Boolean>) {
        GZSyhManager.getInstance().checkAgreed(listener)
    }

    override fun checkReady(listener: Callback<Boolean>) {
        GZSyhManager.getInstance().checkReady(listener)
    }

    override fun checkUpdate(listener: Callback<Boolean>) {
        GZSyhManager.getInstance().checkUpdate(listener)
    }

    override fun createWithJson(activity: Activity, config: JSONObject, listener: AdViewListener): AdComponent {
        return GZSyhManager.getInstance().createWithJson(activity, config, listener)
    }

    override fun getStatusCode(key: String): Int {
        return GZSyhManager.getInstance().getStatusCode(key)
    }

    override fun addBeanListener(activity: Context, listener: BeanCallback) {
        GZSyhManager.getInstance().addBeanListener(activity, listener)
    }

    override fun addStatusListener(activity: Activity, listener: StatusCallback) {
        GZSyhManager.getInstance().addStatusListener(activity, listener)
    }

    override fun createInContainer(activity: Context, key: String, container: ViewGroup, listener: AdViewListener): AdComponent {
        return GZSyhManager.getInstance().createInContainer(activity, key, container, listener)
    }

    /**
     * clearAll takes no key, while removeKey and clearRecord below each act on a single key; all
     * three are plain forwards.
     */
    override fun clearAll() {
        GZSyhManager.getInstance().clearAll()
    }

    override fun removeKey(key: String) {
        GZSyhManager.getInstance().removeKey(key)
    }

    override fun clearRecord(key: String) {
        GZSyhManager.getInstance().clearRecord(key)
    }

    /**
     * Expects an AdComponent, such as one returned by load or one of the create methods, and hands
     * it back to the manager unchanged.
     */
    override fun trackPageClose(component: AdComponent) {
        GZSyhManager.getInstance().trackPageClose(component)
    }

    override fun trackAdClose(component: AdComponent) {
        GZSyhManager.getInstance().trackAdClose(component)
    }

}
