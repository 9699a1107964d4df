package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import k6.a_2;

public final class ImageButtonBinding implements a_2 {
  @NonNull
  private final AppCompatImageButton rootView;

  private ImageButtonBinding(@NonNull AppCompatImageButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageButton b() {
    return rootView;
  }

  @NonNull
  public static ImageButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ImageButtonBinding((AppCompatImageButton) rootView);
  }
}
