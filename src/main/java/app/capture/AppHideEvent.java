/*
 * Analytics event whose builder creates it and whose dispatch only writes an "App hide" info line
 * to the inherited logger.
 */
package app.capture;

public final class AppHideEvent extends AnalyticsEvent {

    public static final class Builder extends AnalyticsEvent.EventBuilder {
        public Builder() {
            super(2);
        }

        @Override
        public final AnalyticsEvent build() {
            return new AppHideEvent(this);
        }
    }

    public AppHideEvent(Builder builder) {
        super(builder);
    }

    @Override
    public final void dispatch() {
        logger.info("App hide");
    }
}
