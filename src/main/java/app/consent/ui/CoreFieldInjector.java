/*
 * Static setters that write dependencies straight into three fields of a
 * DataProcessingDetailFragment. They perform no null checks and need no call order.
 */
package app.consent.ui;

public final class CoreFieldInjector {
  public static void setPrimaryListener(DataProcessingDetailFragment instance,
      ButtonStyleResolver value) {
    instance.themeProvider = value;
  }

  public static void setSecondaryListener(DataProcessingDetailFragment instance, UiProvider value) {
    instance.uiProvider = value;
  }

  public static void setTertiaryListener(DataProcessingDetailFragment instance,
      DetailViewModel value) {
    instance.model = value;
  }
}
