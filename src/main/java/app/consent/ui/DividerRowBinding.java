/*
 * Binds the consent_divider_row layout, a LinearLayout root holding a label TextView and a divider
 * View. inflate creates the layout and passes its root to bind. bind looks up both children, then
 * casts the root.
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

public final class DividerRowBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final View divider;

  @NonNull public final TextView textLabel;

  private DividerRowBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.divider = divider;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DividerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout parameters here. With attachToParent true, parent must be non-null
    // or addView throws.
    View root = inflater.inflate(R.layout.consent_divider_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DividerRowBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The label is looked up before the divider. When both are missing, the message names
    // divider_row_label, not divider.
    missingId: {
      id = R.id.divider_row_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast comes after both lookups. A root that is not a LinearLayout throws
      // ClassCastException only when both children exist.
      return new DividerRowBinding((LinearLayout) rootView, divider, textLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
