/*
 * Inflates or binds the consent_purpose_list layout: a ConstraintLayout with a close button,
 * header, nested buttons block, container, recycler view, save view, title text and footer.
 * inflate delegates to bind, which checks the eight children in a fixed order and stops at the
 * first missing one. The buttons child is not stored as a view but wrapped by
 * ButtonsFlowBinding.bind. Its own four inner views must therefore also be present before the
 * later lookups run.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.purpose.mobile.PurposeSaveView;
import io.didomi.sdk.view.mobile.HeaderView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurposeListBinding2 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageButton closeButton;

  public final HeaderView header;

  public final ButtonsFlowBinding buttons;

  public final FrameLayout container;

  public final RecyclerView recyclerView;

  public final PurposeSaveView saveView;

  public final TextView titleText;

  public final View footer;

  private PurposeListBinding2(ConstraintLayout rootView,
      AppCompatImageButton closeButton, HeaderView header,
      ButtonsFlowBinding buttons, FrameLayout container,
      RecyclerView recyclerView, PurposeSaveView saveView,
      TextView titleText, View footer) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.header = header;
    this.buttons = buttons;
    this.container = container;
    this.recyclerView = recyclerView;
    this.saveView = saveView;
    this.titleText = titleText;
    this.footer = footer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PurposeListBinding2 inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the root layout is returned. Attaching is done afterwards and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.consent_purpose_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PurposeListBinding2 bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.list_close_button;
      AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.list_header;
      HeaderView header = (HeaderView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.buttons;
      // Kept as a plain View only long enough to test for null, then handed to ButtonsFlowBinding.
      View buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }
      // If an inner view of the buttons block is missing, ButtonsFlowBinding throws its own
      // NullPointerException naming that inner id. The container, recycler view and later children
      // are then never checked.
      ButtonsFlowBinding binding_buttons = ButtonsFlowBinding.bind(buttons);

      id = R.id.container;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.save_view;
      PurposeSaveView saveView = (PurposeSaveView) ViewBindings.findChildViewById(rootView, id);
      if (saveView == null) {
        break missingId;
      }

      id = R.id.list_title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footer;
      // footer is kept as a plain View, so any view class satisfies this lookup.
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      return new PurposeListBinding2((ConstraintLayout) rootView, closeButton, header,
          binding_buttons, container, recyclerView, saveView, titleText, footer);
    }
    // id still names the failed lookup. For example, a missing save view yields a message with the
    // save_view resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
