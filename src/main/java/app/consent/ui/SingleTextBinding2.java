/*
 * Wraps a layout whose root is a single TextView. inflate creates it and optionally adds it to the
 * parent, and bind checks for null before casting.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SingleTextBinding2 implements ViewBinding {
  private final TextView rootView;

  private SingleTextBinding2(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static SingleTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent is given only for layout params; attaching is done by the addView call below.
    View root = inflater.inflate(R.layout.consent_single_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SingleTextBinding2 bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child lookup is needed because the root is the text view. The cast throws
    // ClassCastException for any other view type.
    return new SingleTextBinding2((TextView) rootView);
  }
}
