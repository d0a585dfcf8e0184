/*
 * Provides static debug hooks around device activation. Each hook returns at once unless LogSwitch
 * reports debug mode, and otherwise only builds decrypted messages without passing them anywhere.
 * The hooks cover parameter validation, the Android id state, blocked packages with an activation
 * config, and the activation result.
 */
package com.syvetor.gzsyhsdk.report2;

import android.text.TextUtils;

import com.syvetor.basis.utils.LogSwitch;
import com.syvetor.gzsyhsdk.core.GZSyhManager;
import com.syvetor.gzsyhsdk.core.InitParams;
import com.syvetor.gzsyhsdk.model.ConfigModel;
import com.syvetor.gzsyhsdk.model.PrivacyManager;
import com.syvetor.vipgift.StringDecryptor;

public class DeviceActivator {

    public static void validateParams(InitParams params) {
        if (!LogSwitch.isDebug()) {
            return;
        }
    }

    /**
     * The caller's flag or PrivacyManager reporting the app unusable selects the first message
     * pair; otherwise the second pair is built.
     */
    public static void reportAndroidIdState(boolean isDisableAndroidId) {
        if (!LogSwitch.isDebug()) {
            return;
        }
        // Messages are only built here, nothing is printed
        if (isDisableAndroidId || PrivacyManager.getInstance().isAppUnusable()) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }

    public static void reportBlackPackage(ConfigModel deviceActivateBean, String blackPkg) {
        if (!LogSwitch.isDebug()) {
            return;
        }
        // A null or empty package skips this message; the config is checked separately below, so
        // either, both or neither message may be built.
        if (!TextUtils.isEmpty(blackPkg)) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + blackPkg;
        }

        // String concatenation turns a null message field into the text "null", so only the bean
        // itself needs a null check.
        if (null != deviceActivateBean) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + deviceActivateBean.message + StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + deviceActivateBean.enabled;
        }
    }

    /**
     * The success branch appends GZSyhManager's cached extra value, while the failure branch
     * builds two fixed strings only.
     */
    public static void reportActivation(boolean isSuccess) {
        if (!LogSwitch.isDebug()) {
            return;
        }
        if (isSuccess) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                    + GZSyhManager.Companion.getInstance().getCachedExtra();
        } else {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        }
    }
}
