/*
 * Contract other modules use to reach the ad SDK. As an ARouter IProvider it also inherits
 * init(Context), so implementations are found through ARouter, with EmptySyhService as the no-op
 * form. Ad requests go through createComponent, createInContainer, createWithJson or createRequest
 * and come back as AdComponent objects. The remaining methods cover SDK setup, settings, cache
 * queries by key, consent checks and tracking.
 */
package com.syvetor.basis.componentprovider.gzsyh;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ad.AdComponent;
import com.syvetor.basis.componentprovider.ad.AdViewListener;
import com.syvetor.basis.componentprovider.interstitial.bean.InitConfig;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhConfig;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhInfo;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhRequestBean;
import com.syvetor.basis.componentprovider.interstitial.bean.SyhSettings;
import com.syvetor.basis.componentprovider.interstitial.bean.ValidCache;
import com.syvetor.basis.componentprovider.interstitial.listener.BeanCallback;
import com.syvetor.basis.componentprovider.interstitial.listener.BooleanCallback;
import com.syvetor.basis.componentprovider.interstitial.listener.StatusCallback;
import com.syvetor.basis.componentprovider.web.WebComponent;
import com.syvetor.debugtool.model.DebugModel;

import org.json.JSONObject;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The app's own ad SDK, as the other parts see it (module gzsyhsdk, GZSyhProviderService).
 */
public interface IGZSyhService extends IProvider {

    void preInit();

    /**
     * Overload of the inherited init(Context); it takes an InitConfig with enabled and debug flags
     * and feature flags.
     */
    void init(InitConfig config);

    SyhInfo getInfo();

    boolean isInitialized();

    boolean isEnabled();

    void refresh(Context context);

    DebugModel getDebugModel();

    void setDebug(boolean isDebug);

    boolean isDebugEnabled();

    boolean isSupported();

    String getUserId();

    String getVersion();

    int getSDKVersionCode();

    String getChannel();

    void initSdk(Application application, boolean startNow);

    void setSettings(Application application, SyhConfig syhConfig);

    void setConfig(Application application, SyhConfig syhConfig);

    void showWithJson(Activity activity, JSONObject config, AdComponent component);

    SyhSettings getSettings();

    /**
     * Returns ValidCache entries for a key; their natural order puts higher ecpm first, so sorting
     * the list ranks them best first.
     */
    List<ValidCache> getValidCaches(String key, int requestCount);

    int getCount(String key);

    int getState();

    WebComponent adWebComponent();

    boolean isValid(String key);

    void registerCallback(Context activity, Function0<Unit> listener);

    void requestPermission(Activity activity, BooleanCallback listener);

    void clearCache(Context activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void warmUp(Activity activity);

    /**
     * In EmptySyhService this builds a SyhRequestBean from context and key and passes it through
     * createRequest to load.
     */
    AdComponent createComponent(Context activity, String key, AdViewListener listener);

    AdComponent load(SyhRequestBean requestBean);

    AdComponent createRequest(SyhRequestBean requestBean, AdViewListener listener);

    void checkConsent(Callback<Boolean> listener);

    /**
     * Answers through the callback; EmptySyhService replies true at once, while checkConsent,
     * checkReady and checkUpdate stay silent.
     */
    void checkAgreed(Callback<Boolean> listener);

    void checkReady(Callback<Boolean> listener);

    void checkUpdate(Callback<Boolean> listener);

    /**
     * EmptySyhService ignores the JSON and creates the component with a null key.
     */
    AdComponent createWithJson(Activity activity, JSONObject config, AdViewListener listener);

    int getStatusCode(String key);

    void addBeanListener(Context activity, BeanCallback listener);

    void addStatusListener(Activity activity, StatusCallback listener);

    /**
     * Like createComponent, but also sets the given ViewGroup as the container in the component's
     * config.
     */
    AdComponent createInContainer(Context activity, String key, ViewGroup container, AdViewListener listener);

    void clearAll();

    void removeKey(String key);

    void clearRecord(String key);

    void trackPageClose(AdComponent component);

    void trackAdClose(AdComponent component);
}
