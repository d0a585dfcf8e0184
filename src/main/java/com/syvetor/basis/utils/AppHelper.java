/*
 * Provides static helpers for an Android app, all anchored on the Application returned by
 * getApplication(): opening a market-style page for this package, persisting a generated ID,
 * reading device identifiers, listing non-system apps, sharing text, installing an APK, and
 * showing alert dialogs. Package availability checks funnel through isPackageAvailable, which in
 * debug mode may let a remote config value override the installed-package check. The dialog
 * helpers chain together: showSimpleDialog delegates to showDialogWithExit, whose positive button
 * calls openMarketPage. Calls that start activities from the application context add
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.syvetor.basis.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.PermissionUtils;
import com.syvetor.basis.provider.AppContextProvider;
import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.utils.DeviceConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 应用相关的辅助类，提供应用页面跳转、安装APK、随机ID生成、应用可用性检测等功能
 */
public class AppHelper {

    /**
     * 私有构造函数，防止实例化
     */
    private AppHelper() {
        // 工具类，不允许实例化
    }

    /**
     * 打开以本应用包名为参数的页面
     */
    public static void openMarketPage() {
        // Uses the application rather than a caller context, so it works without an Activity; that
        // is why the new-task flag is set below.
        Context context = AppHelper.getApplication();
        Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // The data URI is a fixed prefix followed by this app's package name, so the page opened
        // always targets the running app.
        intent.setData(Uri.parse(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + context.getPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 获取缓存的唯一ID，如果不存在则生成新的ID并缓存
     *
     * @return 缓存的唯一ID
     */
    public static String getCachedId() {
        SharedPrefs sharedPrefs = SharedPrefs.forApp(AppHelper.getApplication());
        // An empty string is the default, so a missing key and a stored empty value are both
        // treated as no ID.
        String cachedId = sharedPrefs.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(cachedId)) {
            // The ID is generated once and then reused on later calls, as long as the stored value
            // stays non-empty.
            cachedId = generateRandomId();
            sharedPrefs.putString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), cachedId);
            // The write is committed in the background, so this method returns without waiting for
            // storage.
            sharedPrefs.commitInBackground();
        }
        return cachedId;
    }

    /**
     * 获取应用上下文
     *
     * @return 应用上下文
     */
    public static Application getApplication() {
        return AppContextProvider.getInstance().getConfig().getApplication();
    }

    /**
     * 获取设备ID和MAC地址
     *
     * @param context 上下文环境
     * @return 包含设备ID和MAC地址的字符串数组
     */
    public static String[] getDeviceIdAndMac(Context context) {
        // Slot 0 holds the device ID and slot 1 the MAC; with a null context both stay null.
        String[] res = new String[2];
        if (context != null) {
            try {
                // If either lookup throws, the catch leaves already-filled slots as they are, so a
                // failure on the MAC still returns the device ID with slot 1 null.
                res[0] = DeviceConfig.getDeviceId(context);
                res[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
                // 吞掉异常
            }
        }
        return res;
    }

    /**
     * 显示简单的提示对话框
     *
     * @param context 上下文环境
     * @param message 提示信息内容
     */
    public static void showSimpleDialog(final Context context, String message) {
        // Passing false means neither button finishes the Activity; the positive button still
        // opens the market page.
        AppHelper.showDialogWithExit(context, message, false);
    }

    /**
     * 获取用户安装的应用列表（包名->应用名称）
     *
     * @param context 上下文环境
     * @return 包名->应用名称的映射
     */
    public static Map<String, String> getUserAppNames(final Context context) {
        Map<String, String> packageLabelMap = new HashMap<>();
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 requests basic package info only, which is enough for the system flag and
            // label lookups below.
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo packageInfo = packageInfos.get(i);
                // FLAG_SYSTEM is a single bit, so the masked value is 0 for user-installed
                // packages and positive for system ones; only the former pass.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                    String name = packageInfo.packageName;
                    CharSequence label = packageManager.getApplicationLabel(packageInfos.get(i).applicationInfo);
                    // Packages whose label compares equal to the package name are skipped, so the
                    // map keeps only entries with a distinct display name.
                    if (!label.equals(name)) {
                        packageLabelMap.put(name, String.valueOf(label));
                    }
                }
            }
        }
        return packageLabelMap;
    }

    /**
     * 检查目标应用是否可用
     *
     * @return 目标应用可用返回true，否则返回false
     */
    public static boolean isTargetAppAvailable() {
        // Each target check passes a fixed package name to isPackageAvailable, so the debug
        // override rules there apply to it too.
        return isPackageAvailable(getApplication(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * 检查第二个目标应用是否可用
     *
     * @return 第二个目标应用可用返回true，否则返回false
     */
    public static boolean isSecondTargetAppAvailable() {
        return isPackageAvailable(getApplication(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * 检查应用是否可用（参数未被使用，始终使用应用上下文）
     *
     * @param context 上下文环境
     * @return 应用可用返回true，否则返回false
     */
    public static boolean isAppAvailableFor(Context context) {
        // The context argument is ignored; the application context is passed instead.
        return isPackageAvailable(getApplication(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * 显示确认对话框
     *
     * @param activity 当前Activity
     * @param message 提示信息
     * @param callBack 确认回调
     */
    public static void showConfirmDialog(final Activity activity, String message, PermissionUtils.OnRationaleListener.ShouldRequest callBack) {
        // The callback receives true from the positive button and false from the negative one;
        // dismissing the dialog another way calls neither.
        new AlertDialog.Builder(activity).setTitle(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).setMessage(message).setPositiveButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                // The caller's decision is delivered before the click is reported to the analytics
                // tracker.
                callBack.again(true);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        }).setNegativeButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                callBack.again(false);
                SensorsDataAutoTrackHelper.trackDialog(dialogInterface, i);
            }
        }).show();
    }

    /**
     * 安装APK文件
     *
     * @param apkPath APK文件路径
     * @param context 上下文环境
     */
    public static void installApk(String apkPath, Context context) {
        Intent intent = new Intent(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The path is wrapped without any existence check; FileIntentHelper builds the intent's
        // data and type from this File.
        File file = new File(apkPath);
        FileIntentHelper.setFileIntentData(context, intent, StringDecryptor.decrypt(new byte[]{}, new byte[]{}), file, false);
        // Starting goes through AppInstaller.startActivitySafely rather than a direct
        // startActivity call.
        AppInstaller.startActivitySafely(context, intent);
    }

    /**
     * 显示带退出功能的对话框
     *
     * @param context 上下文环境
     * @param message 提示信息
     * @param isExit 是否需要退出
     */
    public static void showDialogWithExit(final Context context, String message, final boolean isExit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        builder.setMessage(message);
        builder.setNegativeButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isExit) {
                    // Finishing needs an Activity, so the dialog's context is resolved to one; if
                    // none is found the dialog still closes but nothing is finished.
                    Activity activity = com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context);
                    if (activity != null) {
                        activity.finish();
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setPositiveButton(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), new DialogInterface.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isExit) {
                    Activity activity = com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context);
                    if (activity != null) {
                        activity.finish();
                    }
                }
                // Runs after any finish(), so the market page still opens when the Activity has
                // been closed.
                openMarketPage();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // Not cancelable, so back or an outside tap cannot dismiss it; the user must pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 分享文本内容
     *
     * @param title 分享标题
     * @param content 分享内容
     */
    public static void shareText(String title, String content) {
        Intent intent = new Intent();
        intent.setAction(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // The content and title go in as two separate extras on the same intent.
        intent.putExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), content);
        intent.putExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), title);
        intent.setType(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        // A null chooser title leaves the system chooser's default heading.
        Intent shareIntent = Intent.createChooser(intent, null);
        // 从应用上下文启动，需要新任务标志
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(shareIntent);
    }

    /**
     * 生成随机ID
     *
     * @return 随机生成的ID字符串
     */
    private static String generateRandomId() {
        StringBuilder sb = new StringBuilder();
        // Millisecond time comes first, so IDs generated later usually sort later as strings.
        sb.append(String.valueOf(System.currentTimeMillis()));
        Random random = new Random();
        // Five random digits 0 to 9 are appended; for example, time 123456 with draws 3, 0, 9, 1,
        // 4 yields "12345630914".
        for (int i = 0; i < 5; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    /**
     * 检查指定包名的应用是否可用，开关开启时优先使用远程配置的结果
     *
     * @param context 上下文环境
     * @param packageName 应用包名
     * @return 应用可用返回true，否则返回false
     */
    public static boolean isPackageAvailable(Context context, String packageName) {
        // Outside debug mode the remote override is skipped and only the installed-package check
        // decides.
        if (LogSwitch.isDebug()) {
            int index = -1;
            // The hash code picks a candidate branch and equals() confirms it, so a different name
            // sharing a hash keeps index at -1.
            switch (packageName.hashCode()) {
                case -973170826:
                    if (packageName.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        index = 0;
                    }
                    break;
                case -69877540:
                    if (packageName.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        index = 3;
                    }
                    break;
                case 1855462465:
                    if (packageName.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        index = 2;
                    }
                    break;
                case 2049668591:
                    if (packageName.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                        index = 1;
                    }
                    break;
                default:
                    break;
            }
            String booleanConfig;
            // Each of the four known names maps to its own remote config key and default value;
            // any other name gets an empty value.
            if (index == 0) {
                booleanConfig = RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else if (index == 1) {
                booleanConfig = RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else if (index == 2) {
                booleanConfig = RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else if (index == 3) {
                booleanConfig = RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            } else {
                booleanConfig = "";
            }
            // One marker string forces true and another forces false; when the config value
            // matches neither, control falls through to the install check.
            if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(booleanConfig)) {
                return true;
            } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(booleanConfig)) {
                return false;
            }
        }
        // The final answer comes from AppInstaller.isAppInstalled for the given context and
        // package name.
        return AppInstaller.isAppInstalled(context, packageName);
    }

    /**
     * 检查第三个目标应用是否可用
     *
     * @return 第三个目标应用可用返回true，否则返回false
     */
    public static boolean isThirdTargetAppAvailable() {
        // Like the other target checks, this uses the application context and goes through the
        // debug override logic.
        return AppHelper.isPackageAvailable(AppHelper.getApplication(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

}
