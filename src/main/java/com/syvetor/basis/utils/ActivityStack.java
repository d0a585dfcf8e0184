/*
 * Tracks activities through weak references, so it never keeps one from being collected. add and
 * remove keep a list in the order activities were added, and setCurrent marks the foreground one.
 * getTopActivity prefers the current activity, then the newest listed one that is neither
 * finishing nor destroyed. All methods lock the same instance.
 */
package com.syvetor.basis.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> current;

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void add(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void remove(Activity activity) {
        // Walks backward so that removing an index doesn't skip the next entry; references already
        // cleared are pruned in the same pass.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity item = activities.get(i).get();
            if (item == null || item == activity) {
                activities.remove(i);
            }
        }
        // Clears current too, so a removed activity is no longer returned as the top.
        if (current != null && current.get() == activity) {
            current = null;
        }
    }

    public synchronized void setCurrent(Activity activity) {
        current = new WeakReference<>(activity);
    }

    public synchronized Activity getTopActivity() {
        Activity activity = current != null ? current.get() : null;
        if (isAlive(activity)) {
            return activity;
        }
        // Example: with A, B and C listed, no live current activity and C finishing, B is
        // returned.
        for (int i = activities.size() - 1; i >= 0; i--) {
            activity = activities.get(i).get();
            if (isAlive(activity)) {
                return activity;
            }
        }
        return null;
    }

    private static boolean isAlive(Activity activity) {
        // Activity.isDestroyed needs API 17 or later.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
