package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import k6.a_2;

/**
 * Binding for LayoutIds.single_text_item whose root is the TextView itself.
 */
public final class SingleTextBinding2 implements a_2 {
  private final TextView rootView;

  private SingleTextBinding2(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView b() {
    return rootView;
  }

  public static SingleTextBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.single_text_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SingleTextBinding2 bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Throws ClassCastException if the root is a View that is not a TextView.
    return new SingleTextBinding2((TextView) rootView);
  }
}
