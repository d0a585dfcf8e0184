/*
 * Contract other modules use to reach the main-business module, looked up through ARouter as an
 * IProvider, which also supplies init(Context). It mixes Activity lifecycle hooks, JSON config
 * callbacks, state queries, and flow gates that take Runnables or callbacks.
 * EmptyMainBusinessService is the no-op form and SensorMainBusinessService an abstract base.
 */
package com.syvetor.basis.componentprovider.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhBean;
import com.syvetor.basis.componentprovider.main.config.MainConfig;
import com.syvetor.basis.componentprovider.main.listener.EventCallback;
import com.syvetor.basis.componentprovider.main.listener.StateListener;
import com.syvetor.basis.componentprovider.web.callback.JsCallback;
import com.syvetor.debugtool.model.DebugModel;

import org.json.JSONObject;

/**
 * The main-business module (hongbao, HBMainBusinessService) as the other parts see it.
 */
public interface IMainBusinessService extends IProvider {

    /**
     * Callback through which openMainPage hands back a LayoutBaseFragment instead of returning it;
     * getFragment returns one directly.
     */
    interface FragmentCallback {
        void onFragment(LayoutBaseFragment fragment);
    }

    void parseSubConfig(JSONObject json);

    void onAppBackground();

    void startSplash();

    boolean isPrivacyAccepted();

    String getDefaultUrl();

    boolean isSwitchOn();

    void clearCache();

    EventCallback getEventCallback();

    void onPageSwitch(JSONObject json);

    /**
     * Two continuations, one for agree and one for cancel; the no-op implementation runs neither.
     */
    void showAgreement(Activity activity, Runnable onAgree, Runnable onCancel);

    void onTabChanged(JSONObject json);

    void onDataUpdate(JSONObject json);

    void onActivityCreated(Activity activity);

    boolean shouldIntercept(Activity activity);

    void onLogout();

    /**
     * Takes the work as a Runnable; the no-op implementation runs it at once, and runIfAllowed has
     * the same shape.
     */
    void runOnReady(Activity activity, Runnable runnable);

    void onActivityBack(Activity activity);

    boolean isSplashShown();

    boolean isDialogShowing();

    boolean isTeenMode();

    void setupStatusBar(Activity activity);

    JsCallback getJsCallback();

    Callback<Boolean> getLoginCallback();

    String getSource();

    void onNewIntent(Activity activity, Intent intent);

    /**
     * A boxed Boolean, so null is a possible third answer besides true and false; the same holds
     * for getTabFlag.
     */
    Boolean getLaunchFlag();

    /**
     * SensorMainBusinessService forwards the id to Analytics.identify here.
     */
    void onUserLogin(String userId);

    LayoutBaseFragment getFragment(MainConfig config);

    void onSwitchParsed(JSONObject json);

    void checkPermission(StateListener listener);

    void openMainPage(Activity activity, MainConfig config, FragmentCallback callback);

    void onActivityPause(Activity activity);

    String getTitle();

    boolean isNightMode();

    void onFirstResume(Activity activity);

    void onLaunchDone();

    /**
     * onResultReceived carries the same requestCode, resultCode and Intent triple.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isNeedLogin();

    boolean isAlwaysShow();

    /**
     * EmptyMainBusinessService answers true here, while its other boolean checks answer false.
     */
    boolean isAdsEnabled();

    void onBootConfig(JSONObject json);

    void onSaveInstance(Activity activity, Bundle bundle);

    DebugModel getDebugModel();

    boolean isDebugEnabled();

    void onStartupConfig(JSONObject json);

    void runIfAllowed(Activity activity, Runnable runnable);

    String getPageName();

    void onActivityResume(Activity activity);

    void onResultReceived(int requestCode, int resultCode, Intent data);

    boolean isWebEnabled();

    void onRefreshConfig(JSONObject json);

    void setHidden(boolean hidden);

    void onInterstitial(SyhBean bean);

    boolean isPageEnabled(String pageName);

    Boolean getTabFlag();

    void onActivityStart(Activity activity);

    void onConfigUpdate(JSONObject json);

    String getChannel();

    void onUserInfo(JSONObject json);
}
