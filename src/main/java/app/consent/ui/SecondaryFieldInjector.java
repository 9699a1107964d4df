/*
 * Static setters that write the themeProvider and model fields of a CategoryDetailDialog directly,
 * without null checks.
 */
package app.consent.ui;

public final class SecondaryFieldInjector {
  public static void setPrimaryListener(CategoryDetailDialog instance, ButtonStyleResolver value) {
    instance.themeProvider = value;
  }

  public static void setSecondaryListener(CategoryDetailDialog instance, PreferencesViewModel value) {
    instance.model = value;
  }
}
