/*
 * Records a long press: the builder carries a view-info string, the constructor copies it into
 * path, and dispatch logs the part after the first ">".
 */
package app.capture;

import kotlin.text.StringsKt;

/*
 * Long-press event; logs the part of the target path after the first ">".
 */
public final class LongPressAction extends AnalyticsEvent {
  public final String path;

  public LongPressAction(final LongPressBuilder builder) {
    super(builder);
    this.path = builder.getLastViewInfo();
  }

  @Override
  public final void dispatch() {
    // With no ">" indexOf gives -1, so substring(0) logs the whole path; "a>b>c" logs "b>c".
    logger.log("Long press - Target: {Last view info: %s}",
        new Object[] {
          this.path.substring(StringsKt.indexOf(this.path, ">", 0, false) + 1)
        });
  }

  public static final class LongPressBuilder extends AnalyticsEvent.EventBuilder {
    public String lastViewInfo = "";

    @Override
    public final AnalyticsEvent build() {
      return new LongPressAction(this);
    }

    public LongPressBuilder() {
      super(8);
    }

    public final String getLastViewInfo() {
      return this.lastViewInfo;
    }
  }
}
