/*
 * Crash event made through its nested builder: the constructor copies the builder's message, code
 * and fatal flag into final fields, and dispatch logs only the message through the inherited
 * logger.
 */
package app.capture;

public final class CrashEvent extends AnalyticsEvent {
    public final String message;
    public final int code;
    public final boolean fatal;

    @Override
    public final void dispatch() {
        logger.info("Crash - %s", this.message);
    }

    public CrashEvent(CrashEventBuilder builder) {
        super(builder);
        this.message = builder.getMessage();
        this.code = builder.getCode();
        this.fatal = builder.isFatal();
    }

    public static final class CrashEventBuilder extends AnalyticsEvent.EventBuilder {
        public String message;
        public int code;
        public boolean fatal;

        public final String getMessage() {
            return this.message;
        }

        public final int getCode() {
            return this.code;
        }

        public final boolean isFatal() {
            return this.fatal;
        }

        public CrashEventBuilder() {
            super(17);
        }

        @Override
        public final AnalyticsEvent build() {
            // Each build makes a new event from the builder's current fields, so changing the
            // builder afterwards doesn't alter events already built.
            return new CrashEvent(this);
        }
    }
}
