/*
 * Binds the consent TV switch item layout: a ConstraintLayout root with a DidomiTVSwitch, a title
 * and a subtitle. inflate creates it and defers to bind, which finds the three children in order
 * and throws on the first missing one. The contentLayout field is the root itself.
 */
package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.view.ctv.DidomiTVSwitch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class TvSwitchItemBinding3 implements ViewBinding {
   private final ConstraintLayout rootView;
   /**
    * Same object as rootView; bind passes the one cast root for both.
    */
   public final ConstraintLayout contentLayout;
   public final DidomiTVSwitch tvSwitch;
   public final TextView titleView;
   public final TextView subtitleView;

   private TvSwitchItemBinding3(ConstraintLayout rootView, ConstraintLayout contentLayout, DidomiTVSwitch tvSwitch,
      TextView titleView, TextView subtitleView) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
      this.tvSwitch = tvSwitch;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
   }

   public static TvSwitchItemBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.consent_tv_switch_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static TvSwitchItemBinding3 bind(View rootView) {
      // Casting before any lookup means a root of the wrong type throws ClassCastException even
      // when children are missing.
      ConstraintLayout layout = (ConstraintLayout)rootView;
      // id is reset before each lookup. With the switch found but no title, the message names
      // title_view.
      int id = R.id.switch_view;
      DidomiTVSwitch tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch != null) {
         id = R.id.title_view;
         TextView titleView = ViewBindings.findChildViewById(rootView, id);
         if (titleView != null) {
            id = R.id.subtitle_view;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView != null) {
               return new TvSwitchItemBinding3(layout, layout, tvSwitch, titleView, subtitleView);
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
