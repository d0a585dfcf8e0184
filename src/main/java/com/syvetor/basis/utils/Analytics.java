/*
 * Sends analytics to the Sensors Data SDK, buffering any calls made before the SDK is started and
 * replaying them once it is. Public entry points post their work to one serial executor: while the
 * initialized flag is false, events, profile updates and super properties go into four lists, and
 * afterwards they go straight to the SDK. initSensors runs on that same executor, starts the SDK,
 * identifies the user, registers base super properties and device profiles, sets the flag, then
 * drains the lists. A few methods (identify, showWebView, trackAppInstall) call the SDK directly
 * on the caller's thread and do not wait for initialization.
 */
package com.syvetor.basis.utils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.net.NetCrypto;
import com.syvetor.basis.rom.checker.Rom;
import com.syvetor.basis.statistics.PendingEvent;
import com.syvetor.basis.utils.channel.ChannelManager;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {
    // One serial thread for the buffer work, so buffered calls and their replay never run at once.
    private static final Executor bufferThread = Executors.newSingleThreadExecutor();
    /**
     * Read and written only inside tasks on bufferThread, so each buffered call sees a settled
     * value without locking.
     */
    private static boolean initialized = false;
    // Calls made before the SDK is initialized are buffered here and replayed afterwards.
    private static final List<PendingEvent> pendingTrackEvents = new ArrayList();
    /**
     * Kept apart from pendingProfiles so that replay can use set-once for these and plain set for
     * the others.
     */
    private static final List<JSONObject> pendingSetOnceProfiles = new ArrayList();
    private static final List<JSONObject> pendingProfiles = new ArrayList();
    private static final List<JSONObject> pendingSuperProperties = new ArrayList();
    /**
     * Local mirror of the entry super property only, filled by registerAppEntry and
     * setOpenAppEntry and read through getSuperProperties; the SDK's own super properties are not
     * read back into it.
     */
    private static JSONObject storedSuperProperties = new JSONObject();

    /**
     * Adds a current-time value to the caller's object under a fixed key, changing that object,
     * then calls profileSetOnce when ignoreAlreadySet is true and profileSet otherwise; a
     * JSONException drops the whole update without a trace.
     */
    private static void applyProfile(JSONObject userProperties, boolean ignoreAlreadySet) {
        try {
            userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), TimeUtils.getCurrentTime());
            if (ignoreAlreadySet) {
                SensorsDataAPI.sharedInstance().profileSetOnce(userProperties);
            } else {
                SensorsDataAPI.sharedInstance().profileSet(userProperties);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Before initialization the object is stored in one of the two profile lists by flag; the null
     * check only guards the direct path after initialization.
     */
    public static void queueProfile(final JSONObject userProperties, final boolean ignoreAlreadySet) {
        bufferThread.execute(() -> {
            if (!initialized) {
                if (LogSwitch.isDebug()) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String str = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + com.blankj.utilcode.util.JsonUtils.formatJson(userProperties.toString());
                }
                if (ignoreAlreadySet) {
                    pendingSetOnceProfiles.add(userProperties);
                    return;
                } else {
                    pendingProfiles.add(userProperties);
                    return;
                }
            }
            if (userProperties == null) {
                return;
            }
            applyProfile(userProperties, ignoreAlreadySet);
        });
    }

    /**
     * Queued as set-once, so a user id already held by the SDK for this profile is kept rather
     * than replaced.
     */
    public static void profileSetUserId(String userId) {
        try {
            JSONObject userProperties = new JSONObject();
            userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), userId);
            queueProfile(userProperties, true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes to the SDK on the caller's thread, bypassing bufferThread, so it can run before or
     * during initSensors.
     */
    public static void identify(String id) {
        SensorsDataAPI.sharedInstance().identify(id);
    }

    public static void showWebView(WebView webView) {
        if (webView != null) {
            SensorsDataAPI.sharedInstance().showUpWebView(webView, true, true);
        }
    }

    /**
     * The hashCode comparisons act only as a fast filter: a match still needs equals to succeed,
     * so a hash collision cannot return true on its own.
     */
    private static boolean isTestEnvironment() {
        String str = AppConfig.environment;
        return str.hashCode() != 1597327688 ? str.hashCode() == 1597329609 && str.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) : str.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Called from initSensors after the SDK has started, so it uses applyProfile directly instead
     * of queueing. Each try block is separate so a failure building one group does not skip the
     * others.
     */
    private static void profileDeviceInfo(final Context context) {
        String deviceId = NetCrypto.getDeviceId(context);
        String channel = ChannelManager.getChannel(context);
        try {
            JSONObject userProperties = new JSONObject();
            userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AppConfig.environment);
            userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AppConfig.APP_NAME);
            userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), channel);
            // An empty device id is left out rather than sent as an empty property value.
            if (!TextUtils.isEmpty(deviceId)) {
                userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), deviceId);
            }
            userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AppConfig.appType);
            // The identity fields above are set-once, while the version name and API level below
            // use plain set so they follow upgrades.
            applyProfile(userProperties, true);
        } catch (JSONException e) {
        }
        try {
            JSONObject userProperties = new JSONObject();
            userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AppInstaller.getVersionName(context, context.getPackageName()));
            applyProfile(userProperties, false);
        } catch (JSONException e) {
        }
        try {
            JSONObject userProperties = new JSONObject();
            userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
            applyProfile(userProperties, false);
        } catch (JSONException e) {
        }
    }

    /**
     * Brand takes priority; only when it is empty is the manufacturer sent, and the paired
     * constant property differs by branch, letting the two cases be told apart.
     */
    private static void profileSystemInfo(final Context context) {
        try {
            JSONObject userProperties = new JSONObject();
            String brand = DeviceUtils.getBrand();
            if (!TextUtils.isEmpty(brand)) {
                userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), brand);
            } else {
                userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), DeviceUtils.getManufacturer());
            }
            applyProfile(userProperties, false);
        } catch (JSONException e) {
        }
        try {
            JSONObject userProperties = new JSONObject();
            Rom rom = com.syvetor.basis.rom.checker.RomChecker.getRom();
            String romKey = rom.name();
            String romVersion = rom.getVersionName();
            // ROM name and version are joined with one space, for example a name "ABC" and version
            // "1.0" give "ABC 1.0".
            userProperties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), romKey + " " + romVersion);
            applyProfile(userProperties, false);
        } catch (JSONException e) {
        }
    }

    /**
     * Sends straight to the SDK; callers must ensure initSensors has already run, as trackEvent
     * and the replay loop do.
     */
    private static void doTrack(String eventId, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(eventId, properties);
        if (LogSwitch.isDebug()) {
            try {
                JSONObject prop = new JSONObject();
                prop.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventId);
                prop.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), properties);
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                com.blankj.utilcode.util.JsonUtils.formatJson(prop.toString());
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Buffered events keep both the id and the original properties object, so changes the caller
     * makes to that object before replay show up in the replayed event.
     */
    public static void trackEvent(final String eventId, final JSONObject properties) {
        bufferThread.execute(() -> {
            if (!initialized) {
                if (LogSwitch.isDebug()) {
                    try {
                        JSONObject prop = new JSONObject();
                        prop.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), eventId);
                        prop.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), properties);
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String str = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                                + com.blankj.utilcode.util.JsonUtils.formatJson(prop.toString());
                    } catch (JSONException e) {
                    }
                }
                pendingTrackEvents.add(new PendingEvent(eventId, properties));
                return;
            }
            doTrack(eventId, properties);
        });
    }

    /**
     * A null object is buffered like any other before initialization; after it, null is dropped.
     */
    public static void registerSuperProperties(final JSONObject properties) {
        bufferThread.execute(() -> {
            if (!initialized) {
                if (LogSwitch.isDebug()) {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    String str = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                            + com.blankj.utilcode.util.JsonUtils.formatJson(properties.toString());
                }
                pendingSuperProperties.add(properties);
                return;
            }
            if (properties == null) {
                return;
            }
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        });
    }

    /**
     * Registers directly with the SDK, which is only correct when already running on bufferThread
     * during initSensors.
     */
    private static void registerAppEntry(String launch) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), launch);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
            storedSuperProperties = JsonHelper.merge(properties, storedSuperProperties);
        } catch (JSONException e) {
        }
    }

    /**
     * The SDK registration goes through the buffer, but storedSuperProperties is updated at once
     * on the caller's thread, so getSuperProperties reflects the entry value even before the SDK
     * is started.
     */
    public static void setOpenAppEntry(String launch) {
        try {
            JSONObject properties = new JSONObject();
            properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), launch);
            registerSuperProperties(properties);
            storedSuperProperties = JsonHelper.merge(properties, storedSuperProperties);
        } catch (JSONException e) {
        }
    }

    /**
     * Runs on the calling thread; inside initSensors it runs after the SDK has started.
     */
    public static void trackAppInstall() {
        SensorsDataAPI.sharedInstance().trackInstallation(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * Safe to call more than once: the flag check makes every call after the first successful one
     * return at once. Since it runs on bufferThread, calls queued before it stay buffered and
     * calls posted after it see the flag already set.
     */
    public static void initSensors(final Application application) {
        bufferThread.execute(new Runnable() {
            @Override
            public void run() {
                if (Analytics.initialized) {
                    return;
                }
                boolean originDebug = LogSwitch.isDebug();
                String serverUrl = NetCrypto.getBaseUrl(originDebug);
                // The collection URL is one of two fixed values, chosen by whether the base URL
                // from NetCrypto equals AppConfig.serverEnvKey.
                String url = !AppConfig.serverEnvKey.equals(serverUrl) ? StringDecryptor.decrypt(new byte[]{}, new byte[]{}) : StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                SAConfigOptions options = new SAConfigOptions(url);
                // The bitwise OR gives 3, passed as the auto-track event mask.
                int autoTrackTypes = 0 | 1 | 2;
                options.setAutoTrackEventType(autoTrackTypes).enableLog(originDebug);
                options.disableSDK(false);
                SensorsDataAPI.startWithConfigOptions(application, options);
                ComponentManager.Companion.getInstance().getSdkComponent().initSdk(application, false);
                SensorsDataAPI sensors = SensorsDataAPI.sharedInstance();
                // The distinct id joins the environment, a fixed separator and the encoded cached
                // id, so the same cached id yields different ids in different environments.
                String id = AppConfig.environment + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + NetCrypto.encode(AppHelper.getCachedId());
                sensors.identify(id);
                try {
                    JSONObject properties = new JSONObject();
                    properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AppConfig.environment);
                    properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), ChannelManager.getChannel(application));
                    properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AppInstaller.getVersionName(application, application.getPackageName()));
                    properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), AppConfig.appType);
                    properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
                    SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
                } catch (Exception e) {
                }
                try {
                    int sdkVersionCode = ComponentManager.Companion.getInstance().getSdkComponent().getSDKVersionCode();
                    String sdkVersionName = ComponentManager.Companion.getInstance().getSdkComponent().getVersion();
                    // SDK version properties are registered only when a non-empty version name is
                    // reported; the version code alone is not sent.
                    if (!TextUtils.isEmpty(sdkVersionName)) {
                        JSONObject properties = new JSONObject();
                        properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), sdkVersionCode);
                        properties.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), sdkVersionName);
                        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
                    }
                } catch (JSONException e) {
                }
                // The entry super property takes one of two fixed values depending on whether this
                // is the first open.
                if (AppState.getInstance().isFirstOpen()) {
                    Analytics.registerAppEntry(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                } else {
                    Analytics.registerAppEntry(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
                Analytics.profileDeviceInfo(application);
                Analytics.profileSystemInfo(application);
                Analytics.trackAppInstall();
                // Set before draining, but no other buffered task can run until this runnable
                // ends, so nothing new is added to the lists during the loops below.
                Analytics.initialized = true;
                // Super properties are replayed first so that the replayed events below carry
                // them. Order is kept within each list, but not across lists: a profile call made
                // before an event is still replayed after it.
                if (!Analytics.pendingSuperProperties.isEmpty()) {
                    Iterator<JSONObject> superIterator = Analytics.pendingSuperProperties.iterator();
                    while (superIterator.hasNext()) {
                        JSONObject prop = superIterator.next();
                        SensorsDataAPI.sharedInstance().registerSuperProperties(prop);
                    }
                    Analytics.pendingSuperProperties.clear();
                }
                if (!Analytics.pendingTrackEvents.isEmpty()) {
                    for (PendingEvent event : Analytics.pendingTrackEvents) {
                        Analytics.doTrack(event.eventName, event.properties);
                    }
                    Analytics.pendingTrackEvents.clear();
                }
                if (!Analytics.pendingSetOnceProfiles.isEmpty()) {
                    Iterator<JSONObject> setOnceIterator = Analytics.pendingSetOnceProfiles.iterator();
                    while (setOnceIterator.hasNext()) {
                        JSONObject user = setOnceIterator.next();
                        Analytics.applyProfile(user, true);
                    }
                    Analytics.pendingSetOnceProfiles.clear();
                }
                if (!Analytics.pendingProfiles.isEmpty()) {
                    Iterator<JSONObject> profileIterator = Analytics.pendingProfiles.iterator();
                    while (profileIterator.hasNext()) {
                        JSONObject user = profileIterator.next();
                        Analytics.applyProfile(user, false);
                    }
                    Analytics.pendingProfiles.clear();
                }
            }
        });
    }

    /**
     * Returns what JsonHelper.copy produces from storedSuperProperties, which holds only the entry
     * property, not the full SDK set.
     */
    public static JSONObject getSuperProperties() {
        return JsonHelper.copy(storedSuperProperties);
    }

    /**
     * Same as trackEvent, including buffering before initialization.
     */
    public static void track(String eventId, JSONObject properties) {
        trackEvent(eventId, properties);
    }

    /**
     * Calling it loads the class, which creates the buffer executor and the empty lists; it does
     * nothing else.
     */
    public static void warmUp() {
    }
}
