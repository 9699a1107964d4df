/*
 * Binds an existing ConstraintLayout containing a check box plus title and description texts,
 * checked in that order. The first missing view ends binding with a NullPointerException naming
 * its id.
 */
package app.consent.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class CheckBoxItemBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatCheckBox checkBox;

  public final TextView titleText;

  public final TextView descriptionText;

  private CheckBoxItemBinding2(ConstraintLayout rootView,
      AppCompatCheckBox checkBox, TextView titleText,
      TextView descriptionText) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CheckBoxItemBinding2 bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.checkBox;
      // No explicit cast is written because findChildViewById is generic and infers the target
      // type. A view of the wrong class still fails with ClassCastException at this assignment.
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.checkbox_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.checkbox_description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      // Built only after all three lookups succeed, so a returned binding never holds a null
      // field.
      return new CheckBoxItemBinding2((ConstraintLayout) rootView, checkBox, titleText,
          descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
