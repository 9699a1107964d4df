/*
 * Assigns a ButtonStyleResolver directly to field B of the given toggle view, with no checks.
 */
package app.consent.ui;

import io.didomi.sdk.view.mobile.DidomiToggle;

public final class ToggleListenerSetter {
  public static void setListener(DidomiToggle instance, ButtonStyleResolver value) {
    instance.B = value;
  }
}
