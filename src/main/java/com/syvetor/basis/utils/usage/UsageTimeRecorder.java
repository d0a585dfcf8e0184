/*
 * Accumulates usage time in one-minute slices and persists the running total to app preferences.
 * startRecording stamps the current uptime and schedules run on a private handler thread after
 * sixty seconds; each run banks a full minute and opens the next slice, while stopRecording banks
 * the elapsed part of a slice and cancels the pending run. A startUptime of 0 marks that no slice
 * is open, and the synchronized start, stop and run methods share it.
 */
package com.syvetor.basis.utils.usage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.SharedPrefs;
import com.syvetor.vipgift.StringDecryptor;

public class UsageTimeRecorder implements UsageTracker, Runnable {
    /**
     * Preferences key under which saveUsage stores the running total and getUsageTime reads it
     * back.
     */
    private static final String usageKey = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final int MAX_RECORD_MS = 60 * 1000;
    private TimerHandler handler;
    private long startUptime;
    /**
     * Loaded once when the singleton is built and then kept in memory, so saveUsage adds to it
     * rather than rereading preferences.
     */
    private long totalUsage = SharedPrefs.forApp(AppHelper.getApplication()).getLong(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);


    private static class UsageTimerHolder {
        private static final UsageTimeRecorder instance = new UsageTimeRecorder();
    }

    public static UsageTimeRecorder getInstance() {
        return UsageTimerHolder.instance;
    }

    private void saveUsage(long recordTime) {
        SharedPrefs sharedPrefs = SharedPrefs.forApp(AppHelper.getApplication());
        totalUsage += recordTime;
        sharedPrefs.putLong(usageKey, totalUsage);
        sharedPrefs.commitInBackground();
    }

    @Override
    public void pause() {
        stopRecording();
    }

    @Override
    public synchronized void startRecording() {
        startUptime = SystemClock.uptimeMillis();
        handler.postDelayed(this, MAX_RECORD_MS);
    }

    public long getUsageTime() {
        // Persisted total plus the open slice: with 120000 saved and a slice started 15000 ms ago,
        // this returns 135000.
        long currUsage = 0;
        if (startUptime != 0) {
            currUsage = SystemClock.uptimeMillis() - startUptime;
        }
        return SharedPrefs.forApp(AppHelper.getApplication()).getLong(usageKey, 0) + currUsage;
    }

    @Override
    public synchronized void stopRecording() {
        long currUsage = 0;
        if (startUptime != 0) {
            // Example: a slice started at uptime 1000 and stopped at 31000 banks 30000 ms.
            currUsage = SystemClock.uptimeMillis() - startUptime;
            startUptime = 0;
            // full intervals are already saved by run()
            if (currUsage < MAX_RECORD_MS) {
                saveUsage(currUsage);
            }
        }
        handler.removeCallbacks(this);
    }

    @Override
    public void resume() {
        startRecording();
    }

    @Override
    public synchronized void run() {
        if (startUptime == 0) {
            return; // stopped while this run was already due
        }
        // Each full slice is banked as exactly 60000 ms, whatever the actual delay before this
        // run.
        startUptime = 0;
        saveUsage(MAX_RECORD_MS);
        startRecording();
    }

    private UsageTimeRecorder() {
        HandlerThread threadMonitor = new HandlerThread(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        threadMonitor.start();
        handler = new TimerHandler(threadMonitor.getLooper());
    }

    public static class TimerHandler extends Handler {

        public TimerHandler(Looper looper) {
            super(looper);
        }
    }

}
