/*
 * Static setters that assign the themeProvider and model fields of a PurposesDialogFragment2
 * directly, with no checks.
 */
package app.consent.ui;

public final class TertiaryFieldInjector {
  public static void setPrimaryListener(PurposesDialogFragment2 instance, ButtonStyleResolver value) {
    instance.themeProvider = value;
  }

  public static void setSecondaryListener(PurposesDialogFragment2 instance,
      PreferencesViewModel value) {
    instance.model = value;
  }
}
