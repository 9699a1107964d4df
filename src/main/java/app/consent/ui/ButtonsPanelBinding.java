/*
 * Gives typed access to the views of the consent_buttons_panel layout. inflate builds the layout
 * and passes its root to bind. bind finds each required child by id, in a fixed order. It either
 * builds the binding from all of them or throws a NullPointerException naming the first id it
 * could not find. The root must be a LinearLayout, and getRoot returns it.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonsPanelBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final AppCompatButton agreeButton;

  /**
   * The four ViewStub fields hold the stubs themselves. An Android ViewStub removes itself from
   * its parent when inflated, so the inflated content must be taken from the return value of
   * ViewStub.inflate, not through these fields.
   */
  @NonNull public final ViewStub buttonsStub;

  @NonNull public final ViewStub headerStub;

  @NonNull public final ImageView logoImageView;

  @NonNull public final TextView objectForCopy;

  @NonNull public final AppCompatButton rejectButton;

  /**
   * This is not the view that getRoot() returns. It is the ConstraintLayout child with id root,
   * found inside the LinearLayout that rootView holds.
   */
  @NonNull public final ConstraintLayout root;

  @NonNull public final ScrollView scrollView;

  @NonNull public final ViewStub stubContainer;

  @NonNull public final ViewStub thirdStub;

  @NonNull public final TextView titleView;

  /**
   * Arguments are matched by position, and several share a type: two AppCompatButtons, four
   * ViewStubs and two TextViews. Swapping such a pair in the call from bind still compiles but
   * wires the wrong views.
   */
  private ButtonsPanelBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton agreeButton,
      @NonNull ViewStub buttonsStub, @NonNull ViewStub headerStub,
      @NonNull ImageView logoImageView, @NonNull TextView objectForCopy,
      @NonNull AppCompatButton rejectButton, @NonNull ConstraintLayout root,
      @NonNull ScrollView scrollView, @NonNull ViewStub stubContainer,
      @NonNull ViewStub thirdStub, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.agreeButton = agreeButton;
    this.buttonsStub = buttonsStub;
    this.headerStub = headerStub;
    this.logoImageView = logoImageView;
    this.objectForCopy = objectForCopy;
    this.rejectButton = rejectButton;
    this.root = root;
    this.scrollView = scrollView;
    this.stubContainer = stubContainer;
    this.thirdStub = thirdStub;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout parameters, and addView below attaches the
    // view once. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.consent_buttons_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonsPanelBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // When several views are absent, the error reports the earliest lookup. For example, if both
    // rejectButton and titleView are missing, id is left at R.id.rejectButton and the message
    // names that one.
    missingId: {
      id = R.id.agreeButton;
      AppCompatButton agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) {
        break missingId;
      }

      id = R.id.rejectButton;
      AppCompatButton rejectButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectButton == null) {
        break missingId;
      }

      id = R.id.logoImageView;
      ImageView logoImageView = ViewBindings.findChildViewById(rootView, id);
      if (logoImageView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.buttonsStub;
      ViewStub buttonsStub = ViewBindings.findChildViewById(rootView, id);
      if (buttonsStub == null) {
        break missingId;
      }

      id = R.id.headerStub;
      ViewStub headerStub = ViewBindings.findChildViewById(rootView, id);
      if (headerStub == null) {
        break missingId;
      }

      id = R.id.stubContainer;
      ViewStub stubContainer = ViewBindings.findChildViewById(rootView, id);
      if (stubContainer == null) {
        break missingId;
      }

      id = R.id.thirdStub;
      ViewStub thirdStub = ViewBindings.findChildViewById(rootView, id);
      if (thirdStub == null) {
        break missingId;
      }

      id = R.id.objectForCopy;
      TextView objectForCopy = ViewBindings.findChildViewById(rootView, id);
      if (objectForCopy == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.root;
      ConstraintLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after all eleven lookups succeed. A root of another type
      // therefore fails with ClassCastException only when every child exists.
      return new ButtonsPanelBinding((LinearLayout) rootView, agreeButton, buttonsStub, headerStub,
          logoImageView, objectForCopy, rejectButton, root, scrollView, stubContainer, thirdStub,
          titleView);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like id/rejectButton rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
