/*
 * Wraps an existing view whose root is a ConstraintLayout and exposes three AppCompatTextView
 * children as resultOne, resultTwo and resultThree. Only bind is provided. It looks the three up
 * under the given root in the order one, three, two and returns the binding, or throws a
 * NullPointerException naming the first id it could not find.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class ResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView resultOne;

  @NonNull
  public final AppCompatTextView resultThree;

  @NonNull
  public final AppCompatTextView resultTwo;

  /**
   * The parameters follow alphabetical order, so resultThree comes before resultTwo. All three
   * share one type, so a swap still compiles but assigns the wrong view.
   */
  private ResultsBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatTextView resultOne, @NonNull final AppCompatTextView resultThree,
      @NonNull final AppCompatTextView resultTwo) {
    this.rootView = rootView;
    this.resultOne = resultOne;
    this.resultThree = resultThree;
    this.resultTwo = resultTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResultsBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.resultOne;
      AppCompatTextView resultOne = ViewBindings.findChildViewById(rootView, id);
      if (resultOne == null) {
        break missingId;
      }

      id = R.id.resultThree;
      AppCompatTextView resultThree = ViewBindings.findChildViewById(rootView, id);
      if (resultThree == null) {
        break missingId;
      }

      id = R.id.resultTwo;
      AppCompatTextView resultTwo = ViewBindings.findChildViewById(rootView, id);
      if (resultTwo == null) {
        break missingId;
      }

      return new ResultsBinding((ConstraintLayout) rootView, resultOne, resultThree, resultTwo);
    }
    // If resultOne is found and resultThree is not, the message names R.id.resultThree even when
    // resultTwo is also absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
