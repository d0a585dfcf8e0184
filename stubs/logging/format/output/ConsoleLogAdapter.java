// Stand-in for the renamed logger's console adapter (logging.format.output): says which lines may be logged.
package logging.format.output;

public class ConsoleLogAdapter {
    final PrettyLogFormat format;

    public ConsoleLogAdapter(PrettyLogFormat format) {
        this.format = format;
    }

    public boolean isLoggable(int priority, String tag) {
        return true;
    }
}
