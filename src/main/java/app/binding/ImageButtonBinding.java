/*
 * Wraps a single AppCompatImageButton that is itself the layout root; bind checks for null and
 * casts it, and RatingStarsBinding uses it to type each star.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import androidx.viewbinding.ViewBinding;

public final class ImageButtonBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageButton rootView;

  private ImageButtonBinding(@NonNull AppCompatImageButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any other view type fails here with ClassCastException.
    return new ImageButtonBinding((AppCompatImageButton) rootView);
  }
}
