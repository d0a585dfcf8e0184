/*
 * Listens to activity lifecycle callbacks and keeps a weak handle on the activity most recently
 * created, started or resumed, along with a count of started activities. Each started activity is
 * passed to every registered ad source to show. When the started count rises from zero to one, the
 * attribution manager schedules its daily check. getCurrentActivity reads the handle and returns
 * null once the activity has been cleared or collected.
 */
package com.syvetor.gzsyhsdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syvetor.gzsyhsdk.gromore.SourceRegistry;
import com.syvetor.gzsyhsdk.ad.source.base.AdSourceBase;
import com.syvetor.gzsyhsdk.model.AttributionManager;
import com.syvetor.vipgift.StringDecryptor;

import java.lang.ref.WeakReference;

final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Weak, so the tracked activity can still be garbage-collected; stays null until the first
     * tracked callback.
     */
    private WeakReference<Activity> currentActivityRef = null;
    /**
     * Started minus stopped activities; zero means none of the app's activities is started.
     */
    private int activityCount;
    private boolean firstLaunch = true;

    /**
     * Replaces the reference only when it points elsewhere or has been cleared, so the same live
     * activity is left untouched. Example: A is tracked and B arrives; A's reference is cleared,
     * get() returns null, so a new reference to B is made.
     */
    private void trackActivity(Activity activity) {
        if (currentActivityRef != null && currentActivityRef.get() != activity) {
            currentActivityRef.clear();
        }
        if (currentActivityRef == null || currentActivityRef.get() == null) {
            currentActivityRef = new WeakReference<>(activity);
        }
    }

    Activity getCurrentActivity() {
        return currentActivityRef == null ? null : currentActivityRef.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
        trackActivity(activity);
        if (firstLaunch) {
            firstLaunch = false;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the tracked one, so destroying another
        // activity keeps the current handle.
        if (currentActivityRef != null && currentActivityRef.get() == activity) {
            currentActivityRef.clear();
        }
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{})
                + activity.getClass().getSimpleName();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityResumed(Activity activity) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
        trackActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
        trackActivity(activity);
        // Runs on every start, including moves between the app's own activities, so each
        // registered source is asked to show on this activity.
        for (AdSourceBase sourceBase : SourceRegistry.getInstance().getSources()) {
            sourceBase.show(activity);
        }

        // Example: the count goes from 0 to 1 on first launch or on return from background, which
        // triggers the check. Switching from A to B starts B (1 to 2) before A stops, so no check
        // is triggered.
        activityCount++;
        if (activityCount == 1) {
            // app 从后台回到前台
            AttributionManager.getInstance().scheduleDailyCheck();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decremented first, so the message is built with the count after this stop.
        activityCount--;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getClass().getSimpleName() + " "
                + activityCount;
    }

}
