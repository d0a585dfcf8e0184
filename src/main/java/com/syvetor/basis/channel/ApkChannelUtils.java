/*
 * Static helpers that read channel data written by Walle into the installed APK, whose file is
 * located through ApplicationInfo.sourceDir. Every lookup first resolves that path and returns
 * null, or the given default, when the path or the channel data cannot be read.
 */
package com.syvetor.basis.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.ChannelReader;

import java.io.File;
import java.util.Map;

/**
 * 基于美团 Walle 的渠道工具.
 */
public final class ApkChannelUtils {
    private ApkChannelUtils() {
    }

    /**
     * The default is used only when no channel info is read. If info exists but holds no channel,
     * null is returned instead of the default.
     */
    @Nullable
    public static String getChannelOrDefault(@NonNull Context context, @NonNull String defaultChannel) {
        ChannelInfo walleInfo = readWalleInfo(context);
        if (walleInfo == null) {
            return defaultChannel;
        }
        return walleInfo.getChannel();
    }

    @Nullable
    private static String getSourceDir(@NonNull Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo == null) {
                return null;
            }
            return applicationInfo.sourceDir;
        } catch (Throwable e) {
            return null;
        }
    }

    @Nullable
    public static ChannelInfo readWalleInfo(@NonNull Context context) {
        String sourceDir = getSourceDir(context);
        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        }
        return ChannelReader.get(new File(sourceDir));
    }

    /**
     * Passes null as the default, so callers get null when no channel info exists.
     */
    @Nullable
    public static String getChannel(@NonNull Context context) {
        return getChannelOrDefault(context, null);
    }

    @Nullable
    public static Map<String, String> readChannelMap(@NonNull Context context) {
        String sourceDir = getSourceDir(context);
        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        }
        return ChannelReader.getMap(new File(sourceDir));
    }

    /**
     * Null when the channel map cannot be read or the key is absent.
     */
    @Nullable
    public static String getChannelValue(@NonNull Context context, @NonNull String key) {
        Map<String, String> channelMap = readChannelMap(context);
        if (channelMap == null) {
            return null;
        }
        return channelMap.get(key);
    }
}
