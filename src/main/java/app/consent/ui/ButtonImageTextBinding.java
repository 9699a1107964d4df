/*
 * Binds an already inflated ConstraintLayout that must contain a button, an image and a text view.
 * They are checked in that order, and the first absent one stops binding with a
 * NullPointerException.
 */
package app.consent.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.telrobex.zouzous.R;

public final class ButtonImageTextBinding implements ViewBinding {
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ButtonImageTextBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each lookup sets id before searching, so after a break id still holds the view that was
      // not found. For example, if the button is present but the image is missing, id is left at
      // R.id.image.
      id = R.id.button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ButtonImageTextBinding((ConstraintLayout) rootView, button, image, text);
    }
    // getResourceName turns the int id into its full resource name, so the exception message says
    // which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
