/*
 * Classifies the app's runtime environment from three inputs: the channel returned by
 * ChannelManager.getChannel, the build tag in AppConfig.buildTag, and the device maker in
 * Build.MANUFACTURER. All comparison values come from StringDecryptor.decrypt. The constant fields
 * and the known-channel list are decrypted once when the class loads. The group and mapping
 * methods decrypt their values again on each call. The per-family channel matchers feed
 * isBlockedChannel, which ORs them with the known list, while isRiskyEnvironment ANDs the
 * build-tag group, a flag from AppStateManager, channel family C and the vendor check.
 */
package com.syvetor.basis.utils.channel;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.syvetor.basis.config.SplashConfig;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.AppStateManager;
import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据渠道、构建标识和设备厂商判断当前运行环境
 */
public class EnvironmentChecker {
    /**
     * Filled only by the static block below, which runs during class initialization. The JVM
     * finishes that before any thread can use the class, so this plain ArrayList is never written
     * after other code can see it. Only isBlockedChannel reads it.
     */
    private static final List<String> knownChannels = new ArrayList<>();
    /**
     * Decrypted once when the class loads, so isPrimaryChannel and getChannelList compare against
     * a fixed value. An exception thrown by decrypt here would surface as an
     * ExceptionInInitializerError on first use of the class.
     */
    public static final String primaryChannel = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    /**
     * Used only by isSecondaryChannel, which calls equals on this constant rather than on the
     * looked-up channel.
     */
    public static final String secondaryChannel = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final String tertiaryChannel = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    // 静态代码块，初始化渠道列表
    static {
        // Twelve entries are added in total. isBlockedChannel checks them with List.contains,
        // which relies on String.equals, so matching is exact and case-sensitive.
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        knownChannels.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    /**
     * 检查构建标识、开关状态、渠道族C和设备厂商是否同时匹配
     *
     * @param context 上下文
     * @return 四项同时满足时返回true
     */
    public static boolean isRiskyEnvironment(Context context) {
        // The flag is read once up front, while the other three checks read their inputs afresh
        // each time they are called.
        boolean switchOn = AppStateManager.getInstance().isSwitchOn();

        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        // 调试信息
        String conditions = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + matchesModelGroup() +
            StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + switchOn +
            StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + matchesChannelGroupC(context) +
            StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + isVendorMatch();

        // Short-circuit evaluation means the channel and vendor checks run only when the build tag
        // is in the model group and the flag is on. All four must hold, so a matching channel on a
        // non-matching manufacturer still yields false.
        boolean isExactMatch = matchesModelGroup() &&
            switchOn &&
            matchesChannelGroupC(context) &&
            isVendorMatch();

        return isExactMatch;
    }
    /**
     * 检查是否为第二渠道
     *
     * @param context 上下文
     * @return true表示是第二渠道
     */
    public static boolean isSecondaryChannel(Context context) {
        // Exact string comparison against the value decrypted at class load.
        return secondaryChannel.equals(ChannelManager.getChannel(context));
    }

    /**
     * 根据构建标识映射名称
     *
     * @param context 上下文
     * @return 名称
     */
    public static String mapChannelName(Context context) {
        // Each branch decrypts one candidate tag and compares it to the build tag. The first match
        // returns its paired name, and a tag matching none of the seven candidates falls through
        // to the final else value.
        String buildTag = AppConfig.buildTag;

        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 检查是否匹配渠道族A
     *
     * @param context 上下文
     * @return true表示匹配
     */
    public static boolean matchesChannelGroupA(Context context) {
        // The channel is looked up once and compared against eight candidates that are decrypted
        // on every call. The || chain stops at the first equal one, so later candidates are not
        // decrypted after a match.
        String channel = ChannelManager.getChannel(context);

        if (channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String groupTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logInfo = groupTag + channel;
            // Any candidate match returns true, whichever one it was.
            return true;
        }
        return false;
    }

    /**
     * 检查是否匹配渠道族B
     *
     * @param context 上下文
     * @return true表示匹配
     */
    public static boolean matchesChannelGroupB(Context context) {
        // Same shape as family A but with its own eight candidates, again decrypted per call and
        // compared in order until one matches.
        String channel = ChannelManager.getChannel(context);

        if (channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String groupTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logInfo = groupTag + channel;
            return true;
        }
        return false;
    }

    /**
     * 根据构建标识映射另一组名称
     *
     * @return 名称
     */
    public static String mapBuildName() {
        // Same first-match chain as mapChannelName over AppConfig.buildTag, but with its own
        // candidate tags and results. It takes no context, so it can be called without one.
        String buildTag = AppConfig.buildTag;

        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            return StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    /**
     * 检查是否匹配渠道族C
     *
     * @param context 上下文
     * @return true表示匹配
     */
    public static boolean matchesChannelGroupC(Context context) {
        // Family C is used by isBlockedChannel and is also the only channel family that feeds
        // isRiskyEnvironment.
        String channel = ChannelManager.getChannel(context);
        if (channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                || channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                || channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                || channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                || channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                || channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                || channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))
                || channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String groupTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logInfo = groupTag + channel;
            return true;
        }
        return false;
    }

    /**
     * 检查当前渠道是否为某个单独渠道
     *
     * @param context 上下文
     * @return true表示匹配
     */
    public static boolean isSingleChannel(Context context) {
        String channel = ChannelManager.getChannel(context);
        // Single-candidate form of the family matchers: true only when the channel equals this one
        // decrypted value.
        if (channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String groupTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logInfo = groupTag + channel;

            return true;
        }
        return false;
    }

    public static boolean isTertiaryChannel(Context context) {
        // As in isSecondaryChannel, the constant is the receiver of equals.
        return tertiaryChannel.equals(ChannelManager.getChannel(context));
    }

    /**
     * 会话是否就绪
     * 检查开屏广告是否可用和会话状态
     *
     * @return true表示会话已就绪
     */
    public static boolean isSessionReady() {
        // Both conditions must hold: a non-empty hot splash id from SplashConfig and an active
        // session from AppStateManager. TextUtils.isEmpty treats null and "" alike. The splash
        // lookup runs even when the session flag is false, because the flag was already read into
        // a local.
        boolean sessionActive = AppStateManager.getInstance().isSessionActive();
        return !TextUtils.isEmpty(SplashConfig.getInstance().findHotSplashId()) && sessionActive;
    }


    /**
     * 检查当前渠道是否在已知渠道列表或任一渠道族中
     *
     * @param context 上下文
     * @return true表示匹配
     */
    public static boolean isBlockedChannel(Context context) {
        // Checks run in order: the known list, then families A, C, B, D and E, and the first hit
        // returns true. The result is their OR, so reordering changes only how many lookups and
        // decryptions run. Each group method fetches the channel again.
        if (knownChannels.contains(ChannelManager.getChannel(context))) {
            return true;
        }

        if (matchesChannelGroupA(context)) {
            return true;
        }

        if (matchesChannelGroupC(context)) {
            return true;
        }

        if (matchesChannelGroupB(context)) {
            return true;
        }

        if (matchesChannelGroupD(context)) {
            return true;
        }

        if (matchesChannelGroupE(context)) {
            return true;
        }

        // Reached only when the channel matched nothing above.
        return false;
    }

    /**
     * 检查是否匹配渠道族D
     *
     * @param context 上下文
     * @return true表示匹配
     */
    public static boolean matchesChannelGroupD(Context context) {
        // Eight more candidates, matched first-hit in the same way as the other families. Only
        // isBlockedChannel uses this family.
        String channel = ChannelManager.getChannel(context);

        if (channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String groupTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logInfo = groupTag + channel;
            return true;
        }
        return false;
    }

    /**
     * 检查当前渠道是否为主渠道
     */
    public static boolean isPrimaryChannel(Context context) {
        // Unlike isSecondaryChannel, equals is called on the looked-up channel, with the constant
        // as its argument.
        return ChannelManager.getChannel(context).equals(primaryChannel);
    }

    public static List<String> getChannelList() {
        // A new list is built on each call, so callers may change it without touching class state.
        // It holds two entries, the mapped name for the application context first and
        // primaryChannel second. No de-duplication is done, so equal values would appear twice.
        List<String> channelList = new ArrayList<>();
        channelList.add(mapChannelName(AppHelper.getApplication()));
        channelList.add(primaryChannel);

        return channelList;
    }

    /**
     * 检查设备厂商是否匹配
     *
     * @return true表示厂商匹配
     */
    public static boolean isVendorMatch() {
        // Build.MANUFACTURER is compared with String.equals, so case and spacing must match
        // exactly.
        return StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(Build.MANUFACTURER);
    }

    /**
     * 检查构建标识是否属于特定的一组
     *
     * @return true表示匹配
     */
    public static boolean matchesModelGroup() {
        // True when the build tag equals any of four decrypted candidates. The else-if chain
        // behaves the same as a single OR of the four comparisons.
        String buildTag = AppConfig.buildTag;

        if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return true;
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return true;
        } else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return true;
        }

        else if (StringDecryptor.decrypt(new byte[]{}, new byte[]{}).equals(buildTag)) {
            return true;
        }

        return false;
    }

    /**
     * 检查是否匹配渠道族E
     *
     * @param context 上下文
     * @return true表示匹配
     */
    public static boolean matchesChannelGroupE(Context context) {
        // Last family checked by isBlockedChannel, with eight candidates tried in the same
        // short-circuit order.
        String channel = ChannelManager.getChannel(context);

        if (channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) ||
            channel.equals(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String groupTag = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String logInfo = groupTag + channel;
            return true;
        }
        return false;
    }
}
