/*
 * Gives typed access to the button, image and text views of the consent button item layout.
 * inflate builds the layout and passes it to bind, which can also wrap an existing tree. bind
 * looks up each child by id and throws on the first one that is absent.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonItemBinding implements ViewBinding {
   private final LinearLayout rootView;
   public final Button button;
   public final AppCompatImageView imageView;
   public final TextView textView;

   private ButtonItemBinding(LinearLayout rootView, Button button, AppCompatImageView imageView,
      TextView textView) {
      this.rootView = rootView;
      this.button = button;
      this.imageView = imageView;
      this.textView = textView;
   }

   public static ButtonItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // The inflater reads layout params from parent but does not attach the view. Only addView
      // below attaches it, so parent must be non-null when attachToParent is true.
      View root = inflater.inflate(R.layout.consent_button_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static ButtonItemBinding bind(View rootView) {
      // i is overwritten before each lookup, so on failure it holds the id that came back null.
      // For example, with the button found but the image missing, the message names
      // buttonItemImage.
      int i = R.id.buttonItemButton;
      Button button = ViewBindings.findChildViewById(rootView, i);
      if (button != null) {
         i = R.id.buttonItemImage;
         AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, i);
         if (imageView != null) {
            i = R.id.buttonItemText;
            TextView textView = ViewBindings.findChildViewById(rootView, i);
            if (textView != null) {
               return new ButtonItemBinding((LinearLayout)rootView, button, imageView, textView);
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
