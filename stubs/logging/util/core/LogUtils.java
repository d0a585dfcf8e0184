// Stand-in for the renamed logger's LogUtils (logging.util.core): logs through android.util.Log.
package logging.util.core;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
