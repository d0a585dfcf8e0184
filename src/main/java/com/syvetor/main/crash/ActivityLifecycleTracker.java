/*
 * Watches every activity's lifecycle to tell when the app leaves and re-enters the foreground, and
 * drives splash pages, ad refresh and preloading from those changes. registerCallbacks installs
 * one callback whose start and stop handlers share the singleton's counters and timestamps. When
 * the last non-rotating activity stops, the app is marked as backgrounded: the time is stamped,
 * components are notified, ads are preloaded and optional delayed tasks are posted. When the first
 * activity starts again, the time away is compared against the splash interval to decide whether
 * to route to a splash page. The first resume after that flips the foreground flags and refreshes
 * ads.
 */
package com.syvetor.main.crash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.syvetor.basis.config.ActivityEvent;
import com.syvetor.basis.config.PageStack;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.constants.AppConfig;
import com.syvetor.basis.utils.AppHelper;
import com.syvetor.basis.utils.ActivityStack;
import com.syvetor.basis.utils.AppStatus;
import com.syvetor.basis.utils.SharedPrefs;
import com.syvetor.basis.utils.executor.ThreadHelper;
import com.syvetor.basis.utils.usage.UsageTimeRecorder;
import com.syvetor.main.AdPageActivity2;
import com.syvetor.main.LaunchActivity;
import com.syvetor.main.MainActivity;
import com.syvetor.main.StartFlowAdPageActivity;
import com.syvetor.main.view.SplashScreen;
import com.syvetor.vipgift.StringDecryptor;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared tracker. Calling registerCallbacks more than once would register several callbacks
 * that all update the same counters, so each start or stop would be counted several times.
 */
public class ActivityLifecycleTracker {

    /**
     * Refers to the same object as InstanceHolder.instance, created when this class is
     * initialized.
     */
    private static final ActivityLifecycleTracker instance = InstanceHolder.instance;
    /**
     * Filled once by the static block. isExcludedActivity matches entries against
     * Activity.getLocalClassName, so entries are names relative to the app package.
     */
    private static final List<String> excludedActivityNames = new ArrayList<>();

    /**
     * Wall-clock milliseconds at which the first activity last started. It is compared with
     * backgroundTime to measure time spent away.
     */
    private long lastForegroundTime = System.currentTimeMillis();
    /**
     * Wall-clock time the app went to the background. -1 means no pending background period; it is
     * reset after the return check, on MainActivity creation and by resetCounters.
     */
    private long backgroundTime = -1;
    /**
     * Number of started activities not yet stopped. It is clamped so it never goes below zero, and
     * a MainActivity stop forces it to zero.
     */
    private int startedActivityCount;

    private int pollCounter = 0;
    /**
     * activeCount counts starts not matched by ordinary stops. configChangeCount goes negative
     * when an activity stops for a configuration change, and the next start pays that back instead
     * of raising activeCount. Example: on rotation, the stop sets configChangeCount to -1 and
     * leaves activeCount at 1. The recreated start brings configChangeCount back to 0, so no
     * background transition is seen.
     */
    private int activeCount = 0;
    private int configChangeCount = 0;
    /**
     * Set when activeCount drops to zero or below, and consumed by the next onActivityResumed.
     */
    private boolean returnedFromBackground = false;
    private boolean appInForeground = false;
    private boolean wasStopped = false;

    /**
     * No-op task used as the handle passed to postOnWorkerDelayed and removeFromWorkers.
     */
    private Runnable adRunnable = () -> {};

    /**
     * Each run of pollAds reposts this same runnable, so the chain continues until removeFromMain
     * cancels it when an activity starts again.
     */
    private Runnable pollRunnable = () -> pollAds();
    private long lastRefreshTime = 0;
    private long lastPreloadTime = 0;

    static {
        excludedActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
        excludedActivityNames.add(StringDecryptor.decrypt(new byte[]{}, new byte[]{}));
    }

    private ActivityLifecycleTracker() {}

    private static class InstanceHolder {
        private static final ActivityLifecycleTracker instance = new ActivityLifecycleTracker();
    }

    public static ActivityLifecycleTracker getInstance() {
        return instance;
    }

    /**
     * Checks the name list first. Only for class names containing the external keyword does it
     * reflectively call a static method on the checker class with the activity. Any exception,
     * such as a missing class or method, is printed and treated as not excluded.
     */
    private boolean isExcludedActivity(Activity activity) {
        if (excludedActivityNames.contains(activity.getLocalClassName())) {
            return true;
        }
        if (activity.getClass().getName().contains(AppConfig.EXTERNAL_ACTIVITY_KEYWORD)) {
            try {
                // Ask the external checker class whether this activity must be excluded
                return (boolean) Class.forName(AppConfig.EXTERNAL_ACTIVITY_CHECKER).getMethod(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), Activity.class).invoke(null, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Throttled to one run per 1000 ms of elapsedRealtime, which wall-clock changes do not shift;
     * lastPreloadTime 0 means it has never run. Example: calls at 5000 and 5600 run once, and a
     * call at 6100 runs again.
     */
    private void preloadAds() {
        if (lastPreloadTime != 0 && SystemClock.elapsedRealtime() - lastPreloadTime < 1000) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        lastPreloadTime = SystemClock.elapsedRealtime();
        PageStack.getInstance().reportTopStatistics();
        
        ComponentManager.Companion.getInstance().getAppComponent()
                .preload();
    }

    /**
     * Same 1000 ms throttle as preloadAds but with its own timestamp. It refreshes the launch
     * component before the app component.
     */
    private void refreshAdsThrottled() {
        if (lastRefreshTime != 0 && SystemClock.elapsedRealtime() - lastRefreshTime < 1000) {
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            StringDecryptor.decrypt(new byte[]{}, new byte[]{});
            return;
        }
        lastRefreshTime = SystemClock.elapsedRealtime();
        ComponentManager.Companion.getInstance().getLaunchComponent()
                .refresh();
        ComponentManager.Companion.getInstance().getAppComponent()
                .refresh();
    }

    /**
     * Adds 10 per tick, matching the 10-second repost interval, so pollCounter tracks roughly the
     * seconds spent polling.
     */
    private void pollAds() {
        pollCounter += 10;
        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
        String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + pollCounter;
        ThreadHelper.postOnMainDelayed(pollRunnable, 10000);
    }

    public void registerCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Routes to the splash page on the main thread. The three launch and ad activities are
            // never redirected, and nothing happens if a splash is already shown or the app
            // component intercepts. Otherwise ARouter navigates with no transition animation.
            private void showAdForActivity(Activity activity, boolean isYYWControl) {
                ThreadHelper.postAlwaysOnMain(() -> {
                    if (activity instanceof LaunchActivity) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    } else if (activity instanceof AdPageActivity2) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    } else if (activity instanceof StartFlowAdPageActivity) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                    } else if (ComponentManager.Companion.getInstance().getLaunchComponent()
                            .isSplashShown()) {
                    } else if (ComponentManager.Companion.getInstance().getAppComponent()
                            .interceptSplash(activity)) {
                    } else {
                        ARouter.getInstance().build(StringDecryptor.decrypt(new byte[]{}, new byte[]{})).withTransition(0, 0).navigation(activity);
                    }
                });
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                // Activities whose local name contains either marker are pushed onto
                // ActivityStack. If the name equals the page component's current page, the method
                // returns early, which also skips the MainActivity handling and the PageStack
                // push.
                String localClassName = activity.getLocalClassName();
                if (localClassName.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{})) || localClassName.contains(StringDecryptor.decrypt(new byte[]{}, new byte[]{}))) {
                    if (TextUtils.equals(ComponentManager.Companion.getInstance().getPageComponent().getCurrentPageName(), localClassName)) {
                        return;
                    }
                    ActivityStack.getInstance().add(activity);
                }
                // Clearing backgroundTime here stops a leftover background stamp from causing a
                // splash after MainActivity is created. Before the user has agreed, AppStarter is
                // started instead.
                if (activity instanceof MainActivity) {
                    backgroundTime = -1;
                    if (AppStatus.getInstance().isAgreed()) {
                    } else {
                        AppStarter.getInstance().start();

                    }
                }
                // Page events are kept only after agreement, keyed by local class name.
                // onActivityDestroyed removes an event built the same way.
                if (AppStatus.getInstance().isAgreed()) {
                    ActivityEvent.PageAdInfo pageAdInfo = new ActivityEvent.PageAdInfo();
                    pageAdInfo.pageId = activity.getLocalClassName();
                    ActivityEvent event = ActivityEvent.ofPageAdInfo(pageAdInfo);
                    PageStack.getInstance().push(event);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                // Removal runs for every activity, whether or not onActivityCreated added it.
                ActivityStack.getInstance().remove(activity);
                if (AppStatus.getInstance().isAgreed()) {
                    ActivityEvent.PageAdInfo pageAdInfo = new ActivityEvent.PageAdInfo();
                    pageAdInfo.pageId = activity.getLocalClassName();
                    ActivityEvent event = ActivityEvent.ofPageAdInfo(pageAdInfo);
                    PageStack.getInstance().remove(event);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();
                // Every resume marks the activity as current, including activities that were never
                // added to ActivityStack.
                ActivityStack.getInstance().setCurrent(activity);
                // The background flag is consumed here, so foreground callbacks and refresh run
                // once per return rather than on every resume.
                if (returnedFromBackground) {
                    returnedFromBackground = false;
                    appInForeground = true;
                    wasStopped = false;

                    ComponentManager.Companion.getInstance().getAppComponent()
                            .onAppForeground(activity);
                    ComponentManager.Companion.getInstance().getLaunchComponent()
                            .onForeground();

                    refreshAdsThrottled();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                // Guards against a negative count before counting this start.
                if (startedActivityCount < 0) {
                    startedActivityCount = 0;
                }
                startedActivityCount++;
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String countMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + startedActivityCount;

                boolean wasInBackground = returnedFromBackground;
                if (configChangeCount < 0) {
                    ++configChangeCount;
                } else {
                    ++activeCount;
                }

                // Only the transition from zero to one started activity counts as entering the
                // foreground.
                if (startedActivityCount == 1) {
                    UsageTimeRecorder.getInstance().resume();

                    lastForegroundTime = System.currentTimeMillis();
                    // Runs only when a background stamp is pending, so a cold start does not
                    // trigger this check.
                    if (backgroundTime != -1) {
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String excludeMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + isExcludedActivity(activity);
                        if (!isExcludedActivity(activity)) {
                            // The interval is stored in seconds and converted to milliseconds; a
                            // negative value falls back to AppConfig.DEFAULT_SPLASH_INTERVAL.
                            // Example: 30 s gives 30000 ms. Leaving at 1000000 and returning at
                            // 1045000 is 45000 ms away, which exceeds 30000.
                            long rawDelay = AppStatus.getInstance().getSplashIntervalSeconds() * 1000L;
                            long delay = rawDelay < 0 ? AppConfig.DEFAULT_SPLASH_INTERVAL : rawDelay;

                            // When the launch component reports enable, the open-ad flag decides
                            // and time away is ignored. Otherwise time away must exceed delay.
                            // Both paths also require splash ads enabled, agreement and no
                            // SplashScreen showing.
                            ComponentManager.Companion.getInstance().getLaunchComponent()
                                    .checkStatus(new com.syvetor.basis.callback.BiCallback<Boolean, Boolean>() {
                                        @Override
                                        public void onResult(Boolean enable, Boolean enableOpenAd) {
                                            if (enable) {
                                                if (enableOpenAd && AppStatus.getInstance().isSplashAdEnabled()
                                                        && AppStatus.getInstance().isAgreed()
                                                        && !SplashScreen.isShowing()) {
                                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                                    showAdForActivity(activity, true);
                                                }
                                            } else {
                                                if (lastForegroundTime - backgroundTime > delay
                                                        && AppStatus.getInstance().isSplashAdEnabled()
                                                        && AppStatus.getInstance().isAgreed()
                                                        && !SplashScreen.isShowing()) {
                                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                                    StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                                                    showAdForActivity(activity, false);
                                                }
                                            }
                                        }
                                    });
                        }
                        //重置
                        backgroundTime = -1;
                    }
                    // Entering the foreground cancels the delayed worker task and the polling
                    // chain posted when the app went to the background.
                    ThreadHelper.removeFromWorkers(adRunnable);
                    ThreadHelper.removeFromMain(pollRunnable);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String message = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity + StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + activity.getLocalClassName();

                // A MainActivity stop resets the count to zero even if other activities are still
                // started.
                if (activity instanceof MainActivity) {
                    startedActivityCount = 0;
                }
                if (startedActivityCount > 0) {
                    startedActivityCount--;
                }
                StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                String countMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + startedActivityCount;

                // Stops caused by a configuration change only adjust configChangeCount, so
                // rotation never counts as leaving the app.
                if (activity.isChangingConfigurations()) {
                    --configChangeCount;
                } else {
                    --activeCount;
                    // Zero or below means no ordinary started activity remains, so the app is
                    // treated as backgrounded.
                    if (activeCount <= 0) {
                        returnedFromBackground = true;
                        appInForeground = false;
                        wasStopped = true;

                        UsageTimeRecorder.getInstance().stopRecording();

                        backgroundTime = System.currentTimeMillis();

                        // Delayed tasks are posted only when the stored flag is false, the app is
                        // not in review mode and the stored delay is positive. Example: 5 seconds
                        // posts adRunnable after 5000 ms.
                        SharedPrefs sharedPrefs = SharedPrefs.forApp(AppHelper.getApplication());
                        boolean sessionFlag = sharedPrefs.getBoolean(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), false);
                        int delaySeconds = sharedPrefs.getInt(StringDecryptor.decrypt(new byte[]{}, new byte[]{}), 0);
                        StringDecryptor.decrypt(new byte[]{}, new byte[]{});
                        String flagMessage = StringDecryptor.decrypt(new byte[]{}, new byte[]{}) + sessionFlag + delaySeconds;
                        if (!sessionFlag && !AppStatus.getInstance().isReviewMode() && delaySeconds > 0) {
                            ThreadHelper.postOnWorkerDelayed(adRunnable, delaySeconds * 1000);
                            ThreadHelper.postOnMainDelayed(pollRunnable, 10000);
                        }

                        // Components are told about the background transition before preloading
                        // starts.
                        ComponentManager.Companion.getInstance().getAppComponent()
                                .onAppBackground(activity);
                        ComponentManager.Companion.getInstance().getLaunchComponent()
                                .onBackground();

                        preloadAds();
                    }
                }

            }
        });
    }

    /**
     * Starts false and becomes true only on the first resume after a return from the background,
     * not on a cold start.
     */
    public boolean isForeground() {
        return appInForeground;
    }

    /**
     * True from a background transition until the next return-from-background resume.
     */
    public boolean isStopped() {
        return wasStopped;
    }

    /**
     * Clears only the background stamp and started count; activeCount, configChangeCount and the
     * flags are left as they are.
     */
    public void resetCounters() {
        backgroundTime = -1;
        startedActivityCount = 0;
    }
}
