/*
 * Static helper that writes a debug-level message to Android's Log under the given tag.
 */
package com.syvetor.basis.crashreport;

import android.util.Log;

public class CrashLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
