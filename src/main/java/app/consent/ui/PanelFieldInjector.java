/*
 * Static setters that assign the uiProvider and model fields of a ConsentNoticeFragment2 directly,
 * with no checks.
 */
package app.consent.ui;

public final class PanelFieldInjector {
  public static void setPrimaryListener(ConsentNoticeFragment2 instance, UiProvider value) {
    instance.uiProvider = value;
  }

  public static void setSecondaryListener(ConsentNoticeFragment2 instance,
      NoticeContentViewModel value) {
    instance.model = value;
  }
}
