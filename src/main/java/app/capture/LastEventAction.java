/*
 * Builds an analytics event whose dispatch writes a fixed "LastEvent" message to the inherited
 * logger; its builder passes 24 to the base builder.
 */
package app.capture;

/*
 * Session event that logs "LastEvent".
 */
public final class LastEventAction extends AnalyticsEvent {
  public LastEventAction(final LastEventBuilder builder) {
    super(builder);
  }

  @Override
  public final void dispatch() {
    logger.log("LastEvent");
  }

  public static final class LastEventBuilder extends AnalyticsEvent.EventBuilder {
    @Override
    public final AnalyticsEvent build() {
      return new LastEventAction(this);
    }

    public LastEventBuilder() {
      super(24);
    }
  }
}
