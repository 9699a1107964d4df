/*
 * Binds the consent_toggle_item layout, a LinearLayout root with a DidomiToggle and two TextViews
 * for title and description. bind resolves switch_view, title_view and description_view, in that
 * order, then casts the root and builds the binding. Any absent id ends in a NullPointerException
 * naming it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.didomi.sdk.view.mobile.DidomiToggle;

public final class ToggleItemBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView descriptionView;

  @NonNull public final DidomiToggle switchView;

  @NonNull public final TextView titleView;

  /**
   * The parameter order (description, switch, title) differs from the lookup order in bind. The
   * two TextViews share a type, so exchanging them in the call compiles but binds the wrong text
   * views.
   */
  private ToggleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionView,
      @NonNull DidomiToggle switchView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.switchView = switchView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.consent_toggle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if switch_view exists but neither text view does, the message names title_view,
    // the first lookup that fails.
    missingId: {
      id = R.id.switch_view;
      DidomiToggle switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.description_view;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException, but only after all three
      // children are found.
      return new ToggleItemBinding((LinearLayout) rootView, descriptionView, switchView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
