/*
 * Binds the fragment_splash_screen layout: an animation view, a guideline and an image view under
 * a ConstraintLayout root, which is also exposed as container. inflate creates the tree and passes
 * it to bind. bind looks up the three children in order, casts the root, and constructs the
 * binding, throwing if any child is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import fr.telrobex.zouzous.R;

public final class SplashScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * Its id is taken from a different R class than the other views, so the layout must use that id
   * for this guideline.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Holds the root itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  private SplashScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull Guideline guideline,
      @NonNull AppCompatImageView imageView, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.guideline = guideline;
    this.imageView = imageView;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false. Attaching is done below only on request, and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_splash_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashScreenBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // A missing child breaks to the throw below, with id naming the failing lookup.
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // The guideline's id comes from fr.telrobex.player.R rather than from this app's R.
      id = fr.telrobex.player.R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Unlike LicensesBinding, the root is cast here, after the child lookups, so missing
      // children are reported before a wrong root type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The same root reference fills both rootView and container.
      return new SplashScreenBinding((ConstraintLayout) rootView, animationView, guideline,
          imageView, container);
    }
    // For example, if imageView is absent, id is R.id.imageView and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
