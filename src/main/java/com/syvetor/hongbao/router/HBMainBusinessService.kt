/*
 * Implements the app's main-business service, registered with ARouter under a route path, mostly
 * by returning fixed defaults or delegating to an EmptyMainBusinessService. Its own logic covers
 * launch tracking, choosing the home fragment in openMainPage, the permission check, and passing
 * intent URLs and login results to other components as sticky EventBus events. An AppStatus
 * review-mode flag changes the home page route, withholds the login callback and disables every
 * page. Lifecycle calls keep shared state in instance fields: onNewIntent stores a URL and re-arms
 * a one-shot post that onActivityCreated performs.
 */
package com.syvetor.hongbao.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.BarUtils
import com.syvetor.basis.callback.Callback
import com.syvetor.basis.base.fragment.LayoutBaseFragment
import com.syvetor.basis.componentprovider.interstitial.bean.SyhBean
import com.syvetor.basis.componentprovider.main.EmptyMainBusinessService
import com.syvetor.basis.componentprovider.main.IMainBusinessService
import com.syvetor.basis.componentprovider.main.SensorMainBusinessService
import com.syvetor.basis.componentprovider.main.config.MainConfig
import com.syvetor.basis.componentprovider.main.listener.EventCallback
import com.syvetor.basis.componentprovider.main.listener.StateListener
import com.syvetor.basis.componentprovider.web.callback.JsCallback
import com.syvetor.basis.event.OpenMainPageEvent
import com.syvetor.basis.utils.ActivityUtils
import com.syvetor.basis.utils.AppHelper
import com.syvetor.basis.utils.AppStatus
import com.syvetor.debugtool.model.DebugModel
import com.syvetor.hongbao.R
import com.syvetor.hongbao.debug.JYDebug
import com.syvetor.hongbao.payload.Payload
import com.syvetor.hongbao.permission.HBCheckPermissionActivity
import com.syvetor.hongbao.stats.LaunchStatsStore
import com.syvetor.hongbao.tracking.LaunchTracker
import com.syvetor.hongbao.web.WebCallbackHandler
import com.syvetor.vipgift.StringDecryptor

import java.util.concurrent.CopyOnWriteArrayList

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

@Route(path = "/main_business/service/main")
class HBMainBusinessService : SensorMainBusinessService() {

    /**
     * Set true in onActivityResume and false in onActivityPause, so it reflects whether a host
     * activity is currently between those two calls.
     */
    private var resumed = false
    /**
     * Created lazily by getLoginCallback and then reused, so every caller outside review mode gets
     * the same ReadyCallback instance.
     */
    private var loginCallback: Callback<Boolean>? = null
    /**
     * Lazy, so the main-looper Handler is built only when onActivityCreated first needs it.
     */
    private val mainThreadHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    /**
     * Receives the calls this service does not customise, such as startSplash, runOnReady and the
     * JSON page, tab and data updates.
     */
    private val emptyService = EmptyMainBusinessService()

    companion object {
        private val serviceKey = StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())

        // Re-delivers the URL taken from the newest intent (onNewIntent) as a sticky event.
        private fun postPendingUrl(service: HBMainBusinessService) {
            // With a null pendingUrl nothing is posted. The event is sticky, so a subscriber that
            // registers after the post still receives the latest Payload.
            service.pendingUrl?.let { url ->
                EventBus.getDefault().postSticky(Payload(url))
            }
        }
    }

    /**
     * Written by onNewIntent and read by postPendingUrl. It stays set after posting, so a later
     * re-armed post sends the same URL again until a new intent replaces it.
     */
    private var pendingUrl: String? = null
    /**
     * One-shot guard: onActivityCreated posts only while this is false, and onNewIntent clears it
     * so the next created activity re-delivers the new URL.
     */
    private var mainHandlerPosted = false
    /**
     * Drained by onUserLogin, which runs each queued Runnable on the login thread and then empties
     * the list. The copy-on-write list lets forEach iterate over a snapshot.
     */
    private var pendingTasks = CopyOnWriteArrayList<Runnable>()

    override fun parseSubConfig(json: JSONObject?) {
        json?.optJSONObject(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    override fun onAppBackground() {
        LaunchTracker.reset()
    }

    override fun startSplash() {
        emptyService.startSplash()
    }

    override fun isPrivacyAccepted(): Boolean {
        return emptyService.isPrivacyAccepted()
    }

    override fun getDefaultUrl(): String? {
        return null
    }

    override fun isSwitchOn(): Boolean {
        return false
    }

    override fun clearCache() {}

    override fun getEventCallback(): EventCallback? {
        return null
    }

    override fun onPageSwitch(json: JSONObject?) {
        emptyService.onPageSwitch(json)
    }

    override fun showAgreement(
        activity: Activity?,
        onAgree: Runnable?,
        onCancel: Runnable?
    ) {
    }

    override fun onTabChanged(json: JSONObject?) {
        emptyService.onTabChanged(json)
    }

    override fun onDataUpdate(json: JSONObject?) {
        emptyService.onDataUpdate(json)
    }

    override fun onActivityCreated(activity: Activity?) {
        if (!mainHandlerPosted) {
            // The post runs on a later turn of the main looper, after the current
            // onActivityCreated call has returned.
            mainThreadHandler.post {
                postPendingUrl(this)
            }
            // Set even when pendingUrl is null, so later created activities post nothing until
            // onNewIntent re-arms the guard.
            mainHandlerPosted = true
        }
    }

    override fun shouldIntercept(activity: Activity): Boolean {
        return false
    }

    override fun onLogout() {
        super.onLogout()
    }

    override fun runOnReady(activity: Activity, runnable: Runnable) {
        emptyService.runOnReady(activity, runnable)
    }

    override fun onActivityBack(activity: Activity?) {}

    override fun isSplashShown(): Boolean {
        return false
    }

    override fun getDebugModel(): DebugModel? {
        return JYDebug.createDebugModel()
    }

    override fun isDialogShowing(): Boolean {
        return false
    }

    override fun isTeenMode(): Boolean {
        return false
    }

    override fun setupStatusBar(activity: Activity) {
        // Status-bar light mode is switched off here, and onFirstResume later switches it on and
        // makes the bar transparent, so the final look depends on that call order.
        ActivityUtils.setupActivity(activity)
        BarUtils.setStatusBarLightMode(activity, false)
        BarUtils.setNavBarColor(activity, ContextCompat.getColor(activity, R.color.color_ffffff))
    }

    override fun getJsCallback(): JsCallback {
        return WebCallbackHandler.getInstance()
    }

    override fun getLoginCallback(): Callback<Boolean>? {
        // In review mode no callback is handed out, so the open-main-page event and home report in
        // ReadyCallback never fire from this path.
        if (AppStatus.getInstance().isReviewMode()) {
            return null
        }
        if (loginCallback == null) {
            loginCallback = ReadyCallback()
        }
        return loginCallback
    }

    private class ReadyCallback : Callback<Boolean>() {
        /**
         * The Boolean result is ignored: both success and failure post a sticky OpenMainPageEvent
         * and report the home page.
         */
        override fun onResult(result: Boolean?) {
            EventBus.getDefault().postSticky(OpenMainPageEvent())
            LaunchTracker.reportHome()
        }
    }

    override fun getSource(): String {
        return ""
    }

    override fun onNewIntent(activity: Activity?, intent: Intent?) {
        mainHandlerPosted = false
        // The URL is only stored here; it reaches subscribers when the next onActivityCreated
        // posts it. A null intent or a missing extra sets pendingUrl to null.
        pendingUrl = intent?.getStringExtra(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    override fun getLaunchFlag(): Boolean? {
        return null
    }

    override fun onUserLogin(userId: String) {
        super.onUserLogin(userId)
        // The privacy-agree time is stamped at login with the current wall-clock milliseconds.
        LaunchTracker.setPrivacyAgreeTime(System.currentTimeMillis())
        if (pendingTasks.isNotEmpty()) {
            pendingTasks.forEach { it.run() }
            pendingTasks.clear()
        }
    }

    override fun getFragment(config: MainConfig?): LayoutBaseFragment? {
        return null
    }

    override fun onSwitchParsed(json: JSONObject?) {}

    override fun checkPermission(listener: StateListener?) {
        val appContext = AppHelper.getApplication()
        // The check uses the application context, so it does not depend on which activity called
        // it.
        if (HBCheckPermissionActivity.needRequestPermission(appContext)) {
            // Mapping of listener calls: onShow before the request, then onHide if the user
            // rejects or onReset if the user allows. If no permission is needed, only onRefresh is
            // called.
            listener?.onShow()
            HBCheckPermissionActivity.requestPermission(PermissionCallbackWrapper(listener))
        } else {
            listener?.onRefresh()
        }
    }

    private class PermissionCallbackWrapper(private val listener: StateListener?) :
        HBCheckPermissionActivity.PermissionCallback {
        override fun onRejected() {
            listener?.onHide()
        }

        override fun onAllowed() {
            listener?.onReset()
        }
    }

    override fun openMainPage(activity: Activity?, config: MainConfig?, callback: IMainBusinessService.FragmentCallback?) {
        // In review mode the config may be null: the game page URL falls back to an empty string
        // and a fixed route is opened with an extra boolean set to true.
        if (AppStatus.getInstance().isReviewMode()) {
            LaunchTracker.setHomePage(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), "")
            val fragment = ARouter.getInstance()
                .build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
                .withString(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), config?.gamePageUrl ?: "")
                .withBoolean(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), true)
                .navigation()
            // navigation() may return something other than a LayoutBaseFragment, for example null
            // when nothing is routed. The callback is then never called.
            if (fragment is LayoutBaseFragment) {
                callback?.onFragment(fragment)
            }
        } else if (config != null) {
            val pageUrl = config.pageUrlArraignmentHead
            if (pageUrl != null) {
                LaunchTracker.setHomePage(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), pageUrl)
                // A URL containing neither marker substring is treated as an ARouter URI and
                // routed directly. A URL containing either marker is passed as a string extra to
                // one fixed route.
                if (!pageUrl.contains(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf())) && !pageUrl.contains(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))) {
                    val fragment = ARouter.getInstance().build(Uri.parse(pageUrl)).navigation()
                    if (fragment is LayoutBaseFragment) {
                        callback?.onFragment(fragment)
                    }
                } else {
                    val fragment = ARouter.getInstance()
                        .build(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
                        .withString(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()), pageUrl)
                        .navigation()
                    if (fragment is LayoutBaseFragment) {
                        callback?.onFragment(fragment)
                    }
                }
            }
        }
    }

    override fun onActivityPause(activity: Activity) {
        super.onActivityPause(activity)
        resumed = false
    }

    override fun getTitle(): String {
        return ""
    }

    override fun isNightMode(): Boolean {
        return false
    }

    override fun onFirstResume(activity: Activity) {
        BarUtils.setStatusBarLightMode(activity, true)
        BarUtils.transparentStatusBar(activity)
        // The launch duration is computed before reportLaunch, and it is computed again in
        // onRefreshConfig.
        LaunchTracker.computeDuration()
        LaunchTracker.reportLaunch()
    }

    override fun onLaunchDone() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun isNeedLogin(): Boolean {
        return false
    }

    override fun init(context: Context?) {}

    override fun isAlwaysShow(): Boolean {
        return true
    }

    override fun isAdsEnabled(): Boolean {
        return emptyService.isAdsEnabled()
    }

    override fun onBootConfig(json: JSONObject?) {}

    override fun onSaveInstance(activity: Activity?, bundle: Bundle?) {}

    override fun isDebugEnabled(): Boolean {
        return false
    }

    override fun onStartupConfig(json: JSONObject?) {
        super.onStartupConfig(json)
        LaunchTracker.setSplashAdPassState(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    override fun runIfAllowed(activity: Activity, runnable: Runnable) {
        // The runnable runs at once on the calling thread, with no check in between.
        runnable.run()
    }

    override fun getPageName(): String {
        return ""
    }

    override fun onActivityResume(activity: Activity) {
        super.onActivityResume(activity)
        resumed = true
    }

    override fun onResultReceived(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun isWebEnabled(): Boolean {
        return false
    }

    override fun onRefreshConfig(json: JSONObject?) {
        super.onRefreshConfig(json)
        LaunchTracker.computeDuration()
        LaunchTracker.setSplashAdPassState(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    override fun setHidden(hidden: Boolean) {}

    override fun onInterstitial(bean: SyhBean?) {}

    override fun isPageEnabled(pageName: String?): Boolean {
        // The page name is ignored: in review mode every page reports disabled, and outside it
        // every page reports enabled.
        return !AppStatus.getInstance().isReviewMode()
    }

    override fun getTabFlag(): Boolean? {
        return null
    }

    override fun onActivityStart(activity: Activity?) {
        // Counts every activity start, including returns from background, not just cold launches.
        LaunchStatsStore.incrementDailyCount()
    }

    override fun onConfigUpdate(json: JSONObject?) {
        // This delegates to the superclass's refresh handling rather than a separate update path,
        // then records the splash-ad state the same way onRefreshConfig does.
        super.onRefreshConfig(json)
        LaunchTracker.setSplashAdPassState(StringDecryptor.decrypt(byteArrayOf(), byteArrayOf()))
    }

    override fun getChannel(): String {
        return ""
    }

    override fun onUserInfo(json: JSONObject?) {
        emptyService.onUserInfo(json)
    }

}
