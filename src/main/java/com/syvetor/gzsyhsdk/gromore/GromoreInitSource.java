/*
 * Initializes the ad SDK with mediation turned on, and passes the outcome to every waiting
 * callback. The first load call to claim the initializing flag builds the config from the app id,
 * app name and debug switch. It installs a controller that denies wifi, android id, location and
 * phone-state access, then starts the SDK. Later calls succeed at once when isLoading reports
 * ready, or else queue their callback. Both start outcomes are posted to the main thread, where
 * notifySuccess or notifyFailure clears the flag, calls startLoading or stopLoading, and then
 * notifies the direct caller followed by each queued callback.
 */
package com.syvetor.gzsyhsdk.gromore;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.ad.source.base.AdSourceBase;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.load.source.sourcetype.GZSourceType;
import com.syvetor.vipgift.StringDecryptor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class GromoreInitSource extends AdSourceBase {
    /**
     * Holds the callbacks of load calls that arrived while an init was in flight. Nothing in this
     * class removes entries, so a later outcome notifies them again.
     */
    private final List<LoadCallback> initCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Set from the moment one load call wins compareAndSet until a start outcome is handled, so
     * concurrent callers cannot start the SDK twice.
     */
    private final AtomicBoolean initializing = new AtomicBoolean(false);

    private void notifyFailure(int code, String msg, LoadCallback initCallback) {
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + code + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + msg;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Clearing the flag before notifying lets a load call made from inside a callback retry
        // the init from the start.
        initializing.set(false);
        stopLoading();
        if (initCallback != null) {
            initCallback.onError(message);
        }
        // Queued callbacks are notified after the direct caller, in the order they were added.
        for (LoadCallback callback : initCallbacks) {
            callback.onError(message);
        }
    }

    private void notifySuccess(LoadCallback initCallback) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // Once the flag is cleared, the next load call wins compareAndSet and runs the full init
        // path again rather than taking the early-answer branch.
        initializing.set(false);
        startLoading();
        if (initCallback != null) {
            initCallback.success();
        }
        for (LoadCallback callback : initCallbacks) {
            callback.success();
        }
    }

    @Override
    public void load(LoadParams adSourceParams) {
        // Init already running: answer at once if the SDK is ready, otherwise queue the callback
        if (!initializing.compareAndSet(false, true)) {
            if (adSourceParams.callback != null) {
                // Ready covers both the base loading state and the SDK's own ready check, so a
                // caller arriving after start succeeded is answered without being queued.
                if (isLoading()) {
                    adSourceParams.callback.success();
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else {
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    initCallbacks.add(adSourceParams.callback);
                }
            }
            return;
        }

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String csjAppId = AppConfig.getCsjAppId();
        // A null or empty app id fails with code -1 through notifyFailure, which also releases the
        // flag and notifies any queued callbacks.
        if (TextUtils.isEmpty(csjAppId)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            notifyFailure(-1, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), adSourceParams.callback);
            return;
        }
        TTAdConfig.Builder builder = new TTAdConfig.Builder();
        builder.appId(csjAppId);
        builder.allowShowNotify(true);
        builder.appName(AppConfig.APP_NAME);
        builder.debug(LogSwitch.isDebug());
        builder.useMediation(true);
        Map<String, Object> privacyConfig = new HashMap<>();
        privacyConfig.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        privacyConfig.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        privacyConfig.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        privacyConfig.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        // Every permission query here returns false, but getAndroidId still supplies the id held
        // by the manager instance.
        builder.customController(new TTCustomController() {
            @Override
            public boolean isCanUseWifiState() {
                return false;
            }

            @Override
            public boolean isCanUseAndroidId() {
                return false;
            }

            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public String getAndroidId() {
                return GZSyhManager.Companion.getInstance().getAndroidId();
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public Map<String, Object> userPrivacyConfig() {
                // The same map built above is returned on every call.
                return privacyConfig;
            }

            @Override
            public boolean alist() {
                return false;
            }
        });
        // init has to run before start, and start reports back only through the callback passed
        // here.
        TTAdSdk.init(adSourceParams.context, builder.build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            private void notifySuccessFrom(LoadParams params) {
                notifySuccess(params.callback);
            }

            private void notifyFailureFrom(int code, String msg, LoadParams params) {
                notifyFailure(code, msg, params.callback);
            }

            @Override
            public void fail(int code, final String msg) {
                 // Posting to the main thread keeps the flag reset, the loading-state change and
                 // all callbacks on one thread, whatever thread the SDK reports on.
                 ThreadHelper.postAlwaysOnMain(()->notifyFailureFrom(code,msg,adSourceParams));
            }

            @Override
            public void success() {
                ThreadHelper.postAlwaysOnMain(()->notifySuccessFrom(adSourceParams));
            }
        });
    }


    @Override
    public void show(Activity activity) {
        super.show(activity);
    }

    @Override
    public boolean isLoading() {
        if(super.isLoading()){
            return true;
        }
        // This can be true before the posted success has run, because the SDK may already report
        // ready.
        return TTAdSdk.isSdkReady();
    }

    @Override
    public GZSourceType getAdSourceType() {
        return GZSourceType.GRO_MORE;
    }
}
