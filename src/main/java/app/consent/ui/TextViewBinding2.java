/*
 * Wraps a layout whose root is a TextView. inflate builds the view and attaches it only on
 * request, and bind casts it after a null check.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextViewBinding2 implements ViewBinding {
  private final TextView rootView;

  private TextViewBinding2(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static TextViewBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attach set to false gives the view its layout params. The addView
    // call below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.consent_text_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TextViewBinding2 bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is not a TextView.
    return new TextViewBinding2((TextView) rootView);
  }
}
