/*
 * Binds the consent_toggle_row layout, a LinearLayout root holding a label TextView and a
 * DidomiToggle. inflate produces the layout and passes its root to bind. bind looks up text_label,
 * then toggle. It either builds the binding or throws NullPointerException naming the absent id.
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

public final class ToggleRowBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView textLabel;

  @NonNull public final DidomiToggle toggle;

  private ToggleRowBinding(@NonNull LinearLayout rootView, @NonNull TextView textLabel,
      @NonNull DidomiToggle toggle) {
    this.rootView = rootView;
    this.textLabel = textLabel;
    this.toggle = toggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout parameters here. With attachToParent true, it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.consent_toggle_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleRowBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // With both children missing, the message names text_label, since that lookup runs first.
    missingId: {
      id = R.id.text_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.toggle;
      DidomiToggle toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The cast runs after both lookups. A non-LinearLayout root throws ClassCastException only
      // when both children exist.
      return new ToggleRowBinding((LinearLayout) rootView, textLabel, toggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
