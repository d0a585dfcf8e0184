/*
 * Reports app usage time periodically. start arms a one-minute repeating tick, either through
 * AlarmScheduler or a java.util.Timer. Each tick, while the app is active, reports the seconds
 * since the previous report through the statistics provider. lastReportTime is the shared state:
 * start resets it, and each report sends the old value as a parameter before moving it to now.
 */
package com.syvetor.basis.alarm;

import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.AppStateTracker;
import com.syvetor.vipgift.StringDecryptor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 应用使用时长：每隔60秒上报一次
 */
public class UsageTimer {
    private static final String keyName = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private static final int     TIMER_INTERVAL_MS = 1 * 60 * 1000;
    private static final int    ALARM_INTERVAL_MS = 1 * 60 * 1000;

    private static Timer timer;
    private static SimpleDateFormat dateFormat;
    private static AlarmScheduler alarmScheduler;
    /**
     * Used as the alarm id, so every start call cancels and re-arms the same alarm.
     */
    private static int sourceHash = AppConfig.PRODUCT_ID.hashCode();
    private static long lastReportTime = 0;

    /**
     * The formatter is created on first use and then reused.
     */
    public static String formatNow() {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }
        return dateFormat.format(new Date());
    }

    private static void logMessage(String msg) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    }

    protected static void tick() {
        // With no application, the activity check and the report are both skipped. While the app
        // is inactive nothing is reported, so the elapsed time keeps growing until the next active
        // tick.
        if (AppHelper.getApplication() != null) {
            if (!AppStateTracker.getInstance().isActive()) {
                return;
            }
            reportElapsed();
        }
        logMessage(formatNow() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    private static boolean isRegisteredToday() {
        UserInfo userInfo = ComponentManager.Companion.getProvider().getAccountProvider().getUserInfo();

        return userInfo != null && DateUtils.isToday(userInfo.registerTime);
    }

    private static void reportElapsed() {
        // Whole seconds since the last report or start, truncated by the cast: 61500 ms gives 61.
        int duration = (int)((System.currentTimeMillis() - lastReportTime) / 1000);
        logMessage(StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + duration + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        Map<String, String> params = new HashMap<>();
        params.put(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), String.valueOf(lastReportTime));
        // The previous timestamp goes into params before it is overwritten. The reset happens
        // before the asynchronous report, so a failed report does not resend its seconds.
        lastReportTime = System.currentTimeMillis();
        
        ComponentManager.Companion.getProvider().getStatisticsProvider().reportActiveTime(isRegisteredToday(), duration, params, object -> logMessage(StringDecryptor.decrypt(new byte[]{}, new byte[]{})), e -> logMessage(StringDecryptor.decrypt(new byte[]{}, new byte[]{})));
    }

    public static void start() {
        logMessage(formatNow() + StringDecryptor.decrypt(new byte[]{}, new byte[]{}));

        Context context = AppHelper.getApplication();
        // When both targetSdkVersion and the device SDK are 31 or higher, an in-process Timer is
        // used; otherwise the alarm path runs.
        if (!(context.getApplicationInfo().targetSdkVersion >= 31 && Build.VERSION.SDK_INT >= 31)) {
            if (alarmScheduler != null) {
                // On a repeated start, the existing alarm is cancelled by id before it is set
                // again.
                alarmScheduler.cancelAlarm(sourceHash);
            } else {
                AlarmRegistry registry = AlarmRegistry.getInstance(context);
                alarmScheduler = registry.getScheduler(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
            }
            // The first tick comes one minute after start, then one every minute.
            alarmScheduler.setRepeatingAlarm(sourceHash, ALARM_INTERVAL_MS, ALARM_INTERVAL_MS, true, alarmId -> tick());
        } else {
            if (timer != null) {
                // Cancelling the old Timer ensures repeated start calls leave only one Timer
                // running.
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tick();
                }
            }, TIMER_INTERVAL_MS, TIMER_INTERVAL_MS);
        }

        // Set last, so the first report covers the time from this start call.
        lastReportTime = System.currentTimeMillis();
    }
}
