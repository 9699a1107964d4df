/*
 * Wraps a layout whose root is itself a TextView: inflate builds the view, then bind casts it.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class DualTextBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView secondaryView;

  private DualTextBinding(TextView rootView, TextView secondaryView) {
    this.rootView = rootView;
    this.secondaryView = secondaryView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static DualTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attach set to false so that it only supplies layout params.
    // Attaching happens through addView, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.consent_dual_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DualTextBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // secondaryView is the same object as the root, so both fields refer to one TextView. The cast
    // throws ClassCastException for any other view type.
    TextView secondaryView = (TextView) rootView;
    return new DualTextBinding((TextView) rootView, secondaryView);
  }
}
