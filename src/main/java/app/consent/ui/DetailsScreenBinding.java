/*
 * Inflates or binds the consent_details_screen layout, a ConstraintLayout with close and save
 * buttons, title, logo, description, header, scroll view and footer text. inflate creates the view
 * tree and then delegates to bind, which looks up all eight children in a fixed order. The first
 * child that cannot be found stops the lookup and is reported in a NullPointerException carrying
 * its resource name. A binding is therefore only returned when every field is non-null.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.view.mobile.HeaderView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailsScreenBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppCompatImageButton closeButton;

  public final AppCompatButton saveButton;

  public final TextView titleText;

  public final AppCompatImageView logoImage;

  public final TextView descriptionText;

  public final HeaderView header;

  public final ScrollView scrollView;

  public final TextView footerText;

  private DetailsScreenBinding(ConstraintLayout rootView,
      AppCompatImageButton closeButton, AppCompatButton saveButton,
      TextView titleText, AppCompatImageView logoImage,
      TextView descriptionText, HeaderView header, ScrollView scrollView,
      TextView footerText) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.saveButton = saveButton;
    this.titleText = titleText;
    this.logoImage = logoImage;
    this.descriptionText = descriptionText;
    this.header = header;
    this.scrollView = scrollView;
    this.footerText = footerText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DetailsScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so it returns the inflated root instead of
    // the parent. Attaching is then done by hand, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.consent_details_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailsScreenBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path with id still set
    // to the view being searched for. For example, a missing header leaves id as R.id.header even
    // though five earlier views were found.
    missingId: {
      id = R.id.close_button;
      AppCompatImageButton closeButton = (AppCompatImageButton) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.save_button;
      AppCompatButton saveButton = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.logo_image;
      AppCompatImageView logoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.header;
      // HeaderView comes from the io.didomi.sdk view package, so the layout must declare that
      // exact class for this cast to succeed.
      HeaderView header = (HeaderView) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      return new DetailsScreenBinding((ConstraintLayout) rootView, closeButton, saveButton,
          titleText, logoImage, descriptionText, header, scrollView, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
