/*
 * Binds the SDK's TV notice layout to a logo, a description and six buttons. inflate creates the
 * view tree, and bind resolves each child by id, failing with the missing view's resource name.
 * The agree, decline, learn-more, partners and privacy ids map to primaryButton, secondaryButton,
 * preferencesButton, partnersButton and footerButton.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for consent_tv_notice, the SDK's TV notice.
 */
public final class SdkNoticeFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final ImageView logoView;

  @NonNull public final TextView descriptionText;

  /**
   * Resolved from notice_focused_button, a view separate from the five action buttons.
   */
  @NonNull public final Button focusedButton;

  @NonNull public final Button primaryButton;

  @NonNull public final Button secondaryButton;

  @NonNull public final Button preferencesButton;

  @NonNull public final Button partnersButton;

  @NonNull public final Button footerButton;

  /**
   * Private, so instances come only from bind, after every view was found. That is why no field is
   * null.
   */
  private SdkNoticeFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView logoView,
      @NonNull TextView descriptionText, @NonNull Button focusedButton, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull Button preferencesButton,
      @NonNull Button partnersButton, @NonNull Button footerButton) {
    this.rootView = rootView;
    this.logoView = logoView;
    this.descriptionText = descriptionText;
    this.focusedButton = focusedButton;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.preferencesButton = preferencesButton;
    this.partnersButton = partnersButton;
    this.footerButton = footerButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SdkNoticeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater derive layout params, while this
    // method controls when the view is added. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.consent_tv_notice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SdkNoticeFragmentBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so breaking out of the labelled block leaves the failing
    // id for the message below. Lookups stop at the first missing view.
    int id;
    missingId: {
      id = R.id.notice_logo;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }
      id = R.id.notice_description;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      id = R.id.notice_focused_button;
      Button focusedButton = ViewBindings.findChildViewById(rootView, id);
      if (focusedButton == null) {
        break missingId;
      }
      id = R.id.notice_agree_button;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }
      id = R.id.notice_decline_button;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }
      id = R.id.notice_learn_more_button;
      Button preferencesButton = ViewBindings.findChildViewById(rootView, id);
      if (preferencesButton == null) {
        break missingId;
      }
      id = R.id.notice_partners_button;
      Button partnersButton = ViewBindings.findChildViewById(rootView, id);
      if (partnersButton == null) {
        break missingId;
      }
      id = R.id.notice_privacy_button;
      Button footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }
      // The layout's root element must be a LinearLayout, or this cast throws ClassCastException.
      return new SdkNoticeFragmentBinding((LinearLayout) rootView, logoView, descriptionText,
          focusedButton, primaryButton, secondaryButton, preferencesButton, partnersButton,
          footerButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the missing view's package:id/name, the same form the other bindings
    // here report.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
