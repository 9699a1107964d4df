/*
 * Binds the tv_switch_item layout, a ConstraintLayout root holding an icon ImageView, a
 * DidomiTVSwitch and two TextViews. bind resolves the icon, the switch and then the two texts. It
 * throws NullPointerException naming the first id that is absent. The root is exposed twice,
 * through getRoot and as container.
 */
package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.ctv.DidomiTVSwitch;

public final class TvSwitchItemBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * This is the same object that getRoot returns. It is the root cast to ConstraintLayout, not a
   * child found by id.
   */
  @NonNull public final ConstraintLayout container;

  @NonNull public final TextView firstText;

  @NonNull public final TextView secondText;

  @NonNull public final DidomiTVSwitch vendorSwitch;

  @NonNull public final ImageView vendorSwitchIcon;

  /**
   * firstText and secondText share a type. Swapping them in the call from bind compiles but
   * exchanges the two texts.
   */
  private TvSwitchItemBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container,
      @NonNull TextView firstText,
      @NonNull TextView secondText,
      @NonNull DidomiTVSwitch vendorSwitch,
      @NonNull ImageView vendorSwitchIcon) {
    this.rootView = rootView;
    this.container = container;
    this.firstText = firstText;
    this.secondText = secondText;
    this.vendorSwitch = vendorSwitch;
    this.vendorSwitchIcon = vendorSwitchIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TvSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.tv_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TvSwitchItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if the icon is present but vendor_switch is missing, the block exits at the
    // second lookup, and the message names vendor_switch.
    missingId: {
      id = R.id.vendor_switch_icon;
      ImageView vendorSwitchIcon = ViewBindings.findChildViewById(rootView, id);
      if (vendorSwitchIcon == null) {
        break missingId;
      }

      // This cast runs after only the icon lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, even if the remaining children are missing.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.vendor_switch;
      DidomiTVSwitch vendorSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vendorSwitch == null) {
        break missingId;
      }

      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new TvSwitchItemBinding((ConstraintLayout) rootView, container, firstText, secondText,
          vendorSwitch, vendorSwitchIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
