/*
 * No-op implementation of IGZSyhService: lifecycle, config and tracking calls return without
 * effect, queries report disabled or empty, and every ad request yields an EmptyAdComponent. The
 * creation methods chain together: createComponent and createInContainer build a SyhRequestBean
 * from context and key, createRequest attaches the listener, and load wraps the bean. Callers
 * therefore always get a non-null component that never becomes ready. Of the callback methods only
 * checkAgreed answers; checkConsent, checkReady, checkUpdate, requestPermission and
 * registerCallback never call their listener.
 */
package com.syvetor.basis.componentprovider.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.gzsyh.IGZSyhService;
import com.syvetor.basis.componentprovider.interstitial.bean.AdSourceInfo;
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

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The ad SDK service of a build without the gzsyhsdk module: no ads, nothing happens.
 */
public class EmptySyhService implements IGZSyhService {

    /**
     * ARouter's IProvider init(Context) hook, separate from the init(InitConfig) overload below;
     * both do nothing here.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void preInit() {
    }

    @Override
    public void init(InitConfig config) {
    }

    @Override
    public SyhInfo getInfo() {
        // A fresh SyhInfo on every call instead of null, so callers can use the result without a
        // null check.
        return new SyhInfo();
    }

    @Override
    public boolean isInitialized() {
        // Always false whatever init or initSdk received, since neither stores any state.
        return false;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void refresh(Context context) {
    }

    @Override
    public DebugModel getDebugModel() {
        // Unlike the other getters this returns null, so callers must null-check the debug model.
        return null;
    }

    @Override
    public void setDebug(boolean isDebug) {
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public String getUserId() {
        // Empty strings rather than null, here and in getVersion and getChannel; the SDK version
        // code is 0.
        return "";
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public int getSDKVersionCode() {
        return 0;
    }

    @Override
    public String getChannel() {
        return "";
    }

    @Override
    public void initSdk(Application application, boolean startNow) {
    }

    @Override
    public void setSettings(Application application, SyhConfig syhConfig) {
    }

    @Override
    public void setConfig(Application application, SyhConfig syhConfig) {
    }

    @Override
    public void showWithJson(Activity activity, JSONObject config, AdComponent component) {
    }

    @Override
    public SyhSettings getSettings() {
        return new SyhSettings();
    }

    @Override
    public List<ValidCache> getValidCaches(String key, int requestCount) {
        // A new mutable empty list on every call, whatever key and requestCount are.
        return new ArrayList<>();
    }

    @Override
    public int getCount(String key) {
        return 0;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public WebComponent adWebComponent() {
        // A WebComponent with no JS objects added, so its onCreate registers nothing on the web
        // view.
        return new WebComponent();
    }

    @Override
    public boolean isValid(String key) {
        return false;
    }

    @Override
    public void registerCallback(Context activity, Function0<Unit> listener) {
    }

    @Override
    public void requestPermission(Activity activity, BooleanCallback listener) {
    }

    @Override
    public void clearCache(Context activity) {
    }

    @Override
    public void onActivityResume(Activity activity) {
    }

    @Override
    public void onActivityPause(Activity activity) {
    }

    @Override
    public void warmUp(Activity activity) {
    }

    @Override
    public AdComponent createComponent(Context activity, String key, AdViewListener listener) {
        // The bean carries only the context and the position key; the listener is attached later
        // in createRequest.
        SyhRequestBean requestBean = new SyhRequestBean();
        requestBean.setContext(activity);
        requestBean.setPosition(key);
        return createRequest(requestBean, listener);
    }

    @Override
    public AdComponent load(SyhRequestBean requestBean) {
        // Every request becomes an EmptyAdComponent holding the given bean.
        return new EmptyAdComponent(requestBean);
    }

    @Override
    public AdComponent createRequest(SyhRequestBean requestBean, AdViewListener listener) {
        // The bean is changed in place, and the listener is set before load wraps it.
        requestBean.setListener(listener);
        return load(requestBean);
    }

    /**
     * The listener is never called here, nor in checkReady and checkUpdate; only checkAgreed
     * answers.
     */
    @Override
    public void checkConsent(Callback<Boolean> listener) {
    }

    @Override
    public void checkAgreed(Callback<Boolean> listener) {
        // Without the SDK there is no agreement dialog to ask, so the start goes on.
        listener.onResult(true);
    }

    @Override
    public void checkReady(Callback<Boolean> listener) {
    }

    @Override
    public void checkUpdate(Callback<Boolean> listener) {
    }

    @Override
    public AdComponent createWithJson(Activity activity, JSONObject config, AdViewListener listener) {
        // The JSON config is ignored and the key passed on is null, so the request has no
        // position.
        return createComponent(activity, null, listener);
    }

    @Override
    public int getStatusCode(String key) {
        return 0;
    }

    @Override
    public void addBeanListener(Context activity, BeanCallback listener) {
    }

    @Override
    public void addStatusListener(Activity activity, StatusCallback listener) {
    }

    @Override
    public AdComponent createInContainer(Context activity, String key, ViewGroup container, AdViewListener listener) {
        // Reuses createComponent; load never returns null, so the component is always there to
        // receive the container.
        AdComponent component = createComponent(activity, key, listener);
        component.getConfig().setContainer(container);
        return component;
    }

    @Override
    public void clearAll() {
    }

    @Override
    public void removeKey(String key) {
    }

    @Override
    public void clearRecord(String key) {
    }

    @Override
    public void trackPageClose(AdComponent component) {
    }

    @Override
    public void trackAdClose(AdComponent component) {
    }

    /**
     * An ad that never loads.
     */
    private static class EmptyAdComponent extends AdComponent {

        EmptyAdComponent(SyhRequestBean config) {
            // Hands the request bean to AdComponent; nothing else is stored.
            super(config);
        }

        @Override
        public void release() {
        }

        @Override
        public boolean isReady() {
            // Always false; load and preload do nothing, so the answer never changes.
            return false;
        }

        @Override
        public AdSourceInfo getResult() {
            // A new AdSourceInfo with every field unset; since equals compares only id, positionId
            // and adId, any two such results are equal.
            return new AdSourceInfo();
        }

        @Override
        public void showSplash(Activity activity) {
        }

        @Override
        public void show(Activity activity, @NonNull SyhRequestBean params) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void preload() {
        }

        @Override
        public void finish() {
        }

        @Override
        public void hide() {
        }

        @Override
        public void load() {
        }

        @Override
        public void onResume(Activity activity) {
        }
    }
}
