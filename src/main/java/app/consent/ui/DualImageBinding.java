/*
 * Binds the dual image layout, a FrameLayout root with a left and a right image. inflate creates
 * it and defers to bind, which finds both images by id and throws NullPointerException naming the
 * first id not found.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DualImageBinding implements ViewBinding {
   private final FrameLayout rootView;
   public final ImageView leftImage;
   public final ImageView rightImage;

   private DualImageBinding(FrameLayout rootView, ImageView leftImage, ImageView rightImage) {
      this.rootView = rootView;
      this.leftImage = leftImage;
      this.rightImage = rightImage;
   }

   public static DualImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.consent_dual_image, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static DualImageBinding bind(View rootView) {
      // Left is looked up before right. With neither image present the message names
      // dualImageLeft, since i still holds that id when the first check fails.
      int i = R.id.dualImageLeft;
      ImageView leftImage = ViewBindings.findChildViewById(rootView, i);
      if (leftImage != null) {
         i = R.id.dualImageRight;
         ImageView rightImage = ViewBindings.findChildViewById(rootView, i);
         if (rightImage != null) {
            // The root must be a FrameLayout, or this cast throws ClassCastException after both
            // lookups succeed.
            return new DualImageBinding((FrameLayout)rootView, leftImage, rightImage);
         }
      }

      String missingId = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public FrameLayout getRoot() {
      return this.rootView;
   }
}
