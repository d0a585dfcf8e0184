/*
 * Coordinates app startup through three public entry points whose order follows privacy consent
 * and ad scene setup. onAgreePrivacy prepares the key-value store, pre-initializes analytics, adds
 * a debug-only console logger and registers activity lifecycle callbacks. onAdSceneReady stores
 * the scene ad parameters, sets up density, ads, push and analytics super properties, and runs
 * startInit itself when consent is already recorded. start runs startInit once behind the static
 * initialized flag. startInit dereferences sceneAdParams through setupMainActivity, so
 * onAdSceneReady must have run before start.
 */
package com.syvetor.main.crash;

import logging.format.output.ConsoleLogAdapter;
import logging.format.output.LogHub;
import logging.format.output.PrettyLogFormat;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.MetaDataUtils;
import com.syvetor.basis.alarm.UsageTimer;
import com.syvetor.basis.callback.Callback;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.interstitial.bean.FeatureFlags;
import com.syvetor.basis.componentprovider.interstitial.bean.SceneAdParams;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.deviceid.PhoneIdHelper;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.utils.Analytics;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.AppInstaller;
import com.syvetor.basis.utils.AppStatus;
import com.syvetor.basis.utils.DensityUtils;
import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.SharedPrefs;
import com.syvetor.basis.utils.channel.ChannelManager;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.main.MainActivity;
import com.syvetor.vipgift.StringDecryptor;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.json.JSONException;
import org.json.JSONObject;

public class AppStarter {
    private static final AppStarter instance = SingletonHolder.instance;
    /**
     * Holder-class initialization yields one instance; because the static field above reads it,
     * creation happens when AppStarter itself is initialized, so AppHelper must already return the
     * application by then.
     */
    private static class SingletonHolder {
        private static final AppStarter instance = new AppStarter();
    }
    public static AppStarter getInstance() {
        return instance;
    }

    /**
     * Captured once in the constructor and reused by every init step that takes an application.
     */
    private final Application application;
    /**
     * Null until onAdSceneReady; initAdAndPush and setupMainActivity write targetClass into it
     * before handing it to the ad manager.
     */
    private SceneAdParams sceneAdParams;
    /**
     * Static and set by both start and onAdSceneReady, so once either has run startInit, later
     * start calls return at once.
     */
    private static boolean initialized = false;

    /**
     * Runs the full post-consent sequence: analytics sensors, usage timer, launch event and ad
     * binding, SDK and crash reporter init, account sync, device profile properties, then ad
     * preloading.
     */
    private void startInit() {
        Analytics.initSensors(AppHelper.getApplication());
        UsageTimer.start();
        setupMainActivity();
        initUmengSdk();

        ComponentManager.Companion componentManager = ComponentManager.instance;
        // Account sync runs only for a logged-in user, meaning a non-empty token, who is not VIP.
        if (!TextUtils.isEmpty(componentManager.services().account().getToken())
                && !AppStatus.getInstance().isVip()) {
            componentManager.services().appService().syncAccount();
        }

        componentManager.services().appService().openApp();
        componentManager.services().statistics().initTrack();

        String deviceid = NetCrypto.getDeviceId(AppHelper.getApplication());
        try {
            JSONObject superProperties = new JSONObject();
            // The empty check keeps charAt from reading index -1; with an empty id only the
            // manufacturer property is queued.
            if (!TextUtils.isEmpty(deviceid)) {
                // The last character of the id, lowercased, feeds both helpers; for an id ending
                // in "B" the stored character is 'b'.
                char c = Character.toLowerCase(deviceid.charAt(deviceid.length() - 1));
                int mod8 = PhoneIdHelper.hexToMod8(c);
                int grouping = PhoneIdHelper.computeGroup(deviceid);
                superProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), c);
                superProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), mod8);
                superProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), grouping);
            }
            superProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    Build.MANUFACTURER);
            Analytics.queueProfile(superProperties, true);
        } catch (Exception ignore) {
        }

        ComponentManager.instance.services().adPreloader().preload(application);

        new OverScroller(AppHelper.getApplication());
    }

    /**
     * AppStatus is initialized before startInit, whose steps read VIP status, consent and the
     * variant.
     */
    public void start() {
        if (initialized) {
            return;
        }
        initialized = true;
        AppStatus.getInstance().init();
        startInit();
    }

    /**
     * The key-value store is initialized first, ahead of analytics pre-init, logger setup and
     * lifecycle registration.
     */
    public void onAgreePrivacy() {
        KvStoreProvider.getInstance().init();
        initAnalytics();
        initLogger();
        ActivityLifecycleTracker.getInstance().registerCallbacks(application);
    }

    public void onAdSceneReady(SceneAdParams sceneAdParams) {
        this.sceneAdParams = sceneAdParams;
        ComponentManager.Companion component = ComponentManager.instance;
        component.services().appService().openApp();

        DensityUtils.initDensity(application);

        // Runs on a background thread, so the login listener may be attached only after this
        // method returns.
        ThreadHelper.executeInBackground(this::initLoginListener);
        initAdAndPush();
        try {
            int sdkVersionCode = component.services().adManager().getSDKVersionCode();
            String appKey = component.services().adManager().getAppKey();
            // Both super properties are registered only when the ad manager reports a non-empty
            // app key.
            if (!TextUtils.isEmpty(appKey)) {
                JSONObject superProperties = new JSONObject();
                superProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        sdkVersionCode);
                superProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                        appKey);
                Analytics.registerSuperProperties(superProperties);
            }

        } catch (JSONException ignore) {
        }

        // With consent already recorded, startInit runs here and the flag is set, so a later start
        // call does nothing.
        if (AppStatus.getInstance().isAgreed()) {
            initialized = true;
            startInit();
        }

        // Starts the background service whether or not consent was given.
        initBackground();
    }

    private void initBackground() {
        ComponentManager.instance.services().background().start();
    }

    private void initLoginListener() {
        ComponentManager.instance.services().appService().addLoginListener(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean obj) {
                ComponentManager.instance.services().account().refresh();
            }
        });

        SharedPrefs.warmUp();
    }

    private void initAdAndPush() {

        // The ad server is overridden only in debug builds and only with a non-empty value.
        if (LogSwitch.isDebug()) {
            String adServer = NetCrypto.getAdServer();
            if (!TextUtils.isEmpty(adServer)) {
                ComponentManager.instance.services().adManager().setAdServer(adServer);
            }
        }
        // Splash is enabled only while consent has not yet been recorded.
        if (AppStatus.getInstance().isAgreed()) {
            ComponentManager.instance.services().adManager().setSplashEnabled(application, false);
        } else {
            ComponentManager.instance.services().adManager().setSplashEnabled(application, true);
        }

        // 初始化功能开关
        new FeatureFlags().markAllTrue();
        sceneAdParams.targetClass = MainActivity.class;
        ComponentManager.instance.services().adManager().registerAdParams(application, sceneAdParams);

        ComponentManager.instance.services().pushService().registerDevice(application);
    }

    /**
     * Logs carry no thread info and no stack frames; isLoggable checks the debug switch on every
     * log call, so changing the switch takes effect without re-adding the adapter.
     */
    private void initLogger() {
        PrettyLogFormat config = PrettyLogFormat.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                .build();
        LogHub.addAdapter(new ConsoleLogAdapter(config) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return LogSwitch.isDebug();
            }
        });
    }


    /**
     * Pre-initializes the analytics SDK using a key read from app metadata and the channel;
     * String.valueOf turns a null channel into the text "null".
     */
    private void initAnalytics() {
        UMConfigure.setLogEnabled(LogSwitch.isDebug());
        String encodedKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String unpackedKey = MetaDataUtils.getMetaDataInApp(encodedKey);
        String channel = String.valueOf(ChannelManager.getChannel(application));
        UMConfigure.preInit(application, unpackedKey, channel);

        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * The variant comes from AppStatus in debug builds and from AppConfig.defaultVariant
     * otherwise; the same channel, version and variant are passed to the crash reporter.
     */
    private void initUmengSdk() {
        String channel = String.valueOf(ChannelManager.getChannel(AppHelper.getApplication()));
        String version = AppInstaller.getVersionName(AppHelper.getApplication(),
                AppHelper.getApplication().getPackageName());
        String variant = Integer.toString(LogSwitch.isDebug() ? AppStatus.getInstance().getVariant() : AppConfig.defaultVariant);

        String encodedKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String decodedKey = MetaDataUtils.getMetaDataInApp(encodedKey);
        UMConfigure.init(AppHelper.getApplication(), decodedKey,
                channel, UMConfigure.DEVICE_TYPE_PHONE, AppConfig.pushSecret);

        CrashReporter.getInstance().init(channel, version, variant);
    }

    /**
     * The tracked id is the account user id, falling back to the channel when it is empty.
     */
    private void setupMainActivity() {
        String distinctId = ComponentManager.instance.services().account().getUserId();
        if (TextUtils.isEmpty(distinctId)) {
            distinctId = ChannelManager.getChannel(AppHelper.getApplication());
        }
        try {
            JSONObject properties = new JSONObject();
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    distinctId);
            Analytics.trackEvent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}),
                    properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ComponentManager.Companion componentManager = ComponentManager.instance;
        // Splash is disabled on this path because consent has been given by the time startInit
        // runs.
        componentManager.services().adManager().setSplashEnabled(application, false);
        sceneAdParams.targetClass = MainActivity.class;
        componentManager.services().adManager().bindAdParams(application, sceneAdParams);
        componentManager.services().launcher().startLaunch(AppHelper.getApplication());
        onAppResume();
    }

    private AppStarter() {
        this.application = AppHelper.getApplication();
    }

    /**
     * Forwards to the push service; also called at the end of setupMainActivity.
     */
    public void onAppResume() {
         ComponentManager.instance.services().pushService().onResume();
    }
}
