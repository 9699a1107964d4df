package app.consent.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import k6.a_2;
import k6.b_2;

/**
 * Holds a button, an image and a text view. There is no inflate method, so an instance is only
 * built from an existing root.
 */
public final class ButtonImageTextBinding implements a_2 {
  private final ConstraintLayout rootView;

  public final Button button;

  public final AppCompatImageView image;

  public final TextView text;

  private ButtonImageTextBinding(ConstraintLayout rootView, Button button,
      AppCompatImageView image, TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.text = text;
  }

  @Override
  public ConstraintLayout b() {
    return rootView;
  }

  /**
   * The first missing id is named in the exception. The root must be a ConstraintLayout.
   */
  public static ButtonImageTextBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.button;
      Button button = (Button) b_2.a(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = (AppCompatImageView) b_2.a(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The text view's id is item_text, not text, so it does not collide with the text id used by
      // LinearTextBinding2.
      id = R.id.item_text;
      TextView text = (TextView) b_2.a(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ButtonImageTextBinding((ConstraintLayout) rootView, button, image, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
