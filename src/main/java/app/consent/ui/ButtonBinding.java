/*
 * Wraps a consent_button layout whose root is itself an AppCompatButton, with no child lookups. A
 * root of another class fails bind's cast with ClassCastException.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import androidx.viewbinding.ViewBinding;

public final class ButtonBinding implements ViewBinding {
  private final AppCompatButton rootView;

  private ButtonBinding(AppCompatButton rootView) {
    this.rootView = rootView;
  }

  @Override
  public AppCompatButton getRoot() {
    return rootView;
  }

  public static ButtonBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflater returns the button rather than the parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.consent_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ButtonBinding((AppCompatButton) rootView);
  }
}
