package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.view.ctv.DidomiTVSwitch;

import k6.a_2;
import k6.b_2;

/**
 * Binding for the switch-with-logo layout. The root must be a ConstraintLayout holding a logo, a
 * switch and two text views.
 */
public final class SwitchLogoBinding implements a_2 {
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
      // Inflating with attach false takes layout params from the parent without adding the view.
      // Attaching by hand needs a non-null parent.
      View root = inflater.inflate(LayoutIds.switchLogo, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static SwitchLogoBinding bind(View rootView) {
      // id is updated before each lookup, so the message below always names the first child that
      // was not found.
      int id = ViewIds.switchLogoLogo;
      ImageView logoView = b_2.a(rootView, id);
      if (logoView != null) {
         id = ViewIds.switchLogoSwitch;
         DidomiTVSwitch tvSwitch = b_2.a(rootView, id);
         if (tvSwitch != null) {
            id = ViewIds.switchLogoTitle;
            TextView titleView = b_2.a(rootView, id);
            if (titleView != null) {
               id = ViewIds.switchLogoDescription;
               TextView descriptionView = b_2.a(rootView, id);
               if (descriptionView != null) {
                  // The root is cast only after all four children are found.
                  return new SwitchLogoBinding((ConstraintLayout)rootView, logoView, tvSwitch, titleView, descriptionView);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public ConstraintLayout b() {
      return this.rootView;
   }
}
