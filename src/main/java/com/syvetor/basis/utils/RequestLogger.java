/*
 * Writes each message to logcat at debug level under the RequestLogger tag.
 */
package com.syvetor.basis.utils;

import android.util.Log;

public class RequestLogger {
    private static final String TAG = "RequestLogger";

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
