/*
 * Binds a layout of three text views and an EditText, exposing them through fields named
 * differently from their ids (errorText is found under errorTextView, and so on). inflate builds
 * the tree and calls bind, which finds the four views in order and returns them or throws naming
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.telrobex.zouzous.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConsentGateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView errorText;

  @NonNull
  public final AppCompatTextView instructions;

  @NonNull
  public final AppCompatTextView multiplication;

  /**
   * A plain EditText rather than an AppCompat widget; the declared type must match the layout's
   * view, or assigning the generic lookup's result throws ClassCastException.
   */
  @NonNull
  public final EditText resultEditText;

  /**
   * Private; only bind calls it, after confirming every view is non-null.
   */
  private ConsentGateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView errorText, @NonNull AppCompatTextView instructions,
      @NonNull AppCompatTextView multiplication, @NonNull EditText resultEditText) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.instructions = instructions;
    this.multiplication = multiplication;
    this.resultEditText = resultEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent only for layout parameters and attaches the view afterwards when asked;
   * attachToParent true with a null parent throws from addView.
   */
  @NonNull
  public static ConsentGateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_consent_gate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConsentGateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.errorTextView;
      AppCompatTextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.instructionsTextView;
      AppCompatTextView instructions = ViewBindings.findChildViewById(rootView, id);
      if (instructions == null) {
        break missingId;
      }

      id = R.id.multiplicationTextView;
      AppCompatTextView multiplication = ViewBindings.findChildViewById(rootView, id);
      if (multiplication == null) {
        break missingId;
      }

      id = R.id.resultEditText;
      EditText resultEditText = ViewBindings.findChildViewById(rootView, id);
      if (resultEditText == null) {
        break missingId;
      }

      // The root cast runs after the four lookups, so a root that is not a ConstraintLayout is
      // detected only once every child has been found.
      return new ConsentGateBinding((ConstraintLayout) rootView, errorText, instructions,
          multiplication, resultEditText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
