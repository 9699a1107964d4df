/*
 * Binds the settings_item_with_switch layout: a ConstraintLayout root with an icon, a title, a
 * description and a SwitchCompat. inflate creates the tree from that resource and passes its root
 * to bind. bind looks up the four children in alphabetical order and returns a binding holding
 * them and the root, or throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class SettingsItemWithSwitchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final SwitchCompat switchCompat;

  @NonNull
  public final AppCompatTextView titleTextView;

  /**
   * descriptionTextView and titleTextView are both AppCompatTextView, so this parameter order must
   * match the call in bind. A swap would compile and mislabel the two fields.
   */
  private SettingsItemWithSwitchBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatTextView descriptionTextView,
      @NonNull final AppCompatImageView iconImageView, @NonNull final SwitchCompat switchCompat,
      @NonNull final AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.iconImageView = iconImageView;
    this.switchCompat = switchCompat;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemWithSwitchBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Attaching is left to the code below, so parent only contributes layout parameters. With
    // attachToParent true, parent must be non-null.
    final View root = inflater.inflate(R.layout.settings_item_with_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemWithSwitchBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.switchCompat;
      // The typed local casts the result. A view with this id that is not a SwitchCompat throws
      // ClassCastException instead of the missing-view error.
      SwitchCompat switchCompat = ViewBindings.findChildViewById(rootView, id);
      if (switchCompat == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new SettingsItemWithSwitchBinding((ConstraintLayout) rootView, descriptionTextView,
          iconImageView, switchCompat, titleTextView);
    }
    // If the description and icon are found but switchCompat is absent, id is R.id.switchCompat at
    // the break. That name is reported whether or not titleTextView exists.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
