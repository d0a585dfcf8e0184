/*
 * Writes debug-level log lines under one fixed tag; logIf prints only when its flag is true.
 */
package com.syvetor.web.webviewcache;

import android.util.Log;

import com.syvetor.vipgift.StringDecryptor;

class Logger {

    private static final String TAG =
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});

    public static void logIf(String log, boolean show) {
        if (show) {
            print(log);
        }
    }

    public static void print(String log) {
        Log.d(TAG, log);
    }
}
