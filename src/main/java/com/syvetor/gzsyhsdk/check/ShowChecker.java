/*
 * Makes static yes/no decisions from the app's channel. The three level checks each ask
 * EnvironmentChecker about a single channel group. isBlockedCode tests the channel, read as a
 * number, against fixed ranges and values. ShowRule combines these into per-level allow rules,
 * plus one that always allows.
 */
package com.syvetor.gzsyhsdk.check;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.channel.ChannelManager;
import com.syvetor.basis.utils.channel.EnvironmentChecker;

public class ShowChecker {

    public static boolean checkLevelOne() {
        return EnvironmentChecker.matchesChannelGroupE(AppHelper.getApplication());
    }


    public static boolean checkLevelTwo() {
        return EnvironmentChecker.matchesChannelGroupA(AppHelper.getApplication());
    }


    public static boolean checkLevelThree() {
        return EnvironmentChecker.matchesChannelGroupD(AppHelper.getApplication());
    }


    // A channel that is not a number counts as 0.
    public static boolean isBlockedCode() {
        String channel = ChannelManager.getChannel(AppHelper.getApplication());
        int code;
        try {
            code = Integer.parseInt(channel);
        } catch (Exception e) {
            code = 0;
        }
        // Both ranges are inclusive, 61 to 72 and 97 to 100 in decimal. For example, channel "70"
        // is blocked, while "abc" parses to 0 and is not. The single values are 45, 95 and 104.
        if (code >= 0x3D && code <= 0x48) {
            return true;
        }
        if (code >= 0x61 && code <= 0x64) {
            return true;
        }
        return code == 0x2D || code == 0x5F || code == 0x68;
    }


    public static class ShowRule {

        /**
         * Allows when the channel is in group D or group C, checked in that order.
         */
        public static boolean allowsLevelOne() {
            if (EnvironmentChecker.matchesChannelGroupD(AppHelper.getApplication())) {
                return true;
            }
            return EnvironmentChecker.matchesChannelGroupC(AppHelper.getApplication());
        }


        public static boolean allowsLevelTwo() {
            if (EnvironmentChecker.matchesChannelGroupD(AppHelper.getApplication())) {
                return true;
            }
            return EnvironmentChecker.matchesChannelGroupE(AppHelper.getApplication());
        }


        /**
         * Allows when group D matches, and otherwise only when the numeric channel is not in the
         * blocked set.
         */
        public static boolean allowsLevelThree() {
            if (checkLevelThree()) {
                return true;
            }
            return !isBlockedCode();
        }


        public static boolean alwaysAllow() {
            return true;
        }
    }
}
