/*
 * Binds an existing ConstraintLayout holding two AppCompatButtons, a constraint Flow helper and an
 * icon image, all four of which must be present. The lookups run in a fixed order, and the first
 * missing id ends the search with a NullPointerException that names it. PurposeListBinding2 calls
 * this bind on its nested buttons view, so a failure here surfaces through that binding.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonsFlowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatButton primaryButton;

  public final AppCompatButton secondaryButton;

  public final Flow flow;

  public final AppCompatImageView iconView;

  private ButtonsFlowBinding(ConstraintLayout rootView,
      AppCompatButton primaryButton, AppCompatButton secondaryButton,
      Flow flow, AppCompatImageView iconView) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.flow = flow;
    this.iconView = iconView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ButtonsFlowBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is reassigned before every lookup. If both buttons are found but the flow is not, the
    // break leaves id at R.id.flow and the message names the flow.
    missingId: {
      id = R.id.primary_button;
      AppCompatButton primaryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      AppCompatButton secondaryButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.flow;
      Flow flow = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.icon_view;
      AppCompatImageView iconView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ButtonsFlowBinding((ConstraintLayout) rootView, primaryButton, secondaryButton,
          flow, iconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
