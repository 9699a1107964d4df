/*
 * Turns the inflated notice layout into typed fields. inflate builds the view tree and passes it
 * to bind, which looks up every required child and throws if one is absent. The four ViewStubs are
 * bound as stubs. Inflating a stub replaces it in the hierarchy, so a stub field never refers to
 * the view it inflated.
 */
package app.consent.ui;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

/**
 * View binding of layout didomi_fragment_consent_notice: the notice bottom sheet, with two header
 * stubs, the scrolled logo/texts/link buttons and two button stubs.
 */
public final class DidomiFragmentConsentNoticeBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so the layout's top element must be one.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final ViewStub thirdStub;

  @NonNull public final ViewStub fourthStub;

  @NonNull public final ScrollView scrollContainer;

  @NonNull public final ImageView logoImage;

  @NonNull public final TextView bodyView;

  @NonNull public final TextView titleView;

  @NonNull public final AppCompatButton acceptButton;

  @NonNull public final AppCompatButton declineButton;

  @NonNull public final ViewStub firstStub;

  @NonNull public final ViewStub secondStub;

  private DidomiFragmentConsentNoticeBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub thirdStub, @NonNull ViewStub fourthStub,
      @NonNull ScrollView scrollContainer, @NonNull ImageView logoImage,
      @NonNull TextView bodyView, @NonNull TextView titleView,
      @NonNull AppCompatButton acceptButton, @NonNull AppCompatButton declineButton,
      @NonNull ViewStub firstStub, @NonNull ViewStub secondStub) {
    this.rootView = rootView;
    this.thirdStub = thirdStub;
    this.fourthStub = fourthStub;
    this.scrollContainer = scrollContainer;
    this.logoImage = logoImage;
    this.bodyView = bodyView;
    this.titleView = titleView;
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
    this.firstStub = firstStub;
    this.secondStub = secondStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DidomiFragmentConsentNoticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater build layout params from it, while
    // this method decides whether to add the view. attachToParent true requires a non-null parent,
    // since the parent is dereferenced.
    View root = inflater.inflate(R.layout.didomi_fragment_consent_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DidomiFragmentConsentNoticeBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up. When a lookup fails and the labelled block is left,
    // the exception below names exactly that view. Lookups run in field order, and the first
    // missing view is the one reported.
    int id;
    missingId: {
      id = R.id.thirdStub;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when none has the id.
      ViewStub thirdStub = ViewBindings.findChildViewById(rootView, id);
      if (thirdStub == null) {
        break missingId;
      }
      id = R.id.fourthStub;
      ViewStub fourthStub = ViewBindings.findChildViewById(rootView, id);
      if (fourthStub == null) {
        break missingId;
      }
      id = R.id.scrollContainer;
      ScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }
      id = R.id.logoImage;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }
      id = R.id.bodyView;
      TextView bodyView = ViewBindings.findChildViewById(rootView, id);
      if (bodyView == null) {
        break missingId;
      }
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.acceptButton;
      AppCompatButton acceptButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }
      id = R.id.declineButton;
      AppCompatButton declineButton = ViewBindings.findChildViewById(rootView, id);
      if (declineButton == null) {
        break missingId;
      }
      id = R.id.firstStub;
      ViewStub firstStub = ViewBindings.findChildViewById(rootView, id);
      if (firstStub == null) {
        break missingId;
      }
      id = R.id.secondStub;
      ViewStub secondStub = ViewBindings.findChildViewById(rootView, id);
      if (secondStub == null) {
        break missingId;
      }
      // Reached only when all ten views were found. The cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new DidomiFragmentConsentNoticeBinding((LinearLayout) rootView, thirdStub, fourthStub,
          scrollContainer, logoImage, bodyView, titleView, acceptButton, declineButton, firstStub,
          secondStub);
    }
    // getResourceName turns the int id into its package:type/entry form, so a missing
    // declineButton is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
