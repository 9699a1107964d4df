/*
 * Wraps a layout's root view without looking up any children, so bind accepts any non-null View as
 * the root.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public final class PlainViewBinding implements ViewBinding {
  private final View rootView;

  private PlainViewBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static PlainViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only gives layout params here. addView attaches the view only on request and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.consent_plain_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlainViewBinding bind(View rootView) {
    // Rejects a null root up front with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new PlainViewBinding(rootView);
  }
}
