/*
 * Binds an already inflated notice header. There is no inflate method, so bind takes the root, for
 * example the view a header stub inflated into, and resolves both disagree controls.
 */
package app.consent.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

/**
 * View binding of layout didomi_notice_header, inflated from a notice header stub: the disagree
 * action as a cross or as a link.
 */
public final class HeaderBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final AppCompatImageButton disagreeCrossButton;

  @NonNull public final AppCompatButton disagreeLinkButton;

  private HeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton disagreeCrossButton,
      @NonNull AppCompatButton disagreeLinkButton) {
    this.rootView = rootView;
    this.disagreeCrossButton = disagreeCrossButton;
    this.disagreeLinkButton = disagreeLinkButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so a failed lookup names the missing view. The cross button is
    // checked first, then the link button.
    int id;
    missingId: {
      id = R.id.disagreeCrossButton;
      AppCompatImageButton disagreeCrossButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeCrossButton == null) {
        break missingId;
      }
      id = R.id.disagreeLinkButton;
      AppCompatButton disagreeLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (disagreeLinkButton == null) {
        break missingId;
      }
      // Both controls exist at this point. The root must be a ConstraintLayout, or the cast throws
      // ClassCastException.
      return new HeaderBinding((ConstraintLayout) rootView, disagreeCrossButton,
          disagreeLinkButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException whose resource name ends in, for example, id/disagreeLinkButton
    // signals a layout without that view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
