/*
 * Hands out one AlarmScheduler per name through a process-wide singleton, creating each scheduler
 * on first request and caching it in a map. A scheduler's broadcast action is the package name,
 * then ACTION_PREFIX, then the name, so distinct names get distinct actions.
 */
package com.syvetor.basis.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.syvetor.vipgift.StringDecryptor;

import java.util.HashMap;

public class AlarmRegistry {

    private final static String ACTION_PREFIX = StringDecryptor.decrypt(new byte[]{}, new byte[]{});
    private HashMap<String, AlarmScheduler> schedulers;

    private Context context;
    private static AlarmRegistry instance;

    public static AlarmRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new AlarmRegistry(context);
        }
        return instance;
    }

    private AlarmRegistry(Context context) {

        this.schedulers = new HashMap<String, AlarmScheduler>();

        Context appContext = context.getApplicationContext();

        // Keeps the application context when there is one, so the singleton does not hold on to
        // the caller's context, such as an Activity.
        this.context = (appContext != null) ? appContext : context;
    }


    public AlarmScheduler getScheduler(String name) {
        // A null or empty name yields null instead of a scheduler.
        if (TextUtils.isEmpty(name)) {

            return null;
        }

        AlarmScheduler scheduler = null;
        // Locking the map makes lookup and insert one step, so two threads asking for the same
        // name get the same scheduler.
        synchronized (this.schedulers) {

            scheduler = this.schedulers.get(name);
            if (scheduler == null) {

                String action = this.context.getPackageName() + ACTION_PREFIX + name;

                scheduler = new AlarmScheduler(this.context, action);
                this.schedulers.put(name, scheduler);
            }

        }

        return scheduler;
    }


}
