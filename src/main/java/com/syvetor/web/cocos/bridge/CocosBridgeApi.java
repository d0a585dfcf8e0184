/*
 * Static helpers that a script bridge calls to reach native features: screen scale, network state,
 * key-value storage through MmkvStore, toasts, vibration, loading dialogs, routing, user and login
 * services, app checks, and APK download and update. Most methods read their arguments by key from
 * a JSONObject. The asynchronous ones answer through a CompletionHandler: setProgressData may be
 * called many times, and complete is called once with the final answer. The class keeps no state,
 * so the loading dialog is passed in and handed back, and the caller holds it between showLoading
 * and dismissLoading. getNetworkType builds on isEthernetConnected and getActiveNetworkInfo, while
 * downloadFile and getDownloadedFiles read their url, version name and directory fields the same
 * way.
 */
package com.syvetor.web.cocos.bridge;

import updater.framework.core.lib.UpdateConfig;
import updater.framework.core.lib.callback.DownloadCallback;
import updater.framework.core.lib.launcher.UpdateLauncher;
import updater.framework.core.lib.model.UpdateRequest;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;
import com.syvetor.basis.base.dialog.LoadingV2Dialog;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.net.download.update.DefaultDownloadCallback;
import com.syvetor.basis.net.download.update.DefaultUpdateStrategy;
import com.syvetor.basis.net.download.update.DownloadListenerWrapper;
import com.syvetor.basis.net.download.update.NotificationInstallCreator;
import com.syvetor.basis.net.download.update.UpdateCacheFileProvider;
import com.syvetor.basis.net.download.update.UpdateFileProvider;
import com.syvetor.basis.storage.MmkvStore;
import com.syvetor.basis.utils.ActivityStack;
import com.syvetor.basis.utils.ActivityUtils;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.AppInstaller;
import com.syvetor.basis.utils.BodyCipher;
import com.syvetor.basis.utils.DensityUtils;
import com.syvetor.basis.utils.ToastUtils;
import com.syvetor.basis.utils.executor.CachedThreadExecutor;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.vipgift.StringDecryptor;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public final class CocosBridgeApi {

    /**
     * The result depends on the metrics of the given activity, so the caller must pass one that is
     * attached to a display.
     */
    public static double getScaleFactor(Activity activity) {
        return DensityUtils.getDensityScale(ActivityUtils.getScreenMetrics(activity));
    }

    /**
     * Counts a link that is still connecting as Ethernet as well as a connected one. A missing
     * service, no Ethernet NetworkInfo, or a null state each give false instead of throwing.
     */
    public static boolean isEthernetConnected() {
        ConnectivityManager cm = (ConnectivityManager) Utils.getApp().getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (cm == null) {
            return false;
        }
        NetworkInfo network = cm.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        if (network == null) {
            return false;
        }
        NetworkInfo.State state = network.getState();
        if (state == null) {
            return false;
        }
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    /**
     * check whether the app is installed or not
     */
    public static void checkAppInstalled(Context context, JSONObject json, CompletionHandler handler) {
        String packageName = json.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        JSONObject result = new JSONObject();
        try {
            // The result object holds one boolean under a single key. If put throws, the handler
            // is still called at the end, with an empty object.
            if (AppHelper.isPackageAvailable(context, packageName)) {
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), true);
            } else {
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler.complete(result.toString());
    }

    /**
     * 获取本地存储的数据
     */
    public static String getLocalData(JSONObject json) {
        // The whole argument object goes to MmkvStore, which decides which entry to read. This is
        // the read side of saveData and saveLocal.
        return MmkvStore.load(json);
    }

    /**
     * Returns a JSON object with one label field. Ethernet is checked before the active network,
     * so a device with both Ethernet and Wi-Fi reports Ethernet. If the device is connected but
     * the active info is null or unavailable, the label keeps its starting value.
     */
    public static String getNetworkType() {
        String netState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

        if (NetworkUtils.isConnected()) {
            if (isEthernetConnected()) {
                netState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            } else {
                NetworkInfo info = getActiveNetworkInfo();

                if (info != null && info.isAvailable()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        netState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Mobile subtypes fall into tiers: the older CDMA, EDGE, GSM, GPRS and
                        // iDEN types share one label; the UMTS, HSPA, EVDO, eHRPD and TD-SCDMA
                        // family share a second; LTE and IWLAN share a third; NR has its own.
                        switch (info.getSubtype()) {
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_1xRTT:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                            case TelephonyManager.NETWORK_TYPE_GSM:
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_IDEN:
                                netState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                break;

                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_HSPA:
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                            case TelephonyManager.NETWORK_TYPE_HSUPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD:
                            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                                netState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                break;

                            case TelephonyManager.NETWORK_TYPE_LTE:
                            case TelephonyManager.NETWORK_TYPE_IWLAN:
                                netState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                break;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                netState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                break;
                            default:
                                // Subtypes not listed above are matched by their name, ignoring
                                // case, against three names. A match gets one label and anything
                                // else gets a fallback label.
                                String subtypeName = info.getSubtypeName();
                                if (subtypeName.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                                        || subtypeName.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                                        || subtypeName.equalsIgnoreCase(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                                    netState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                } else {
                                    netState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                }
                                break;
                        }
                    } else {
                        // Connected networks that are neither Wi-Fi nor mobile, such as Bluetooth
                        // or VPN types, get their own label.
                        netState = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    }
                }
            }
        } else {
            // When there is no connection the label is the empty string, so the script side can
            // test for emptiness.
            netState = "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), netState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public static void vibrate(JSONObject json) {
        // The duration is in milliseconds, and it falls back to 500 when the key is missing or not
        // numeric. The device only vibrates when it reports vibrator hardware.
        int duration = json.optInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 500);
        Vibrator vib = (Vibrator) AppHelper.getApplication().getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (vib.hasVibrator()) {
            vib.vibrate(duration);
        }
    }

    /**
     * Pass the dialog that showLoading returned. A null dialog is ignored.
     */
    public static void dismissLoading(LoadingV2Dialog mLoadingDialog) {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * A null argument object or an empty path does nothing. The path is parsed as a Uri and
     * resolved by ARouter. The callback flag defaults to false, and then navCallback is never
     * used. Any exception from routing is printed and swallowed, so a bad path never reaches the
     * caller.
     */
    public static void navigate(JSONObject args, NavCallback navCallback) {
        if (args == null) {
            return;
        }
        String path = args.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        boolean needCallback = args.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            Postcard postcard = ARouter.getInstance().build(Uri.parse(path));
            if (needCallback) {
                postcard.navigation(null, navCallback);
            } else {
                postcard.navigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes whatever the user service returns with fastjson, so the JSON shape follows that
     * object's fields.
     */
    public static String getUserInfoJson() {
        return JSON.toJSONString(ComponentManager.Companion.getInstance().getUserService().getUserInfo());
    }

    /**
     * Once the login service calls back, the handler receives an empty JSON object "{}". It
     * carries no user data, so the caller reads it afterwards through getUserInfoJson.
     */
    public static void login(Context context, CompletionHandler completionHandler) {
        ComponentManager.Companion.getInstance().getLoginService().login(context, () -> completionHandler.complete(new JSONObject().toString()));
    }

    /**
     * The silent flag defaults to false and the URL defaults to "". The version name defaults to
     * the current time in milliseconds, so each call without one gets a different name. Only
     * non-silent updates get the DefaultUpdateStrategy listener. Files come from
     * UpdateFileProvider, while downloadFile uses UpdateCacheFileProvider.
     */
    public static void startUpdateDownload(JSONObject args) {
        boolean silent = args.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
        String url = args.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        String newVersionName = args.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), String.valueOf(System.currentTimeMillis()));
        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.setSilent(silent);
        updateRequest.setUrl(url);  // http 的链接地址
        updateRequest.setVersionName(newVersionName);
        UpdateConfig config = UpdateConfig.create();
        config.setFileCreator(new UpdateFileProvider());
        if (!silent) {
            config.setDownloadListener(new DefaultUpdateStrategy());
        }
        config.setInstallCreator(new NotificationInstallCreator());
        config.setDownloadCallback(new DefaultDownloadCallback());
        UpdateLauncher.getInstance().launch(updateRequest, config);
    }

    /**
     * Same store as saveLocal, but this one drops the boolean that MmkvStore.save returns.
     */
    public static void saveData(JSONObject json) {
        MmkvStore.save(json);
    }

    /**
     * 显示 loading
     */
    public static LoadingV2Dialog showLoading(Context context, LoadingV2Dialog mLoadingDialog, JSONObject jsonArgs) {
        // Reuses the given dialog and builds a new one only when it is null. The activity comes
        // from the context, or else from the top of ActivityStack. If neither is found, nothing is
        // shown and null is returned. The caller must keep the returned dialog and pass it back
        // each time; otherwise every call builds a new dialog.
        if (mLoadingDialog == null) {
            Activity activity = com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context);
            if (activity == null) {
                activity = ActivityStack.getInstance().getTopActivity();
            }
            if (activity != null) {
                mLoadingDialog = new LoadingV2Dialog(activity);
            }
        }
        if (mLoadingDialog != null) {
            // The image URL defaults to "" and cancelable defaults to false. With null arguments,
            // a reused dialog keeps the settings from its last call.
            if (jsonArgs != null) {
                String ossLoadingUrl = jsonArgs.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                boolean cancelable = jsonArgs.optBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                mLoadingDialog.setImageUrl(ossLoadingUrl);
                mLoadingDialog.setCancelable(cancelable);
            }
            mLoadingDialog.show();
        }
        return mLoadingDialog;
    }

    /**
     * The synchronous form of checkAppInstalled, using the application context. Null arguments or
     * an empty package name give false.
     */
    public static boolean isPackageInstalled(JSONObject args) {
        if (args == null) {
            return false;
        }
        String packageName = args.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(packageName))
            return false;
        return AppHelper.isPackageAvailable(AppHelper.getApplication(), packageName);
    }

    /**
     * Gives null when the connectivity service is missing or there is no active network.
     * getNetworkType checks for this.
     */
    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (manager == null) {
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    /**
     * 保存数据到本地
     */
    public static boolean saveLocal(JSONObject json) {
        return MmkvStore.save(json);
    }

    /**
     * Filters the given items down to those whose APK file is present in the cache directory and
     * valid. If the array key is missing, the method returns without ever calling the handler.
     */
    public static void getDownloadedFiles(JSONObject object, CompletionHandler completionHandler) {
        JSONArray apkList = object.optJSONArray(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (apkList == null)
            return;
        final int size = apkList.length();
        // The directory scans and APK checks run on a CachedThreadExecutor thread, so the handler
        // is completed from that thread and not from the caller's.
        CachedThreadExecutor.getInstance().execute(() -> {
            try {
                JSONArray array = new JSONArray();
                for (int i = 0; i < size; i++) {
                    JSONObject item = apkList.getJSONObject(i);
                    String url = item.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
                    // The version name falls back to the URL, as in downloadFile, so both build
                    // the same file name from the same item.
                    String newVersionName = item.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), url);
                    File dir = UpdateCacheFileProvider.getAppCacheDir(item.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
                    File[] files = dir.listFiles();
                    if (files != null) {
                        // The scan stops at the first regular file whose name equals the built
                        // name. The item is kept only if AppInstaller accepts the APK. A directory
                        // with that name is skipped and the scan goes on. For example, with three
                        // items where only the second has a valid file, the answer holds just that
                        // second item, in its original form.
                        for (File file : files) {
                            if (file.getName().equals(UpdateCacheFileProvider.buildFileName(newVersionName))) {
                                if (!file.isDirectory()) {
                                    if (AppInstaller.isApkValid(AppHelper.getApplication(), file.getAbsolutePath())) {
                                        array.put(item);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                JSONObject result = new JSONObject();
                result.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), array);
                completionHandler.complete(result.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 使用toast弹窗的形式显示指定的message消息内容
     */
    public static void showToast(JSONObject args) {
        if (args == null) {
            return;
        }
        String message = args.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The message is empty-checked first, then the toast is posted to the main thread, so the
        // method can be called from bridge threads.
        ThreadHelper.postAlwaysOnMain(() -> {
            ToastUtils.makeText(AppHelper.getApplication(), message, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * An empty URL returns at once and the handler is never called. The version name falls back to
     * the URL, and the directory comes from a path key with a default. Each lifecycle event sends
     * a JSON object with an integer code: 0 on start and 1 on progress through setProgressData,
     * then 2 on completion or -1 on error through complete.
     */
    public static void downloadFile(JSONObject object, CompletionHandler completionHandler) {
        String url = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        String newVersionName = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), url);
        String path = object.optString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(url))
            return;
        UpdateRequest updateRequest = new UpdateRequest();
        updateRequest.setSilent(false);
        updateRequest.setUrl(url);// http 的链接地址
        updateRequest.setVersionName(newVersionName);
        UpdateConfig config = UpdateConfig.create();
        config.setFileCreator(new UpdateCacheFileProvider(path));
        config.setDownloadCallback(new DefaultDownloadCallback());
        config.setDownloadListener(new DownloadListenerWrapper(new DownloadCallback() {
            @Override
            public void onProgress(long current, long total) {
                JSONObject object2 = new JSONObject();
                // The rate is the fraction of bytes received, for example 512 of 2048 gives 0.25,
                // which is formatted from 25.0 with a suffix appended. A rate above 1.0, when more
                // bytes arrive than the reported total, gets a fixed text instead of a percentage.
                double rate = current / (double) total;
                String instructions;
                if (rate > 1.0) {
                    instructions = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                } else {
                    instructions = String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), rate * 100) + StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                }
                try {
                    object2.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), current);
                    object2.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), total);
                    object2.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), instructions);
                    object2.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                completionHandler.setProgressData(object2.toString());
            }

            @Override
            public void onComplete(File file) {
                JSONObject object2 = new JSONObject();
                try {
                    // Completion sends only the code, not the file. Callers find the file later
                    // through getDownloadedFiles.
                    object2.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                completionHandler.complete(object2.toString());
            }

            @Override
            public void onError(Throwable throwable) {
                JSONObject object2 = new JSONObject();
                try {
                    object2.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), -1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                completionHandler.complete(object2.toString());
            }

            @Override
            public void onStart() {
                JSONObject object2 = new JSONObject();
                try {
                    object2.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                completionHandler.setProgressData(object2.toString());
            }
        }));
        UpdateLauncher.getInstance().launch(updateRequest, config);
    }

    /**
     * Adds a current-time field to the caller's own object, so the change is visible to the
     * caller. The JSON text is then encoded with the platform default charset, passed to
     * BodyCipher.encrypt with the argument 3, and Base64-encoded with NO_WRAP, giving a single
     * line. On any exception the plain JSON text is returned, including the time field if it was
     * added.
     */
    public static String encryptJson(JSONObject json) {
        try {
            json.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), System.currentTimeMillis());
            byte[] bytes = json.toString().getBytes();
            bytes = BodyCipher.encrypt(bytes, 3);
            bytes = Base64.encode(bytes, Base64.NO_WRAP);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return json.toString();
        }
    }
}
