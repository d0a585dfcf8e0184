/*
 * Reads the wall clock and converts elapsed-realtime stamps into wall-clock time.
 */
package com.syvetor.basis.utils;

import android.os.SystemClock;

public class TimeUtils {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Turns a load time taken on the SystemClock.elapsedRealtime() clock into wall-clock milliseconds.
     */
    public static Long getTimeInMillis(long elapsedRealtime) {
        // Example: wall clock 1,000,000, elapsed now 50,000 and load at 45,000 give 1,000,000 −
        // 5,000 = 995,000.
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - elapsedRealtime);
    }
}
