/*
 * Schedules one-shot and repeating alarms with AlarmManager and passes them to AlarmListener
 * callbacks through a receiver registered for a single action string. Each alarm is a broadcast
 * PendingIntent whose request code and int extra are the alarm id. That id keys a SparseArray
 * entry holding the listener. When a broadcast arrives, the receiver looks up the entry by id,
 * drops one-shot entries, re-arms repeating ones, then calls the listener. The receiver is
 * registered in the constructor, and nothing in this class unregisters it.
 */
package com.syvetor.basis.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import com.syvetor.vipgift.StringDecryptor;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class AlarmScheduler {

    private static final String EXTRA_ALARM_ID = StringDecryptor.decrypt(new byte[]{}, new byte[]{});

    public static final int NO_ALARM_ID = -1;

    private AlarmManager alarmManager;
    /**
     * Maps alarm id to entry. An id is present from the time it is set until a one-shot firing or
     * cancelAlarm removes it.
     */
    private SparseArray<AlarmEntry> alarms;
    private Context context;
    private String alarmAction;
    private AlarmReceiver receiver;

    /**
     * Per-alarm record: the PendingIntent used to cancel or re-arm the alarm, the listener to
     * notify, and, for repeating alarms, the interval to the next firing.
     */
    private class AlarmEntry {
        int alarmType;
        PendingIntent pendingIntent;
        AlarmListener listener;

        boolean repeating;
        long repeatInterval;

        AlarmEntry(PendingIntent pendingIntent, AlarmListener listener, boolean isRepeat, int type, long repeatInterval) {

            this.pendingIntent = pendingIntent;
            this.listener = listener;
            this.repeating = isRepeat;
            this.alarmType = type;
            this.repeatInterval = repeatInterval;
        }
    }

    public AlarmScheduler(Context context, String action) {
        this.alarmManager = null;
        this.alarms = new SparseArray<AlarmEntry>();
        this.receiver = null;

        this.context = context;
        // The returned service is cast to AlarmManager and used for every scheduling and cancel
        // call.
        this.alarmManager = (AlarmManager) context.getSystemService(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        this.receiver = new AlarmReceiver();

        this.alarmAction = action;

        // Registering here means the receiver is listening as soon as the scheduler exists, before
        // any alarm is set.
        registerReceiver();
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String tag = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + action;
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(this.alarmAction);

        this.context.registerReceiver(this.receiver, filter);
    }

    //某个时刻定时触发一次
    public void setAlarm(int alarmId, long triggerMS, boolean wakeup, AlarmListener listener) {

        if (listener == null) {
            // A missing listener fails fast before anything is scheduled. Other failures inside
            // the try below are only printed.
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }

        try {
            //1、创建Intent
            Intent alarmIntent = new Intent(this.alarmAction);
            // The id goes into the extra so onReceive can find the entry. It is also the request
            // code, so setting the same id again reuses the PendingIntent through
            // FLAG_UPDATE_CURRENT and replaces the earlier alarm.
            alarmIntent.putExtra(EXTRA_ALARM_ID, alarmId);

            // The PushAutoTrackHelper calls bracket getBroadcast with the same arguments, so the
            // analytics SDK sees both the intent and the resulting PendingIntent.
            PushAutoTrackHelper.hookIntentGetBroadcast(this.context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent operation = PendingIntent.getBroadcast(this.context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(operation, this.context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //3、经过triggerTime 毫秒后触发
            long triggerAtMillis = System.currentTimeMillis() + triggerMS;

            // triggerMS is a delay from now, not a clock time: 60000 makes the alarm due one
            // wall-clock minute later. RTC_WAKEUP wakes a sleeping device; RTC does not.
            int wakeupType = wakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;
            //4、添加定时任务
            this.alarmManager.set(wakeupType, triggerAtMillis, operation);

            // Type and interval stay 0 because a one-shot entry is removed when it fires.
            AlarmEntry entry = new AlarmEntry(operation, listener, false, 0, 0);
            this.alarms.put(alarmId, entry);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置重复闹钟: 某个时刻开始启动定时器，每隔一段时间触发一次
    public void setRepeatingAlarm(int alarmId, long triggerMS, long intervalMS, boolean wakeup, AlarmListener listener) {

        if (listener == null) {
            throw new IllegalArgumentException(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        }


        try {
            //1、创建Intent

            Intent alarmIntent = new Intent(this.alarmAction);
            alarmIntent.putExtra(EXTRA_ALARM_ID, alarmId);

            PushAutoTrackHelper.hookIntentGetBroadcast(this.context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PendingIntent operation = PendingIntent.getBroadcast(this.context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            PushAutoTrackHelper.hookPendingIntentGetBroadcast(operation, this.context, alarmId, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //3、经过triggerTime 毫秒后触发
            long triggerAtMillis = System.currentTimeMillis() + triggerMS;

            // The wakeup choice is only stored in the entry. Every scheduling call here and in the
            // receiver passes RTC_WAKEUP.
            int alarmType = wakeup ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC;

            //4、添加定时任务
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Android 6.0 增加了低电耗模式（doze）
                this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //setWindow: 保证executes after the given trigger time, within a given window length of time from the trigger time
                this.alarmManager.setWindow(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMS, operation);
            } else {
                // Below KITKAT the system repeats the alarm itself. From KITKAT on, only one
                // firing is set here, and the receiver schedules each next one.
                this.alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, intervalMS, operation);
            }

            // Marked as repeating so that onReceive re-arms the alarm instead of removing it.
            AlarmEntry entry = new AlarmEntry(operation, listener, true, alarmType, intervalMS);
            this.alarms.put(alarmId, entry);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unknown ids are ignored. Removing the entry also makes onReceive drop a broadcast that is
     * already queued for this id.
     */
    public void cancelAlarm(int id) {
        AlarmEntry entry = this.alarms.get(id);
        if (entry != null) {
            this.alarmManager.cancel(entry.pendingIntent);
            this.alarms.remove(id);
        }

    }

    public boolean isAlarmScheduled(int id) {
        AlarmEntry entry = this.alarms.get(id);
        return null != entry;
    }

    /**
     * Cancels every stored PendingIntent but leaves the entries in alarms, so isAlarmScheduled
     * keeps returning true for them.
     */
    public void cancelAll() {
        int count = this.alarms.size();
        for (int index = 0; index < count; ++index) {

            AlarmEntry entry = this.alarms.valueAt(index);
            this.alarmManager.cancel(entry.pendingIntent);
        }
    }

    private class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // Only this scheduler's action is handled; any other action is ignored.
            if (AlarmScheduler.this.alarmAction.equals(action)) {
                // An intent without the extra yields NO_ALARM_ID (-1). Unless an alarm was set
                // with id -1, the lookup finds nothing and the broadcast is ignored.
                int alarmId = intent.getIntExtra(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), NO_ALARM_ID);
                AlarmEntry entry = AlarmScheduler.this.alarms.get(alarmId);

                if (entry == null) {
                    return;
                }

                if (entry.repeating == false) {
                    AlarmScheduler.this.alarms.remove(alarmId);
                } else {
                    // The next firing is repeatInterval after receipt: with 60000 ms and receipt
                    // at time T, it is due at T+60000, so late delivery pushes later firings back.
                    // Below KITKAT neither branch runs, because setRepeating already repeats.
                    // Errors are swallowed so the listener still runs.
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            AlarmScheduler.this.alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + entry.repeatInterval, entry.pendingIntent);
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            AlarmScheduler.this.alarmManager.setWindow(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + entry.repeatInterval, entry.repeatInterval, entry.pendingIntent);
                        }
                    } catch (Throwable ignored) {

                    }
                }

                // The listener runs after re-arming, on the main thread, because the receiver was
                // registered without a Handler.
                entry.listener.onAlarm(alarmId);
            }
        }
    }


    /**
     * Callback that receives the id of the alarm that fired.
     */
    public interface AlarmListener {
        void onAlarm(int alarmId);
    }

}
