/*
 * Singleton that resolves the device OAID for attribution and keeps it in the cachedOaid field, in
 * GZSyhManager and, on one path, in an MMKV store. getOaid answers from the cache when it can.
 * Otherwise it starts a request through MiitHelper, used when init params or their app name are
 * missing, or through OaidHelper. Full requests end by calling AttributionManager.onDeviceIdReady
 * with 3 on success or 4 on failure, and their first outcome is sent once as an analytics event. A
 * CODE_UNKNOWN result while online sets a persisted fatalFailed flag that short-circuits later
 * calls. requestOaidIfNeeded adds at most one silent refresh per instance, whose result only
 * updates the caches.
 */
package com.syvetor.gzsyhsdk.oaid;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.syvetor.basis.utils.KvStoreProvider;
import com.syvetor.basis.utils.device.DeviceInfo;
import com.syvetor.gzsyhsdk.analytics.EventReporter;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.core.InitParams;
import com.syvetor.gzsyhsdk.core.SdkFacade;
import com.syvetor.gzsyhsdk.model.AttributionManager;
import com.syvetor.vipgift.StringDecryptor;
import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

public class OaidManager {

    /**
     * The field is volatile so that double-checked locking publishes a fully constructed instance
     * to other threads.
     */
    private static volatile OaidManager instance;
    private final static String oaidKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private boolean hasRequested = false;
    private MMKV store = KvStoreProvider.getInstance().getMmkv(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    /**
     * The value -1 means no request is running; getOaid uses this as its in-flight guard and
     * report resets it.
     */
    private static long requestStartTime = -1;
    /**
     * Field initializers run once at construction, so the cached OAID and both persisted flags are
     * loaded when the singleton is created.
     */
    private String cachedOaid = GZSyhManager.Companion.getInstance().getCachedOaid();
    private boolean reported = store.decodeBool(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
    private boolean fatalFailed = store.decodeBool(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);

    /**
     * Only the first call creates the instance; contexts passed on later calls are ignored.
     */
    public static OaidManager getInstance(Context context) {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager(context);
                }
            }
        }
        return instance;
    }

    public OaidManager(Context context) {

    }

    private boolean isBlocked() {
        return false;
    }

    private void requestOaid(Context context, boolean requestOnly, Runnable callback) {
        InitParams initParams = SdkFacade.getInitParams();
        // isBlocked always returns false, so the MiitHelper branch is taken exactly when init
        // params are null or carry no app name.
        if (isBlocked() || initParams == null || TextUtils.isEmpty(initParams.getAppName())) {
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer == null) {
                manufacturer = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } else {
                // Trimming lets padded manufacturer values still match the comparisons below.
                manufacturer = manufacturer.trim();
            }
            // For the two manufacturers matched here no SDK is called; a full request reports
            // 1008611 and signals failure with 4.
            if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer) ||
                    StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer)) {
                if (!requestOnly) {
                    report(context, 1008611, "");
                    AttributionManager.getInstance().onDeviceIdReady(4);
                }
                return;
            }
            new MiitHelper(new MiitHelper.OaidCallback() {
                @Override
                public void onError(int code) {
                    // Refresh requests stay silent on error, with no report and no
                    // onDeviceIdReady, because the caller was already answered from the cache.
                    if (requestOnly) {
                        return;
                    }
                    report(context, code, "");
                    AttributionManager.getInstance().onDeviceIdReady(4);
                }

                @Override
                public void onSuccess(@NonNull String oaidStr) {
                    // A refresh only updates the caches, while a full request reports success and
                    // ends in finish.
                    if (requestOnly) {
                        GZSyhManager.Companion.getInstance().cacheOaid(oaidStr);
                        cachedOaid = oaidStr;
                        store.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), oaidStr);
                    } else {
                        report(context, MiitHelper.CODE_SUCCESS, oaidStr);
                        finish(oaidStr, callback);
                    }
                }
            }).start(context);
            return;
        }
        new OaidHelper(new OaidHelper.OaidCallback() {
            @Override
            public void onError(int error) {
                if (requestOnly) {
                    return;
                }
                report(context, error, "");
                AttributionManager.getInstance().onDeviceIdReady(4);
            }

            @Override
            public void onSuccess(@NonNull String oaid) {
                if (requestOnly) {
                    cachedOaid = oaid;
                    GZSyhManager.Companion.getInstance().cacheOaid(oaid);
                } else {
                    report(context, MiitHelper.CODE_SUCCESS, oaid);
                    finish(oaid, callback);
                }
            }
        }).getOaid(context, initParams.getAppName());
    }

    private void requestOaidIfNeeded(Context context) {
        // hasRequested lives only in memory, so each instance starts at most one refresh.
        if (hasRequested) {
            return;
        }
        hasRequested = true;
        requestOaid(context, true, null);
    }

    private void report(Context context, int errorCode, String oaidStr) {
        // report is reached only from full requests, which getOaid stamps first; starting at 5000
        // and reporting at 5800 gives a timeCost of 800 ms.
        long timeCost = SystemClock.elapsedRealtime() - requestStartTime;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String log = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + timeCost + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + errorCode +
                StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + oaidStr;
        // The start time is reset before the once-only check, so getOaid can start new requests
        // even when the event itself is suppressed.
        requestStartTime = -1;
        // The result is only reported once
        if (reported) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), timeCost);
            jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), errorCode == MiitHelper.CODE_SUCCESS);
            if (errorCode != MiitHelper.CODE_SUCCESS) {
                String errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                // Codes not listed keep the default message, while CODE_UNKNOWN and the MiitHelper
                // codes get their own.
                switch (errorCode) {
                    case MiitHelper.CODE_UNKNOWN:
                        errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    case 1008615:
                        errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    case 1008611:
                        errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    case 1008612:
                        errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    case 1008613:
                        errorMsg = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        break;
                    default:
                        break;
                }
                jsonObject.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), errorMsg);
            } else {
                jsonObject.put(oaidKey, oaidStr);
            }
        } catch (JSONException ignore) {
        }

        EventReporter.reportEvent(oaidKey, jsonObject);
        // Persisting the flag makes the once-only rule survive restarts, because the constructor
        // reads it back.
        store.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
        reported = true;

        // Only a timeout while a network is connected counts as fatal; because of the early return
        // above, only the first reported result can set the flag.
        if (errorCode == MiitHelper.CODE_UNKNOWN && DeviceInfo.isNetworkConnected(context)) {
            fatalFailed = true;
            store.putBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
        }
    }

    /**
     * Common success ending: cache globally, run the caller's callback, then signal attribution
     * with 3.
     */
    private void finish(String oaid, Runnable callback) {
        GZSyhManager.Companion.getInstance().cacheOaid(oaid);
        if (callback != null) {
            callback.run();
        }
        AttributionManager.getInstance().onDeviceIdReady(3);
    }

    public void getOaid(Context context, Runnable callback) {
        // The cached path answers at once but still triggers the single background refresh, so a
        // changed OAID can reach the cache.
        if (!TextUtils.isEmpty(cachedOaid)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String log = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + cachedOaid;
            finish(cachedOaid, callback);
            requestOaidIfNeeded(context);
            return;
        }
        // After a fatal failure the SDK request is skipped and failure (4) is signalled
        // immediately, but one silent refresh may still fill the cache.
        if (fatalFailed) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            AttributionManager.getInstance().onDeviceIdReady(4);
            requestOaidIfNeeded(context);
            return;
        }

        // A request is already in progress
        if (requestStartTime != -1) {
            // A second caller returns here without its callback being kept; only the first
            // caller's callback runs when the request ends.
            return;
        }
        // The start time is stamped before the request starts, so the guard above already holds
        // while requestOaid is running.
        requestStartTime = SystemClock.elapsedRealtime();
        requestOaid(context, false, callback);
    }
}
