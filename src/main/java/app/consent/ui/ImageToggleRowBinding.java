/*
 * Binds the consent_image_toggle_row layout, a LinearLayout root holding an icon, a label and a
 * DidomiToggle. inflate builds the layout and passes its root to bind. bind resolves the three
 * children by id, in a fixed order. It either returns a binding holding them or throws a
 * NullPointerException naming the first missing id.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.DidomiToggle;

public final class ImageToggleRowBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final AppCompatImageView iconImage;

  /**
   * Found under image_row_label, an id that differs from the field name.
   */
  @NonNull public final TextView textLabel;

  /**
   * Found under image_row_toggle.
   */
  @NonNull public final DidomiToggle toggle;

  private ImageToggleRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull TextView textLabel,
      @NonNull DidomiToggle toggle) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.textLabel = textLabel;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageToggleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.consent_image_toggle_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageToggleRowBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if the icon is present but both label and toggle are absent, id stops at
    // image_row_label, and that is the name in the message.
    missingId: {
      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.image_row_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.image_row_toggle;
      DidomiToggle toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The cast comes last, so a wrong root type only shows as ClassCastException once all three
      // views are found.
      return new ImageToggleRowBinding((LinearLayout) rootView, iconImage, textLabel, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
