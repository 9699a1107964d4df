/*
 * Binds a view the caller has already inflated to typed fields. bind looks up four buttons and a
 * Flow helper among the root's children by resource id, casts the root to ConstraintLayout, and
 * returns an immutable holder. getRoot hands that root back.
 */
package app.consent.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class ButtonGroupBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatButton firstButton;

  public final AppCompatButton secondButton;

  public final AppCompatButton thirdButton;

  public final AppCompatButton fourthButton;

  public final Flow buttonFlow;

  private ButtonGroupBinding(ConstraintLayout rootView, AppCompatButton firstButton,
      AppCompatButton secondButton, AppCompatButton thirdButton,
      AppCompatButton fourthButton, Flow buttonFlow) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.buttonFlow = buttonFlow;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookups run in a fixed order: first, second, third and fourth button, then the flow.
   * viewId is reassigned before each lookup, so a null result leaves the labelled block with
   * viewId naming the absent child. For example, if second_button is absent, viewId holds
   * R.id.second_button, the later lookups never run, and the error names that id.
   */
  public static ButtonGroupBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int viewId;
    missingId: {
      viewId = R.id.first_button;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, viewId);
      if (firstButton == null) {
        break missingId;
      }

      viewId = R.id.second_button;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, viewId);
      if (secondButton == null) {
        break missingId;
      }

      viewId = R.id.third_button;
      AppCompatButton thirdButton = ViewBindings.findChildViewById(rootView, viewId);
      if (thirdButton == null) {
        break missingId;
      }

      viewId = R.id.fourth_button;
      AppCompatButton fourthButton = ViewBindings.findChildViewById(rootView, viewId);
      if (fourthButton == null) {
        break missingId;
      }

      viewId = R.id.button_flow;
      Flow buttonFlow = ViewBindings.findChildViewById(rootView, viewId);
      if (buttonFlow == null) {
        break missingId;
      }

      // Reached only when all five lookups are non-null. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ButtonGroupBinding((ConstraintLayout) rootView, firstButton, secondButton,
          thirdButton, fourthButton, buttonFlow);
    }
    // getResourceName turns the numeric id into its full resource name for the message. A
    // NullPointerException is used to signal a layout that lacks the required child.
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
