/*
 * Wraps an existing view whose root is a ConstraintLayout holding four timer selection buttons.
 * Only bind is provided. It casts the root, looks up selectTimer1 to selectTimer4 in order and
 * returns a binding holding them, or throws a NullPointerException naming the first button id it
 * could not find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class TimerSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * layout is the root view itself, cast once in bind, so this field and getRoot() return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final AppCompatButton selectTimer1;

  @NonNull
  public final AppCompatButton selectTimer2;

  @NonNull
  public final AppCompatButton selectTimer3;

  @NonNull
  public final AppCompatButton selectTimer4;

  /**
   * The four button parameters share one type. Their order must match selectTimer1 through
   * selectTimer4, or the fields are mis-assigned without a compile error.
   */
  private TimerSelectionBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout layout, @NonNull final AppCompatButton selectTimer1,
      @NonNull final AppCompatButton selectTimer2, @NonNull final AppCompatButton selectTimer3,
      @NonNull final AppCompatButton selectTimer4) {
    this.rootView = rootView;
    this.layout = layout;
    this.selectTimer1 = selectTimer1;
    this.selectTimer2 = selectTimer2;
    this.selectTimer3 = selectTimer3;
    this.selectTimer4 = selectTimer4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimerSelectionBinding bind(@NonNull final View rootView) {
    // This cast runs before any lookup. A root that is not a ConstraintLayout throws
    // ClassCastException even when all four buttons exist.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.selectTimer1;
      AppCompatButton selectTimer1 = ViewBindings.findChildViewById(rootView, id);
      if (selectTimer1 == null) {
        break missingId;
      }

      id = R.id.selectTimer2;
      AppCompatButton selectTimer2 = ViewBindings.findChildViewById(rootView, id);
      if (selectTimer2 == null) {
        break missingId;
      }

      id = R.id.selectTimer3;
      AppCompatButton selectTimer3 = ViewBindings.findChildViewById(rootView, id);
      if (selectTimer3 == null) {
        break missingId;
      }

      id = R.id.selectTimer4;
      AppCompatButton selectTimer4 = ViewBindings.findChildViewById(rootView, id);
      if (selectTimer4 == null) {
        break missingId;
      }

      return new TimerSelectionBinding((ConstraintLayout) rootView, layout, selectTimer1,
          selectTimer2, selectTimer3, selectTimer4);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
