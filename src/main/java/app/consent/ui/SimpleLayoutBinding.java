package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import k6.a_2;

/**
 * Binding for LayoutIds.simple_layout that holds just the root view, which may be of any View
 * type.
 */
public final class SimpleLayoutBinding implements a_2 {
  private final View rootView;

  private SimpleLayoutBinding(View rootView) {
    this.rootView = rootView;
  }

  @Override
  public View b() {
    return rootView;
  }

  public static SimpleLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false keeps parent's layout params. parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.simple_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SimpleLayoutBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SimpleLayoutBinding(rootView);
  }
}
