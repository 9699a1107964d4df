/*
 * Writes the given ButtonStyleResolver into the view's public field x.
 */
package app.consent.ui;

import io.didomi.sdk.purpose.mobile.PurposeSaveView;

public final class PurposeSaveViewInjector {
   public static void setHandler(PurposeSaveView view, ButtonStyleResolver resolver) {
      view.x = resolver;
   }
}
