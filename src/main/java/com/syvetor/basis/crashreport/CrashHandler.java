/*
 * Replaces the process-wide uncaught-exception handler with one that schedules an app restart
 * through ProcessPhoenix and then hands the crash on to whichever handler was installed before.
 * The previous handler is captured once, when the object is created, so the object should be built
 * before installHandler is called.
 */
package com.syvetor.basis.crashreport;

import com.syvetor.basis.utils.AppHelper;
import com.jakewharton.processphoenix.ProcessPhoenix;

public class CrashHandler {
    /**
     * Read at construction, so it holds whatever default handler existed when this instance was
     * created, possibly null.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private Thread.UncaughtExceptionHandler uncaughtHandler = (thread, e) -> {

        handleException(thread, e);

    };

    // Schedules a restart of the app, then hands the crash on to the previous handler.
    private void handleException(Thread thread, Throwable e) {

        // The restart is scheduled before delegating, because the previous handler may end the
        // process and nothing after that call would run.
        ProcessPhoenix.triggerRebirth(AppHelper.getApplication());
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, e);
        }

    }


    /**
     * Does nothing when no handler existed at construction, leaving the current handler in place.
     */
    public void restoreDefaultHandler() {
        if (defaultHandler != null) {
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
        }
    }

    public void installHandler() {
        Thread.setDefaultUncaughtExceptionHandler(uncaughtHandler);
    }
}
