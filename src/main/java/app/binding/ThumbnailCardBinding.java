/*
 * Binds a card layout with three image views and two text views under a ConstraintLayout root.
 * Only bind exists, so the caller passes a tree it has already inflated. bind finds fallback,
 * thumbnail, time, timeIcon and title in that order and returns them all, or throws naming the
 * first missing id.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import fr.telrobex.zouzous.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThumbnailCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView fallback;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatImageView timeIcon;

  @NonNull
  public final AppCompatTextView title;

  /**
   * fallback, thumbnail and timeIcon share a type, as do time and title, so a swapped argument
   * would compile and bind the wrong view.
   */
  private ThumbnailCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView fallback, @NonNull AppCompatImageView thumbnail,
      @NonNull AppCompatTextView time, @NonNull AppCompatImageView timeIcon,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.fallback = fallback;
    this.thumbnail = thumbnail;
    this.time = time;
    this.timeIcon = timeIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ThumbnailCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fallback;
      AppCompatImageView fallback = ViewBindings.findChildViewById(rootView, id);
      if (fallback == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The time and title ids come from a different R class than the other three lookups, so
      // those two resolve through that class's id values.
      id = fr.telrobex.player.R.id.time;
      AppCompatTextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.timeIcon;
      AppCompatImageView timeIcon = ViewBindings.findChildViewById(rootView, id);
      if (timeIcon == null) {
        break missingId;
      }

      id = fr.telrobex.player.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a wrong root type shows up here
      // as ClassCastException.
      return new ThumbnailCardBinding((ConstraintLayout) rootView, fallback, thumbnail, time,
          timeIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
