/*
 * Binds the consent check box item layout: a ConstraintLayout root holding a check box, an icon, a
 * title and a description. inflate creates the tree and passes it to bind. bind, which can also be
 * called on an existing tree, looks up the four children in that fixed order and stops at the
 * first missing one.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckBoxItemBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final AppCompatCheckBox checkBox;
   public final ImageView iconView;
   public final TextView titleView;
   public final TextView descriptionView;

   private CheckBoxItemBinding(ConstraintLayout rootView, AppCompatCheckBox checkBox, ImageView iconView,
      TextView titleView, TextView descriptionView) {
      this.rootView = rootView;
      this.checkBox = checkBox;
      this.iconView = iconView;
      this.titleView = titleView;
      this.descriptionView = descriptionView;
   }

   public static CheckBoxItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attach off and adding afterwards keeps the inflated view, not parent, as
      // the value passed to bind.
      View root = inflater.inflate(R.layout.consent_check_box_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static CheckBoxItemBinding bind(View rootView) {
      // Each lookup reassigns i first, so the failure path reports the right id. For example, with
      // check box, icon and title found but no description, it reports checkBoxItemDescription.
      int i = R.id.checkBoxItemCheckBox;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, i);
      if (checkBox != null) {
         i = R.id.checkBoxItemIcon;
         ImageView iconView = ViewBindings.findChildViewById(rootView, i);
         if (iconView != null) {
            i = R.id.checkBoxItemTitle;
            TextView titleView = ViewBindings.findChildViewById(rootView, i);
            if (titleView != null) {
               i = R.id.checkBoxItemDescription;
               TextView descriptionView = ViewBindings.findChildViewById(rootView, i);
               if (descriptionView != null) {
                  // The cast throws ClassCastException if the root is not a ConstraintLayout, even
                  // when all four children are present.
                  return new CheckBoxItemBinding((ConstraintLayout)rootView, checkBox, iconView, titleView, descriptionView);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
