// Stand-in for the renamed logger's console adapter (logging.format.output): writes the lines it allows to android.util.Log.
package logging.format.output;

import android.text.TextUtils;
import android.util.Log;

public class ConsoleLogAdapter {
    private final PrettyLogFormat format;

    public ConsoleLogAdapter(PrettyLogFormat format) {
        this.format = format;
    }

    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    void log(int priority, String tag, String message) {
        Log.println(priority, TextUtils.isEmpty(tag) ? format.tag : tag, String.valueOf(message));
    }
}
