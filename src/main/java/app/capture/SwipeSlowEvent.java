package app.capture;

import cx.r_2;
import vz.n_2;

public final class SwipeSlowEvent extends SessionEvent {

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
    r_2.i(str, "path");
    int separatorIndex = n_2.k0(str, ">", 0, false, 6, null);
    // Only the text after separatorIndex is logged. If separatorIndex is -1, the whole path is
    // logged.
    String substring = str.substring(separatorIndex + 1);
    r_2.h(substring, "this as java.lang.String).substring(startIndex)");
    // steps and threshold are stored on the event but never logged.
    logger.log("Swipe %s Slow - Target: {Last view info: %s}", direction, substring);
  }

  /**
   * The event builder.
   */
  public static final class Builder extends SessionEvent.EventBuilder {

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
    public SessionEvent build() {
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
