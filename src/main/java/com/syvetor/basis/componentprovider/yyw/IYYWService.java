/*
 * Declares the main service contract on top of IBasicIProvider: activity and app lifecycle hooks,
 * splash and ad control, widget handling, and apply*Config methods that each take one JSONObject
 * configuration section. Launch methods take a Runnable that carries startup onward, and status
 * checks answer through Callback or BiCallback rather than a return value. YYWEmptyService
 * implements it with fixed results.
 */
package com.syvetor.basis.componentprovider.yyw;

import android.app.Activity;
import android.content.Context;

import com.syvetor.basis.callback.BiCallback;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.IBasicIProvider;
import com.syvetor.basis.componentprovider.main.config.MainConfig;
import com.syvetor.basis.componentprovider.interstitial.bean.DeviceActivateBean;
import com.syvetor.basis.componentprovider.web.WebViewListener;

import org.json.JSONObject;

public interface IYYWService extends IBasicIProvider {

    boolean hasPermission();

    void bindActivity(Activity activity);

    void openWidgetEntry(Context context, int widgetType, String widgetAlias, boolean isTool);

    String getWidgetName(int widgetType);

    boolean isInstalledFromStore();

    String getAppChannel();

    String getSourceTag();

    void refreshSplash();

    void resetState();

    void setAppInfo(MainConfig mainConfig);

    boolean addWidget(Context context, int widgetType, boolean isTool);

    void applyGuideConfig(JSONObject jSONObject);

    boolean isAdReady();

    boolean isEnabled();

    /**
     * Answers through callback; the empty implementation skips a null callback.
     */
    void trySwitchToNextGroup(Callback<Boolean> callback);

    void updateType(String str);

    boolean isWidgetAdded();

    boolean isFirstLaunch();

    /**
     * runnable continues the launch; YYWEmptyService runs it at once without a null check, so pass
     * a non-null Runnable.
     */
    void launchWithFirstActivate(boolean isFirstDeviceActivate, Activity activity, Runnable runnable);

    void onActivityStop(Activity activity);

    void onWidgetClick(int clickBeanType);

    void showDialog();

    void onSplashDismiss();

    void release();

    void applyUserConfig(JSONObject jSONObject);

    /**
     * BiCallback receives two Boolean results in one call; the empty implementation sends false,
     * false.
     */
    void checkStatus(BiCallback<Boolean, Boolean> biCallback);

    boolean isNewUser();

    void releaseSplash();

    void setColdStart(boolean isColdStart);

    String getDeviceModel();

    /**
     * Deprecated; the empty implementation runs runnable directly.
     */
    @Deprecated
    void launchLegacy(Activity activity, Runnable runnable);

    void checkPolicy(Callback<Boolean> callback);

    void startSplash();

    void flushEvents();

    void onActivityFinish(Activity activity);

    /**
     * Returns whether a splash was shown; the empty implementation returns false and never runs
     * runnable.
     */
    boolean tryShowSplash(Activity activity, Runnable runnable);

    void checkAgreement(Callback<Boolean> callback);

    void onActivityPause(Activity activity);

    void onBackground();

    void applyNotifyConfig(JSONObject jSONObject);

    void onWidgetRemoved(int widgetType);

    void applyDialogConfig(JSONObject jSONObject);

    void scheduleEntry(String entry, long delay);

    void applyRouteConfig(JSONObject jSONObject);

    void applyBootConfig(JSONObject jSONObject);

    void applySplashConfig(JSONObject jSONObject);

    void applyHomeConfig(JSONObject jSONObject);

    void applyAdConfig(JSONObject jSONObject);

    void preloadAd();

    String getLabel();

    /**
     * The empty implementation runs runnable only when it is non-null.
     */
    void launchWithAppInfo(Activity activity, MainConfig mainConfig, Runnable runnable);

    boolean isLocked();

    int getLaunchCount();

    void applyLaunchConfig(JSONObject launchConfig);

    void onActivityStart(Activity activity);

    void applyWidgetConfig(JSONObject jSONObject);

    void refresh();

    void onForeground();

    /**
     * May return null, so callers check before using the listener.
     */
    WebViewListener getWebViewListener();

    /**
     * The empty implementation never calls callback.
     */
    void checkEntryState(String entry, Callback<Boolean> callback);

    void dismissDialog();

    boolean isActive();

    boolean isOnline();

    boolean isSplashShown();

    void recordType(String type);

    String getSubtitle();

    void onDeviceActivated(DeviceActivateBean myDeviceActivateBean);

    void reportExit(String scene);

}
