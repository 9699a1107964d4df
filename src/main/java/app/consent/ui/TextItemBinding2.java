/*
 * Wraps the consent text item layout, whose root is itself a TextView with no children to look up.
 * inflate creates the view and passes it to bind, which only checks for null and casts.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import androidx.viewbinding.ViewBinding;

public final class TextItemBinding2 implements ViewBinding {
   private final TextView rootView;

   private TextItemBinding2(TextView rootView) {
      this.rootView = rootView;
   }

   public static TextItemBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.consent_text_item2, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static TextItemBinding2 bind(View rootView) {
      // A null root throws NullPointerException with the message rootView. A root that is not a
      // TextView throws ClassCastException on the next line.
      Objects.requireNonNull(rootView, "rootView");
      return new TextItemBinding2((TextView)rootView);
   }

   @Override
   public TextView getRoot() {
      return this.rootView;
   }
}
