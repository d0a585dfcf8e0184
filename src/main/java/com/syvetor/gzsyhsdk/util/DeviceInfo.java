/*
 * Gathers device and app facts (first install time, a system property, the WebView user agent and
 * a secure-settings ID) and runs environment checks on settings flags, root status, network
 * interface names and the manufacturer. Install time and the ID are computed on first request and
 * kept in static fields. The property and user agent are filled only by prefetch on a worker
 * thread, so their getters return null until that work has finished. Most checks swallow failures
 * and return a fixed fallback instead of throwing.
 */
package com.syvetor.gzsyhsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.blankj.utilcode.util.DeviceUtils;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.gzsyhsdk.model.PrivacyManager;
import com.syvetor.vipgift.StringDecryptor;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class DeviceInfo {
    private static String systemProperty;
    private static boolean initialized;
    private static String userAgent;
    private static long firstInstallTime;
    private static String androidId;

    public static String getUserAgent() {
        return userAgent;
    }

    public static long getFirstInstallTime(Context context) {
        // Zero means not yet loaded; a failed lookup also stores 0, so the lookup is retried on
        // the next call.
        if (firstInstallTime > 0) return firstInstallTime;

        final PackageManager pm = context.getPackageManager();
        long time = 0;
        try {
            final PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            time = packageInfo.firstInstallTime;
        } catch (Exception e) {
        }

        firstInstallTime = time;

        return firstInstallTime;
    }

    public static void prefetch(final Context context) {
        if (initialized) return;

        if (userAgent == null && systemProperty == null) {
            // Both values are assigned on the worker; if the user agent lookup throws,
            // systemProperty may already be set while userAgent stays null.
            ThreadHelper.postAlwaysOnWorker(() -> {
                try {
                    systemProperty = System.getProperty(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                    userAgent = WebSettings.getDefaultUserAgent(context);
                } catch (Throwable ignored) {
                }
            });
            // Set right after posting, before the worker has run, so repeated calls do not post
            // the work again.
            initialized = true;
        }
    }

    public static String getSystemProperty() {
        return systemProperty;
    }

    public static boolean isAdbEnabled(Context context) {
        try {
            // Reads an integer secure setting with default 0 and treats any nonzero value as
            // enabled; any failure reads as false.
            return Settings.Secure.getInt(context.getContentResolver(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0) != 0;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isRooted() {
        try {
            return DeviceUtils.isDeviceRooted();
        } catch (Throwable throwable) {
            // A failure inside the root check is counted as rooted.
            return true;
        }
    }

    public static boolean isVpnActive() {
        try {
            final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // True as soon as any interface name equals one of the two decrypted names;
                // enumeration errors are printed and the result is false.
                if (networkInterface.getName().equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                        || networkInterface.getName().equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})))
                    return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isEmulatorManufacturer() {
        // A null manufacturer is replaced by a decrypted fallback before the case-insensitive
        // comparison.
        final String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.trim() : StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer);
    }

    public static boolean isVirtualManufacturer() {
        final String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.trim() : StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer);
    }

    public static String getAndroidId(Context context) {
        // A cached value is returned even before the privacy flag is checked; when the ID is
        // disabled an empty string is returned without caching, and a null context returns null.
        if (androidId != null) return androidId;

        if (PrivacyManager.getInstance().isAndroidIdDisabled()) {
            return "";
        }
        if (context != null) {
            androidId = Settings.Secure.getString(context.getContentResolver(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            return androidId;
        }
        return null;
    }


    public static boolean isDevelopmentSettingsEnabled(Context context) {
        try {
            // Same pattern as isAdbEnabled, applied to another decrypted secure-settings key.
            return Settings.Secure.getInt(context.getContentResolver(), StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0) != 0;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.syvetor.basis.utils.device.DeviceInfo.isNetworkConnected(context);
    }

}
