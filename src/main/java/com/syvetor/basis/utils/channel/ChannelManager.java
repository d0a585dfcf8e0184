/*
 * Resolves the app's channel code and caches it in a static field for later calls. It tries
 * ApkChannelUtils first, then scans the installed APK's zip entries once for a name with a known
 * prefix and takes the second part of that name. A non-numeric result falls back to a
 * remote-config value in debug builds, and an empty one falls back to the default channel. A
 * separate pair of methods stores and reads a channel id in the default shared preferences.
 */
package com.syvetor.basis.utils.channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.syvetor.basis.channel.ApkChannelUtils;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.basis.utils.RemoteConfig;
import com.syvetor.vipgift.StringDecryptor;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelManager {
    public static String channelCode;
    private static String channelEntry;

    private static final String channelKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static int defaultChannel = AppConfig.DEFAULT_CHANNEL;

    private static void saveChannel(Context context, int channel) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(channelKey, channel);
        editor.apply();
    }

    public static String getChannel(Context context) {
        // Any non-empty cached code, numeric or not, is returned without being worked out again.
        if (!TextUtils.isEmpty(channelCode)) {
            return channelCode;
        }
        channelCode = ApkChannelUtils.getChannel(context);
        if (TextUtils.isEmpty(channelCode)) {
            // readChannelFromApk always leaves channelEntry non-null, so the split below never
            // sees null and the APK is scanned only once.
            if (channelEntry == null) {
                readChannelFromApk(context);
            }
            // the channel code is the second part of the matching APK entry name
            String[] parts = channelEntry.split(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            channelCode = "";
            // An entry name without the separator, or an empty one, splits into a single part and
            // leaves the code empty.
            if (parts.length >= 2) {
                channelCode = parts[1];
            }
        }
        try {
            // Used only as a numeric check: a null or non-numeric code throws and gets replaced.
            // Outside debug builds, a non-empty non-numeric code is kept as it is.
            Integer.parseInt(channelCode);
        } catch (Exception e) {

            if (LogSwitch.isDebug()) {
                channelCode = RemoteConfig.getInstance().getString(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), "");
            }

            if (TextUtils.isEmpty(channelCode)) {
                channelCode = String.valueOf(defaultChannel);
            }

        }

        return channelCode;
    }

    public static void setChannel(Context context, int id) {
        // -1 stores the default channel instead of an explicit id.
        if (id == -1) {
            saveChannel(context, defaultChannel);
        } else {
            saveChannel(context, id);
        }
    }


    private static synchronized void readChannelFromApk(Context context) {
        String source_dir = context.getApplicationInfo().sourceDir;


        String begin = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        ZipFile apk_file = null;
        try {
            apk_file = new ZipFile(source_dir);
            Enumeration<? extends ZipEntry> entries = apk_file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                String name = zipEntry.getName();
                // An entry whose name contains this marker aborts the scan through the catch
                // below, keeping any prefix match already recorded.
                if (name.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    throw new Exception(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
                }
                if (name.startsWith(begin)) {
                    // Later matches overwrite earlier ones, so the last matching entry in zip
                    // order wins.
                    channelEntry = name;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (apk_file != null) {
                try {
                    apk_file.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Ensures a non-null value even after an error, which getChannel relies on for its
            // split.
            if (channelEntry == null) {
                channelEntry = "";
            }
        }
    }

    private static int readSavedChannel(Context context) {
        // Returns the default channel when nothing has been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(channelKey, defaultChannel);
    }
}
