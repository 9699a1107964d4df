package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;

import k6.a_2;
import k6.b_2;

/**
 * Binding for the title layout with a back button. The root must be a LinearLayout holding the
 * three listed children.
 */
public final class ButtonTitleBinding implements a_2 {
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
      // Inflating with attach false takes layout params from the parent without adding the view. A
      // true flag needs a non-null parent for addView.
      View root = inflater.inflate(LayoutIds.buttonTitle, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static ButtonTitleBinding bind(View rootView) {
      // i is reassigned before each lookup so the exception below names the first missing child.
      int i = ViewIds.buttonTitleBackButton;
      AppCompatImageButton backButton = b_2.a(rootView, i);
      if (backButton != null) {
         i = ViewIds.buttonTitleTitle;
         TextView titleView = b_2.a(rootView, i);
         if (titleView != null) {
            i = ViewIds.buttonTitleSubtitle;
            TextView subtitleView = b_2.a(rootView, i);
            if (subtitleView != null) {
               // The root cast comes only after all children are found.
               return new ButtonTitleBinding((LinearLayout)rootView, backButton, titleView, subtitleView);
            }
         }
      }

      String missingId = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public LinearLayout b() {
      return this.rootView;
   }
}
