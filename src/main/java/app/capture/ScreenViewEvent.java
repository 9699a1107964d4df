package app.capture;

import app.capture.CustomVar;

/**
 * A session event for a screen view; its fields are copied from a Builder.
 */
public final class ScreenViewEvent extends AnalyticsEvent {

  /**
   * The screen number.
   *
   * @return Screen number.
   */
  public final int screenNumber;

  /**
   * The screen name.
   *
   * @return Screen name.
   */
  public final String screenName;

  /**
   * The custom variables.
   *
   * @return Custom variables.
   */
  public final CustomVar[] customVars;

  @Override
  public void dispatch() {
    CustomVar[] customVars = this.customVars;
    // z stays true when customVars is null or empty, which selects the shorter log line without
    // cVars.
    boolean z = true;
    if (!(customVars == null || customVars.length == 0)) {
      z = false;
    }
    if (z) {
      logger.log("ScreenView - Screen name: %s - Screen number: %d", screenName, Integer.valueOf(sequence));
      return;
    }
    String screenName = this.screenName;
    int sequence = this.sequence;
    CustomVar.Formatter formatter = CustomVar.FORMATTER;
    CustomVar[] customVars2 = this.customVars;
    // Custom variables are rendered through the shared CustomVar.FORMATTER.
    logger.log("ScreenView - Screen name: %s - Screen number: %d - cVars %s", new Object[]{screenName, Integer.valueOf(sequence), formatter.format(customVars2)});
  }

  /**
   * The event builder.
   */
  public static final class Builder extends AnalyticsEvent.EventBuilder {

    public int screenNumber;

    public String screenName;

    public CustomVar[] customVars;

    public int screenTime;

    public String screenType;

    /**
     * Build the ScreenViewEvent.
     *
     * @return ScreenViewEvent object.
     */
    @Override
    public AnalyticsEvent build() {
      return new ScreenViewEvent(this);
    }

    public Builder() {
      // Each builder passes its own fixed code to EventBuilder: this one passes 4 and
      // SwipeSlowEvent passes 9.
      super(4);
    }

    /**
     * Get the screen number.
     *
     * @return Screen number.
     */
    public final int getScreenNumber() {
      return this.screenNumber;
    }

    /**
     * Get the screen name.
     *
     * @return Screen name.
     */
    public final String getScreenName() {
      return this.screenName;
    }
    

    /**
     * Get the custom variables.
     *
     * @return Custom variables.
     */
    public final CustomVar[] getCustomVars() {
      return this.customVars;
    }
  }

  /**
   * The customVars array reference from the builder is kept as is, so later changes to that array
   * also show up in this event.
   */
  public ScreenViewEvent(Builder builder) {
    super(builder);

    this.screenNumber = builder.getScreenNumber();

    this.screenName = builder.getScreenName();

    this.customVars = builder.getCustomVars();
  }
}
