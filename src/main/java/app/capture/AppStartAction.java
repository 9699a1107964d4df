/*
 * Analytics event whose dispatch only logs "App start"; its Builder passes 0 to the EventBuilder
 * constructor, and build() wraps the builder in a new AppStartAction.
 */
package app.capture;

public final class AppStartAction extends AnalyticsEvent {
	@Override
	public final void dispatch() {
		logger.info("App start");
	}

	public AppStartAction(Builder builder) {
		super(builder);
	}

	public static final class Builder extends AnalyticsEvent.EventBuilder {
		@Override
		public final AnalyticsEvent build() {
			return new AppStartAction(this);
		}

		public Builder() {
			super(0);
		}
	}
}
