/*
 * Implements IYYWService with fixed answers and no state: most getters return null, false or 0,
 * lifecycle and apply*Config hooks do nothing, and launch methods run the given Runnable at once
 * so startup goes on. A few answers differ: isEnabled returns true, and getWidgetName and getLabel
 * return an empty string. Callback methods answer synchronously with false, except
 * checkEntryState, which never calls back; some skip a null callback and some do not, so pass
 * non-null ones. Since nothing is stored, calls may come in any order.
 */
package com.syvetor.basis.componentprovider.yyw;

import android.app.Activity;
import android.content.Context;

import com.syvetor.basis.callback.BiCallback;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.main.config.MainConfig;
import com.syvetor.basis.componentprovider.interstitial.bean.DeviceActivateBean;
import com.syvetor.basis.componentprovider.web.WebViewListener;

import org.json.JSONObject;

public class YYWEmptyService implements IYYWService {

    /**
     * Nothing is initialized, so methods behave the same whether or not init ran.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void bindActivity(Activity activity) {

    }

    /**
     * Returns null, as do getAppChannel, getDeviceModel and getSubtitle.
     */
    @Override
    public String getSourceTag() {
        return null;
    }

    @Override
    public String getAppChannel() {
        return null;
    }

    @Override
    public void openWidgetEntry(Context context, int widgetType, String widgetAlias, boolean isTool) {

    }

    @Override
    public String getWidgetName(int widgetType) {
        // Empty string instead of null, unlike getSourceTag and getAppChannel, so the result can
        // be used as text directly.
        return "";
    }

    @Override
    public boolean isInstalledFromStore() {
        return false;
    }

    @Override
    public boolean hasPermission() {
        return false;
    }

    @Override
    public void applyGuideConfig(JSONObject homeJsonObj) {

    }

    @Override
    public boolean isEnabled() {
        // The only boolean query in this class that answers true.
        return true;
    }

    @Override
    public boolean tryShowSplash(Activity activity, Runnable runnable) {
        // Returns false without running runnable.
        return false;
    }

    @Override
    public void resetState() {

    }

    @Override
    public void setAppInfo(MainConfig mainConfig) {

    }

    @Override
    public void refreshSplash() {

    }

    @Override
    public boolean addWidget(Context context, int widgetType, boolean isTool) {
        // Reports that no widget was added, whatever widgetType is.
        return false;
    }

    @Override
    public boolean isAdReady() {
        return false;
    }

    @Override
    public void onSplashDismiss() {

    }

    @Override
    public void updateType(String str) {

    }

    @Override
    public boolean isWidgetAdded() {
        return false;
    }

    /**
     * Both the first-launch and the new-user checks report false.
     */
    @Override
    public boolean isFirstLaunch() {
        return false;
    }

    @Override
    public boolean isNewUser() {
        return false;
    }

    @Override
    public void checkPolicy(Callback<Boolean> callback) {
        // callback must be non-null here, unlike checkAgreement, which skips a null
        // callback.
        callback.onResult(false);
    }

    @Override
    public void onWidgetClick(int clickBeanType) {

    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public void launchWithAppInfo(Activity activity, MainConfig mainConfig, Runnable runnable) {
        // runnable is optional here and skipped when null, unlike launchLegacy and
        // launchWithFirstActivate, which call it unconditionally.
        if (null != runnable) {
            runnable.run();
        }
    }

    @Override
    public void releaseSplash() {

    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public WebViewListener getWebViewListener() {
        // No listener; callers must check for null before using it.
        return null;
    }

    @Override
    public void setColdStart(boolean isColdStart) {

    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void checkAgreement(Callback<Boolean> callback) {
        if (null != callback) {
            callback.onResult(false);
        }
    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void scheduleEntry(String scene, long delay) {

    }

    @Override
    public void onActivityPause(Activity activity) {

    }

    @Override
    public void release() {

    }

    @Override
    public String getDeviceModel() {
        return null;
    }

    @Override
    public void applyAdConfig(JSONObject homeJsonObj) {

    }

    @Override
    public void flushEvents() {

    }

    @Override
    @Deprecated
    public void launchLegacy(Activity activity, Runnable runnable) {
        // Runs runnable on the calling thread with no null check; a null runnable throws
        // NullPointerException.
        runnable.run();
    }

    @Override
    public void checkStatus(BiCallback<Boolean, Boolean> callback) {
        // Reports false for both flags, and only when a callback is given.
        if (null != callback) {
            callback.onResult(false, false);
        }
    }

    /**
     * Leaves callback uncalled, so a caller waiting for this answer gets none.
     */
    @Override
    public void checkEntryState(String scene, Callback<Boolean> callback) {

    }

    @Override
    public void applyLaunchConfig(JSONObject launchJsonObj) {

    }

    /**
     * Not declared in IYYWService, so it comes from IBasicIProvider or one of its supertypes, as
     * do getRegionCode, getPriority and destroy.
     */
    @Override
    public String getDisplayName() {
        return null;
    }

    @Override
    public void showDialog() {

    }

    @Override
    public void applyWidgetConfig(JSONObject widgetJsonObj) {

    }

    @Override
    public void onWidgetRemoved(int widgetType) {

    }

    @Override
    public void launchWithFirstActivate(boolean isFirstDeviceActivate, Activity activity, Runnable runnable) {
        // Ignores isFirstDeviceActivate and runs runnable immediately; a null runnable throws
        // NullPointerException.
        runnable.run();
    }

    @Override
    public void applyRouteConfig(JSONObject routeJsonObj) {

    }

    @Override
    public void applyDialogConfig(JSONObject dialogJsonObj) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void onForeground() {

    }

    @Override
    public void applyUserConfig(JSONObject userJsonObj) {

    }

    @Override
    public String getRegionCode() {
        return null;
    }

    @Override
    public void trySwitchToNextGroup(Callback<Boolean> callback) {
        // Reports false, and only when a callback is given.
        if (null != callback) {
            callback.onResult(false);
        }
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public void onActivityStop(Activity activity) {

    }

    @Override
    public void applyNotifyConfig(JSONObject notifyJsonObj) {

    }

    @Override
    public void onActivityStart(Activity activity) {

    }

    @Override
    public void onActivityFinish(Activity activity) {

    }

    @Override
    public String getLabel() {
        // Empty string rather than null, unlike getSubtitle.
        return "";
    }

    @Override
    public void applySplashConfig(JSONObject splashJsonObj) {

    }

    @Override
    public void applyHomeConfig(JSONObject homeJsonObj) {

    }

    @Override
    public void preloadAd() {

    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isSplashShown() {
        return false;
    }

    @Override
    public void startSplash() {

    }

    @Override
    public void onBackground() {

    }

    @Override
    public void applyBootConfig(JSONObject bootJsonObj) {

    }

    @Override
    public void recordType(String str) {

    }

    @Override
    public int getLaunchCount() {
        return 0;
    }

    @Override
    public void onDeviceActivated(DeviceActivateBean myDeviceActivateBean) {

    }

    /**
     * Nothing to release, since the class keeps no state.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void reportExit(String scene) {

    }
}
