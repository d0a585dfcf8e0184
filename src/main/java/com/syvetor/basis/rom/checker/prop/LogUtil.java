/*
 * Sends error and debug messages to the Android log, so every message from these two methods
 * shares the one TAG constant.
 */
package com.syvetor.basis.rom.checker.prop;

import android.util.Log;

import com.syvetor.vipgift.StringDecryptor;

public class LogUtil {
    public static final String TAG = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static void logError(String errMsg, Throwable throwable) {
        Log.e(TAG, errMsg, throwable);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }
}
