/*
 * Wraps the root of the stub_container layout, which has no bound children, so the binding holds
 * only that one view.
 */
package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import fr.telrobex.zouzous.R;

public final class ContainerBinding implements ViewBinding {
  @NonNull private final View rootView;

  private ContainerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. With attachToParent true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.stub_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerBinding bind(@NonNull View rootView) {
    // Null is rejected with a NullPointerException whose message is rootView, so getRoot never
    // returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ContainerBinding(rootView);
  }
}
