/*
 * Binds the TV privacy-policy page. inflate builds the layout and passes it to bind, which maps
 * privacy_policy_text, privacy_policy_qr_code and privacy_policy_link to privacyPolicyText,
 * logoView and descriptionText. bind throws if any of those views is missing.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for consent_tv_privacy_header, the TV notice's privacy-policy page.
 */
public final class PurposeHeaderFragmentBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView privacyPolicyText;

  @NonNull public final ImageView logoView;

  @NonNull public final TextView descriptionText;

  private PurposeHeaderFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView privacyPolicyText, @NonNull ImageView logoView,
      @NonNull TextView descriptionText) {
    this.rootView = rootView;
    this.privacyPolicyText = privacyPolicyText;
    this.logoView = logoView;
    this.descriptionText = descriptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PurposeHeaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. With attachToParent true the parent is
    // dereferenced, so it must be non-null.
    View root = inflater.inflate(R.layout.consent_tv_privacy_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PurposeHeaderFragmentBinding bind(@NonNull View rootView) {
    // id names the lookup in progress. Leaving the labelled block early carries it to the
    // exception, so the error names the first missing view in the order text, QR code, link.
    int id;
    missingId: {
      id = R.id.privacy_policy_text;
      TextView privacyPolicyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyText == null) {
        break missingId;
      }
      id = R.id.privacy_policy_qr_code;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }
      id = R.id.privacy_policy_link;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }
      // Reached only when all three views were found. The root must be a LinearLayout for the cast
      // to succeed.
      return new PurposeHeaderFragmentBinding((LinearLayout) rootView, privacyPolicyText, logoView,
          descriptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
