/*
 * Binds a confirmation layout holding one text view and two buttons. inflate builds the tree from
 * the layout and passes its root to bind. bind looks up confirmationText, noButton and yesButton
 * in that order and returns a binding, or throws a NullPointerException naming the first absent
 * id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.telrobex.zouzous.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ParentConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView confirmationText;

  @NonNull
  public final AppCompatButton noButton;

  @NonNull
  public final AppCompatButton yesButton;

  /**
   * noButton and yesButton share a type, so swapping them here or in bind's call would compile and
   * silently exchange the two buttons.
   */
  private ParentConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView confirmationText, @NonNull AppCompatButton noButton,
      @NonNull AppCompatButton yesButton) {
    this.rootView = rootView;
    this.confirmationText = confirmationText;
    this.noButton = noButton;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with attach false lets parent supply layout parameters without adding the view
   * twice; attachToParent true then adds it once and needs a non-null parent.
   */
  @NonNull
  public static ParentConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_consent_parent_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.confirmationText;
      AppCompatTextView confirmationText = ViewBindings.findChildViewById(rootView, id);
      if (confirmationText == null) {
        break missingId;
      }

      id = R.id.noButton;
      AppCompatButton noButton = ViewBindings.findChildViewById(rootView, id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.yesButton;
      AppCompatButton yesButton = ViewBindings.findChildViewById(rootView, id);
      if (yesButton == null) {
        break missingId;
      }

      return new ParentConfirmationBinding((ConstraintLayout) rootView, confirmationText, noButton,
          yesButton);
    }
    // Resolves the id of the failed lookup to its full resource name; a layout lacking yesButton
    // produces a message ending in id/yesButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
