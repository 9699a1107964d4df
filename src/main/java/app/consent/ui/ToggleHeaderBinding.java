/*
 * Binds the consent_toggle_header layout, a LinearLayout root with an icon, a DidomiToggle and two
 * TextViews. inflate builds the layout and hands the root to bind. bind resolves header_icon,
 * header_toggle, subtitle_label and header_label, in that order. It throws NullPointerException
 * naming the first id that is absent.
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

public final class ToggleHeaderBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final AppCompatImageView iconImage;

  @NonNull public final TextView subtitleLabel;

  /**
   * Found under header_label.
   */
  @NonNull public final TextView textLabel;

  @NonNull public final DidomiToggle toggle;

  /**
   * subtitleLabel and textLabel are both TextViews. Swapping them in the call from bind compiles
   * but binds each to the other's view.
   */
  private ToggleHeaderBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView iconImage,
      @NonNull TextView subtitleLabel, @NonNull TextView textLabel, @NonNull DidomiToggle toggle) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.subtitleLabel = subtitleLabel;
    this.textLabel = textLabel;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. With attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.consent_toggle_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleHeaderBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if header_icon and header_toggle are present but both labels are missing, id is
    // left at subtitle_label, the third check. The message names subtitle_label.
    missingId: {
      id = R.id.header_icon;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.header_toggle;
      DidomiToggle toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      id = R.id.subtitle_label;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.header_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all four lookups. A wrong root type therefore surfaces
      // only when every child is present.
      return new ToggleHeaderBinding((LinearLayout) rootView, iconImage, subtitleLabel, textLabel,
          toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
