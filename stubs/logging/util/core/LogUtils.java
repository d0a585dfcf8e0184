// Stand-in for the renamed logger's LogUtils (logging.util.core): hands its lines to the logger's hub.
package logging.util.core;

import android.util.Log;

import logging.format.output.LogHub;

public final class LogUtils {

    private LogUtils() {
    }

    public static void error(String tag, String message) {
        LogHub.log(Log.ERROR, tag, message);
    }
}
