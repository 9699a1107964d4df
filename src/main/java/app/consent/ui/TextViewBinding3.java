package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import k6.a_2;

public final class TextViewBinding3 implements a_2 {
  private final TextView rootView;

  private TextViewBinding3(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView b() {
    return rootView;
  }

  public static TextViewBinding3 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is itself the TextView. A null root throws with the message rootView, and any other
   * view type throws ClassCastException.
   */
  public static TextViewBinding3 bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TextViewBinding3((TextView) rootView);
  }
}
