/*
 * Binds the settings_item_age layout: a ConstraintLayout root with an age icon, a title and a
 * description text view. inflate builds the tree from that resource and calls bind. bind looks up
 * ageIcon, descriptionTextView and titleTextView in that order and returns a binding holding them
 * with the root, or throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class SettingsItemAgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ageIcon;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatTextView titleTextView;

  private SettingsItemAgeBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView ageIcon,
      @NonNull final AppCompatTextView descriptionTextView,
      @NonNull final AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.ageIcon = ageIcon;
    this.descriptionTextView = descriptionTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemAgeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with attach false lets it supply layout parameters, while the add is left to
    // the code below. attachToParent true with a null parent throws NullPointerException at
    // addView.
    final View root = inflater.inflate(R.layout.settings_item_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemAgeBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ageIcon;
      AppCompatImageView ageIcon = ViewBindings.findChildViewById(rootView, id);
      if (ageIcon == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // descriptionTextView and titleTextView share a type. Their argument order here must match
      // the constructor's, or the two fields are swapped without a compile error.
      return new SettingsItemAgeBinding((ConstraintLayout) rootView, ageIcon, descriptionTextView,
          titleTextView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
