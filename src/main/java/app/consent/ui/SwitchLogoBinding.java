/*
 * Binds the consent switch logo layout: a ConstraintLayout root holding a logo image, a
 * DidomiTVSwitch, a title and a description. inflate builds the tree and defers to bind, which can
 * also wrap an existing tree. bind resolves the four children in that order and throws on the
 * first one missing.
 */
package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.view.ctv.DidomiTVSwitch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class SwitchLogoBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final ImageView logoView;
   public final DidomiTVSwitch tvSwitch;
   public final TextView titleView;
   public final TextView descriptionView;

   private SwitchLogoBinding(ConstraintLayout rootView, ImageView logoView, DidomiTVSwitch tvSwitch,
      TextView titleView, TextView descriptionView) {
      this.rootView = rootView;
      this.logoView = logoView;
      this.tvSwitch = tvSwitch;
      this.titleView = titleView;
      this.descriptionView = descriptionView;
   }

   public static SwitchLogoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflater never attaches the view itself. addView below attaches it only when asked,
      // and needs a non-null parent in that case.
      View root = inflater.inflate(R.layout.consent_switch_logo, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static SwitchLogoBinding bind(View rootView) {
      // id holds whichever id was tried last, so the error names the first gap. With the logo
      // present and the switch absent, it names switch_logo_switch.
      int id = R.id.switch_logo_logo;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView != null) {
         id = R.id.switch_logo_switch;
         DidomiTVSwitch tvSwitch = ViewBindings.findChildViewById(rootView, id);
         if (tvSwitch != null) {
            id = R.id.switch_logo_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView != null) {
               id = R.id.switch_logo_description;
               TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
               if (descriptionView != null) {
                  // A root that is not a ConstraintLayout throws ClassCastException here, and only
                  // after all four children are found.
                  return new SwitchLogoBinding((ConstraintLayout)rootView, logoView, tvSwitch, titleView, descriptionView);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
