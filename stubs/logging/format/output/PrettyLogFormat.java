// Stand-in for the renamed logger's pretty log format (logging.format.output): keeps the tag the app gives its lines.
package logging.format.output;

public class PrettyLogFormat {
    final String tag;

    private PrettyLogFormat(String tag) {
        this.tag = tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String tag;

        public Builder showThreadInfo(boolean showThreadInfo) {
            return this;
        }

        public Builder methodCount(int methodCount) {
            return this;
        }

        public Builder methodOffset(int methodOffset) {
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public PrettyLogFormat build() {
            return new PrettyLogFormat(tag);
        }
    }
}
