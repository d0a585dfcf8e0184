/*
 * Estimates server time by pairing a server timestamp with the monotonic elapsed clock, and groups
 * timestamps into days that begin at 16:00 UTC. Until setServerTime has been called,
 * getCurrentTime returns the device's wall clock.
 */
package com.syvetor.gzsyhsdk.util;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public class TimeSync {
    private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);
    private static final long ONE_HOUR_MILLIS = TimeUnit.HOURS.toMillis(1);

    /**
     * Integer.MIN_VALUE marks that setServerTime has not yet been called.
     */
    private static long serverTimeBase = Integer.MIN_VALUE;
    private static long elapsedBase = Integer.MIN_VALUE;

    public static boolean isSameTimeSlot(long leftTimeMillis, long rightTimeMillis) {
        // Example: for 1700000000000 the UTC day start is 1699920000000, and the remaining
        // 80000000 ms is hour 22, so the slot moves to the next day start, 1700006400000.
        long leftStartDay = leftTimeMillis / ONE_DAY_MILLIS * ONE_DAY_MILLIS;
        long rightStartDay = rightTimeMillis / ONE_DAY_MILLIS * ONE_DAY_MILLIS;

        // UTC 16 点即东八区零点，按东八区自然日划分
        long leftTimeSlot = (leftTimeMillis % ONE_DAY_MILLIS) / ONE_HOUR_MILLIS >= 16 ? leftStartDay + ONE_DAY_MILLIS : leftStartDay;
        long rightTimeSlot = (rightTimeMillis % ONE_DAY_MILLIS) / ONE_HOUR_MILLIS >= 16 ? rightStartDay + ONE_DAY_MILLIS : rightStartDay;

        return leftTimeSlot == rightTimeSlot;
    }

    public static void setServerTime(long currentTime) {
        serverTimeBase = currentTime;
        elapsedBase = SystemClock.elapsedRealtime();
    }

    public static long getCurrentTime() {
        if (serverTimeBase == Integer.MIN_VALUE || elapsedBase == Integer.MIN_VALUE) {
            return System.currentTimeMillis();
        }
        // elapsedRealtime is monotonic and ignores changes to the device clock, so the estimate
        // keeps following server time after the user changes the clock.
        long elapsedDiff = SystemClock.elapsedRealtime() - elapsedBase;
        return serverTimeBase + elapsedDiff;
    }
}
