/*
 * Wraps the Bugly CrashReport API: initCrashReport builds a UserStrategy from the caller's device
 * and version data and installs a crash callback, after which reportException sends caught
 * throwables and the trigger methods raise test crashes. readFirstLine supplies the value compared
 * with the package name to decide whether this process uploads, and getVersionName reads the
 * version from the package manager.
 */
package com.syvetor.bugly;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.tencent.bugly.crashreport.CrashReport;
import com.syvetor.vipgift.StringDecryptor;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

public class CrashReportHelper {

    /**
     * 上报异常到Bugly
     *
     * @param throwable 要上报的异常
     */
    public static void reportException(Throwable throwable) {
        CrashReport.postCatchedException(throwable); // bugly会将这个throwable上报；
    }

    /**
     * Returns the trimmed first line of the file whose path is the decrypted prefix, the pid and
     * the decrypted suffix; it returns null if the file can't be opened or read or has no lines,
     * and an empty first line comes back as an empty string.
     */
    public static String readFirstLine(int pid) {
        String result = null;
        BufferedReader bufferedReader = null;
        try {
            String pathPrefix = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String pathSuffix = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            bufferedReader = new BufferedReader(new FileReader(pathPrefix + pid + pathSuffix));
            String line = bufferedReader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            result = line;

        } catch (Throwable throwable) {
            // Any failure, including a missing file, is only printed, so callers get null instead
            // of an exception.
            throwable.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static void triggerAnrCrash() {
        CrashReport.testANRCrash();   // ANR
    }



    /**
     * 初始化bugly
     *
     * @param context     上下文对象
     * @param channelName 渠道名称
     * @param debugMode   是否是debug模式
     */
    public static void initCrashReport(Context context, String channelName, String deviceId, String deviceModel, String versionName, String versionCode, boolean debugMode, CrashCallback callback) {
        try {
            String packageName = context.getPackageName();
            String processName = readFirstLine(Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // Uploading is enabled when the first line matches the package name, or when it could
            // not be read.
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            strategy.setDeviceID(deviceId);
            strategy.setDeviceModel(deviceModel);
            // 设置渠道信息
            strategy.setAppChannel(channelName);
            strategy.setAppVersion(String.format(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), versionName, versionCode));       //****设置版本号****
            strategy.setAppPackageName(packageName);

            // callback is dereferenced only when Bugly handles a crash, so a null callback fails
            // then rather than here; synchronized on this handler makes concurrent crash callbacks
            // run one at a time.
            strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
                @Override
                public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                    return callback.getExtraInfo(crashType, errorType, errorMessage, errorStack);
                }
            });
            // A missing package or a null meta-data bundle raises an exception caught below, which
            // skips Bugly initialization entirely.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            CrashReport.initCrashReport(context,
                    ai.metaData.getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{})),
                    debugMode, // 设置是否开启debug模式
                    strategy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface CrashCallback {
        Map<String, String> getExtraInfo(int crashType, String errorType, String errorMessage, String errorStack);
    }




    public static void triggerJavaCrash() {
        CrashReport.testJavaCrash();
    }

    /**
     * 获取应用版本名称
     */
    public static String getVersionName(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
        // A package that can't be found yields an empty string rather than null.
        return packageInfo == null ? null : packageInfo.versionName;
    }

    public static void triggerNativeCrash() {
        CrashReport.testNativeCrash();
    }
}
