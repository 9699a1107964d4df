/*
 * Binds six AppCompatButtons under a ConstraintLayout root. Only bind is offered, so the caller
 * supplies a view tree built elsewhere. bind finds each button and either returns a binding
 * holding all six or throws naming the first missing id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.telrobex.zouzous.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NumberButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton five;

  @NonNull
  public final AppCompatButton four;

  @NonNull
  public final AppCompatButton one;

  @NonNull
  public final AppCompatButton six;

  @NonNull
  public final AppCompatButton three;

  @NonNull
  public final AppCompatButton two;

  /**
   * Parameters follow alphabetical field order (five, four, one, six, three, two), not numeric
   * order; since all six share a type, a swapped argument in bind would compile and quietly bind
   * the wrong button.
   */
  private NumberButtonsBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton five,
      @NonNull AppCompatButton four, @NonNull AppCompatButton one, @NonNull AppCompatButton six,
      @NonNull AppCompatButton three, @NonNull AppCompatButton two) {
    this.rootView = rootView;
    this.five = five;
    this.four = four;
    this.one = one;
    this.six = six;
    this.three = three;
    this.two = two;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The ids are capitalized, unlike the fields. Lookup order is alphabetical, so with One and
      // Two both missing, bind stops at One and the message names it.
      id = R.id.Five;
      AppCompatButton five = ViewBindings.findChildViewById(rootView, id);
      if (five == null) {
        break missingId;
      }

      id = R.id.Four;
      AppCompatButton four = ViewBindings.findChildViewById(rootView, id);
      if (four == null) {
        break missingId;
      }

      id = R.id.One;
      AppCompatButton one = ViewBindings.findChildViewById(rootView, id);
      if (one == null) {
        break missingId;
      }

      id = R.id.Six;
      AppCompatButton six = ViewBindings.findChildViewById(rootView, id);
      if (six == null) {
        break missingId;
      }

      id = R.id.Three;
      AppCompatButton three = ViewBindings.findChildViewById(rootView, id);
      if (three == null) {
        break missingId;
      }

      id = R.id.Two;
      AppCompatButton two = ViewBindings.findChildViewById(rootView, id);
      if (two == null) {
        break missingId;
      }

      // The root cast happens last, so a root that is not a ConstraintLayout fails with
      // ClassCastException only after all six buttons are found.
      return new NumberButtonsBinding((ConstraintLayout) rootView, five, four, one, six, three,
          two);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
