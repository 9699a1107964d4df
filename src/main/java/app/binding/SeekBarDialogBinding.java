/*
 * Gives typed access to a seek bar dialog view tree with a ConstraintLayout root: an animation,
 * close and OK buttons, a vertical seek bar and a title. There is no inflate method here, so
 * callers create the tree themselves and pass it to bind. bind casts the root first, then requires
 * each child by id before it builds the binding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import fr.telrobex.kids.VerticalSeekBar;
import fr.telrobex.zouzous.R;

public final class SeekBarDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatImageButton closeButton;

  /**
   * Holds the root itself, so container and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatButton okButton;

  /**
   * A VerticalSeekBar looked up by id; the layout must declare a view of this class under
   * R.id.seekBar.
   */
  @NonNull
  public final VerticalSeekBar seekBar;

  @NonNull
  public final AppCompatTextView title;

  private SeekBarDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatImageButton closeButton,
      @NonNull ConstraintLayout container, @NonNull AppCompatButton okButton,
      @NonNull VerticalSeekBar seekBar, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.closeButton = closeButton;
    this.container = container;
    this.okButton = okButton;
    this.seekBar = seekBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only way to create an instance, since this class has no inflate method.
   */
  @NonNull
  public static SeekBarDialogBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout fails at once
      // with a ClassCastException and no id is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // closeButton uses the same id name as in SecurityCodeBinding, but each lookup searches only
      // under the root it is given.
      id = R.id.closeButton;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.okButton;
      AppCompatButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.seekBar;
      VerticalSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      // This id comes from fr.telrobex.player.R, not from this app's R.
      id = fr.telrobex.player.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootView is passed as the root and again as container, giving two fields with one object.
      return new SeekBarDialogBinding((ConstraintLayout) rootView, animationView, closeButton,
          container, okButton, seekBar, title);
    }
    // id is the lookup that failed. For example, a missing okButton gives a message naming
    // R.id.okButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
