package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;

import k6.a_2;
import k6.b_2;

/**
 * Binding for the checkbox item layout. Its ConstraintLayout root must hold a checkbox, an icon
 * and two text views.
 */
public final class CheckBoxItemBinding implements a_2 {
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
      // Inflating with attach false takes layout params from the parent without adding the view. A
      // true flag needs a non-null parent for addView.
      View root = inflater.inflate(LayoutIds.checkBoxItem, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static CheckBoxItemBinding bind(View rootView) {
      // i is reassigned before every lookup. Checks run in field order, so the exception names the
      // first missing child.
      int i = ViewIds.checkBoxItemCheckBox;
      AppCompatCheckBox checkBox = b_2.a(rootView, i);
      if (checkBox != null) {
         i = ViewIds.checkBoxItemIcon;
         ImageView iconView = b_2.a(rootView, i);
         if (iconView != null) {
            i = ViewIds.checkBoxItemTitle;
            TextView titleView = b_2.a(rootView, i);
            if (titleView != null) {
               i = ViewIds.checkBoxItemDescription;
               TextView descriptionView = b_2.a(rootView, i);
               if (descriptionView != null) {
                  // The root is cast only after every child is found.
                  return new CheckBoxItemBinding((ConstraintLayout)rootView, checkBox, iconView, titleView, descriptionView);
               }
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public ConstraintLayout b() {
      return this.rootView;
   }
}
