/*
 * Holds the root of the simple item layout and looks up no children. inflate creates the view and
 * optionally attaches it, and bind wraps any non-null View.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

public final class SimpleItemBinding implements ViewBinding {
  private final View rootView;

  private SimpleItemBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SimpleItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with a parent but attach set to false keeps the parent's layout params and leaves
    // attaching to addView. addView needs a non-null parent.
    View root = inflater.inflate(R.layout.consent_simple_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SimpleItemBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SimpleItemBinding(rootView);
  }
}
