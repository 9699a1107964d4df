package app.capture;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SwipeSlowEvent extends AnalyticsEvent {

  /**
   * The path to the slow swipe event.
   *
   * @return Path to the slow swipe event.
   */
  public final String path;

  /**
   * The swipe direction.
   *
   * @return swipe direction.
   */
  public final int direction;

  /**
   * The number of swipe steps.
   *
   * @return Swipe steps.
   */
  public final int steps;

  /**
   * The threshold.
   *
   * @return Threshold of the swipe.
   */
  public final int threshold;

  @Override
  public void dispatch() {
    String direction = null;
    int i = this.direction;
    // Codes 1 to 4 map to Up, Down, Left and Right. Any other value, including the builder's
    // default 0, logs "Complex".
    if (i == 1) {
      direction = "Up";
    } else if (i == 2) {
      direction = "Down";
    } else if (i == 3) {
      direction = "Left";
    } else if (i != 4) {
      direction = "Complex";
    } else {
      direction = "Right";
    }

    String str = this.path;
    Intrinsics.checkNotNullParameter(str, "path");
    int separatorIndex = StringsKt.indexOf(str, ">", 0, false);
    // Only the text after separatorIndex is logged. If separatorIndex is -1, the whole path is
    // logged.
    String substring = str.substring(separatorIndex + 1);
    Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
    // steps and threshold are stored on the event but never logged.
    logger.log("Swipe %s Slow - Target: {Last view info: %s}", direction, substring);
  }

  /**
   * The event builder.
   */
  public static final class Builder extends AnalyticsEvent.EventBuilder {

    public String path = "";
    public int direction;
    public int steps;
    public int threshold;

    /**
     * Build the SwipeSlowEvent.
     *
     * @return SwipeSlowEvent object.
     */
    @Override
    public AnalyticsEvent build() {
      return new SwipeSlowEvent(this);
    }

    public Builder() {
      // Passes 9 where ScreenViewEvent.Builder passes 4.
      super(9);
    }

    /**
     * Get the swipe direction.
     *
     * @return Swipe direction.
     */
    public final int getDirection() {
      return this.direction;
    }

    /**
     * Get the number of swipe steps.
     *
     * @return Swipe steps.
     */
    public final int getSteps() {
      return this.steps;
    }

    /**
     * Get the threshold.
     *
     * @return Threshold.
     */
    public final int getThreshold() {
      return this.threshold;
    }

    /**
     * Get the path to the slow swipe event.
     *
     * @return Path to the slow swipe event.
     */
    public final String getPath() {
      return this.path;
    }
  }

  public SwipeSlowEvent(Builder builder) {
    super(builder);

    this.path = builder.getPath();

    this.direction = builder.getDirection();

    this.steps = builder.getSteps();

    this.threshold = builder.getThreshold();
  }
}
