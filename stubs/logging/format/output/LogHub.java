// Stand-in for the renamed logger's hub (logging.format.output): hands each line to the adapters the app registers.
package logging.format.output;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogHub {
    private static final List<ConsoleLogAdapter> adapters = new CopyOnWriteArrayList<>();

    private LogHub() {
    }

    public static void addAdapter(ConsoleLogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void log(int priority, String tag, String message) {
        for (ConsoleLogAdapter adapter : adapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }
}
