/*
 * Holds a reward video's showing flag and start time on the elapsed-realtime clock, so
 * checkTimeout can clear a flag left set longer than timeoutMillis.
 */
package com.syvetor.gzsyhsdk.adsource;

import android.os.SystemClock;

public class RewardVideoShowState {
    private long shownAtMillis;
    public boolean showing;
    public long timeoutMillis = 1800000;

    public void checkTimeout() {
        if (this.showing && isTimedOut()) {
            this.showing = false;
            resetShowTime();
        }
    }

    public long getShownAtMillis() {
        return this.shownAtMillis;
    }

    public boolean isTimedOut() {
        // A start time of zero never times out; otherwise it times out once elapsed time strictly
        // exceeds timeoutMillis, 1,800,000 ms by default.
        return this.shownAtMillis > 0 && SystemClock.elapsedRealtime() - this.shownAtMillis > this.timeoutMillis;
    }

    public void recordShowTime() {
        this.shownAtMillis = SystemClock.elapsedRealtime();
    }

    public void resetShowTime() {
        this.shownAtMillis = 0;
    }
}
