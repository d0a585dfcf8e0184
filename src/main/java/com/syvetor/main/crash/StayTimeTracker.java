/*
 * Counts foreground stay time in whole seconds on the elapsed-realtime clock and reports it to the
 * statistics provider. resume and pause clear pending ticks and fold the open interval into
 * totalSeconds; while resumed, a handler tick does the same every 60 seconds. A report goes out on
 * pause or once the total reaches 59 seconds, if reporting is enabled, and a successful report
 * subtracts only the amount sent.
 */
package com.syvetor.main.crash;

import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.android.volley.VolleyError;
import com.syvetor.basis.componentprovider.ComponentManager;
import com.syvetor.basis.componentprovider.account.UserInfo;
import com.syvetor.basis.utils.AppStatus;
import com.syvetor.vipgift.StringDecryptor;

import org.json.JSONObject;

import java.util.HashMap;

public class StayTimeTracker {
    private static final String tag = StringDecryptor.decrypt(new byte[]{},
            new byte[]{});
    /**
     * Tick period in seconds; five times it (300) caps a valid interval, and one less (59) is the
     * report threshold.
     */
    private static final int MAX_SECONDS = 60;

    public static StayTimeTracker getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final StayTimeTracker instance = new StayTimeTracker();
    }

    private StayTimeTracker() {
    }

    /**
     * Zero means no interval is open.
     */
    private long startTime = 0;
    private long totalSeconds = 0;
    private final Runnable tickRunnable = this::onTick;
    /**
     * A no-argument Handler binds to the looper of the thread that creates the instance, so the
     * first getInstance call must run on a looper thread.
     */
    private final Handler handler = new Handler();

    private void onTick() {
        accumulate(false);
    }

    /**
     * True only when user info exists and its lastLoginTime falls on today's date.
     */
    private boolean wasUpdatedToday() {
        UserInfo currentUserInfo = ComponentManager.instance.services().account().getUserInfo();
        if (currentUserInfo != null) {
            return DateUtils.isToday(currentUserInfo.lastLoginTime);
        }
        return false;
    }

    /**
     * totalSeconds is left untouched, so the unsent seconds go out with a later report.
     */
    private void onReportError(final int reportedSeconds, VolleyError error) {
        String msg = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + reportedSeconds +
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}) + totalSeconds;
    }

    /**
     * Example: startTime 10,000 ms and now 75,500 ms give 65 seconds after integer division, added
     * to the total; a gap over 300 seconds or a negative one is dropped and a new interval opened
     * without counting.
     */
    private void accumulate(boolean isPause) {
        long now = SystemClock.elapsedRealtime();
        // First call after startup or pause only opens an interval and schedules a tick.
        if (0 == startTime) {
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            startTime = SystemClock.elapsedRealtime();
            scheduleTick();
            return;
        }

        final int seconds = (int) ((now - startTime)) / 1000;
        if (seconds < 0 || seconds > MAX_SECONDS * 5) {
            startTime = SystemClock.elapsedRealtime();
            StringDecryptor.decrypt(new byte[]{},
                    new byte[]{});
            return;
        }

        totalSeconds += seconds;
        String msg = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + totalSeconds;
        // Pause closes the interval so the next resume starts fresh; otherwise a new interval
        // begins now with the next tick queued.
        if (isPause) {
            startTime = 0;
        } else {
            startTime = SystemClock.elapsedRealtime();
            scheduleTick();
        }
        // Seconds keep accumulating while reporting is off, so they carry into the first report
        // after it is enabled.
        if (!AppStatus.getInstance().isReportEnabled()) {
            return;
        }

        uploadIfNeeded(isPause);
    }

    private void uploadIfNeeded(boolean isPause) {
        int MIN_SECS = MAX_SECONDS - 1;
        // A tick interval truncated to 59 seconds still qualifies.
        if (isPause || totalSeconds >= MIN_SECS) {
            try {
                // The snapshot lets each callback work with the exact amount sent, even if the
                // total grows while the request is in flight.
                final int reportedSeconds = (int) totalSeconds;
                ComponentManager.instance.services().getStatisticsProvider().reportActiveTime(wasUpdatedToday(),
                        reportedSeconds, new HashMap<>(), object -> onReportSuccess(reportedSeconds, object),
                        error -> onReportError(reportedSeconds, error));

            } catch (Exception ignore) {
            }
        }
    }

    private void scheduleTick() {
        // Clearing first keeps at most one tick pending.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(tickRunnable, MAX_SECONDS * 1000L);
    }

    private void onReportSuccess(final int reportedSeconds, JSONObject response) {
        // Subtracting rather than zeroing keeps seconds added during the request.
        totalSeconds -= reportedSeconds;
        String msg = StringDecryptor.decrypt(new byte[]{},
                new byte[]{}) + reportedSeconds +
                StringDecryptor.decrypt(new byte[]{},
                        new byte[]{}) + totalSeconds;
    }

    public void resume() {
        handler.removeCallbacksAndMessages(null);
        accumulate(false);
    }

    public void pause() {
        handler.removeCallbacksAndMessages(null);
        accumulate(true);
    }
}
