/*
 * Wraps the consent button title layout and exposes its back button, title and subtitle views.
 * Whether the tree comes from inflate or from the caller, bind checks the three children in order
 * and returns a binding only when all are found.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonTitleBinding implements ViewBinding {
   private final LinearLayout rootView;
   public final AppCompatImageButton backButton;
   public final TextView titleView;
   public final TextView subtitleView;

   private ButtonTitleBinding(LinearLayout rootView, AppCompatImageButton backButton, TextView titleView,
      TextView subtitleView) {
      this.rootView = rootView;
      this.backButton = backButton;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
   }

   public static ButtonTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // attachToParent is applied by hand after inflating with attach off, so the view passed to
      // bind is the inflated root, not parent.
      View root = inflater.inflate(R.layout.consent_button_title, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static ButtonTitleBinding bind(View rootView) {
      // The lookups nest, so each runs only after the previous one succeeds. If the title is
      // missing, the subtitle is never looked up and the exception names buttonTitleTitle.
      int i = R.id.buttonTitleBackButton;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, i);
      if (backButton != null) {
         i = R.id.buttonTitleTitle;
         TextView titleView = ViewBindings.findChildViewById(rootView, i);
         if (titleView != null) {
            i = R.id.buttonTitleSubtitle;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, i);
            if (subtitleView != null) {
               return new ButtonTitleBinding((LinearLayout)rootView, backButton, titleView, subtitleView);
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
