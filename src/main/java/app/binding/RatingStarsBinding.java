/*
 * Binds five star views under a ConstraintLayout root, wrapping each in an ImageButtonBinding
 * instead of exposing the raw view. bind looks each star up as a plain View and throws a
 * NullPointerException naming the id if one is missing. Otherwise it passes the view to
 * ImageButtonBinding.bind, which casts it to AppCompatImageButton. There is no inflate, so the
 * tree must already exist.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.telrobex.zouzous.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatingStarsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Callers reach the button through star1.getRoot(); the wrapper holds nothing else.
   */
  @NonNull
  public final ImageButtonBinding star1;

  @NonNull
  public final ImageButtonBinding star2;

  @NonNull
  public final ImageButtonBinding star3;

  @NonNull
  public final ImageButtonBinding star4;

  @NonNull
  public final ImageButtonBinding star5;

  private RatingStarsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButtonBinding star1,
      @NonNull ImageButtonBinding star2, @NonNull ImageButtonBinding star3,
      @NonNull ImageButtonBinding star4, @NonNull ImageButtonBinding star5) {
    this.rootView = rootView;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingStarsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.star1;
      View star1 = ViewBindings.findChildViewById(rootView, id);
      if (star1 == null) {
        break missingId;
      }
      // The found view is non-null here, so the wrapper's null check never fires. A star that is
      // not an AppCompatImageButton throws ClassCastException at this point, before the later
      // stars are looked up.
      ImageButtonBinding binding_star1 = ImageButtonBinding.bind(star1);

      id = R.id.star2;
      View star2 = ViewBindings.findChildViewById(rootView, id);
      if (star2 == null) {
        break missingId;
      }
      ImageButtonBinding binding_star2 = ImageButtonBinding.bind(star2);

      id = R.id.star3;
      View star3 = ViewBindings.findChildViewById(rootView, id);
      if (star3 == null) {
        break missingId;
      }
      ImageButtonBinding binding_star3 = ImageButtonBinding.bind(star3);

      id = R.id.star4;
      View star4 = ViewBindings.findChildViewById(rootView, id);
      if (star4 == null) {
        break missingId;
      }
      ImageButtonBinding binding_star4 = ImageButtonBinding.bind(star4);

      id = R.id.star5;
      View star5 = ViewBindings.findChildViewById(rootView, id);
      if (star5 == null) {
        break missingId;
      }
      ImageButtonBinding binding_star5 = ImageButtonBinding.bind(star5);

      // Stars are looked up and wrapped in order 1 to 5, so with star2 and star4 both missing, the
      // message names star2.
      return new RatingStarsBinding((ConstraintLayout) rootView, binding_star1, binding_star2,
          binding_star3, binding_star4, binding_star5);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
