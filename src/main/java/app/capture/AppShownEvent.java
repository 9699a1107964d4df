/*
 * Defines the analytics event for the app being shown: its builder passes code 1 to the base
 * builder, and dispatch writes one fixed log line.
 */
package app.capture;

public final class AppShownEvent extends AnalyticsEvent {
    public static final class AppShownEventBuilder extends EventBuilder {
        public AppShownEventBuilder() {
            super(1);
        }

        @Override
        public final AnalyticsEvent build() {
            return new AppShownEvent(this);
        }
    }

    public AppShownEvent(AppShownEventBuilder heritage) {
        super(heritage);
    }

    @Override
    public final void dispatch() {
        logger.log("App show");
    }

}
