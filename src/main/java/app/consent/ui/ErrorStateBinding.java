/*
 * Binds the consent error state layout: a ConstraintLayout root with a button, a divider, a view
 * stub, and title, subtitle and footer texts. inflate creates the tree and hands it to bind, which
 * resolves the six children in a fixed order and throws on the first one missing. The
 * contentLayout field is the root itself, not a separate child.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorStateBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final Button button;
   public final View dividerView;
   /**
    * Holds the same object as rootView, since bind assigns the cast root to it.
    */
   public final ConstraintLayout contentLayout;
   /**
    * bind only locates the stub and leaves it as found; it does not inflate it.
    */
   public final ViewStub stub;
   public final TextView titleView;
   public final TextView subtitleView;
   public final TextView footerView;

   private ErrorStateBinding(ConstraintLayout rootView, Button button, View dividerView,
      ConstraintLayout contentLayout, ViewStub stub, TextView titleView,
      TextView subtitleView, TextView footerView) {
      this.rootView = rootView;
      this.button = button;
      this.dividerView = dividerView;
      this.contentLayout = contentLayout;
      this.stub = stub;
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.footerView = footerView;
   }

   public static ErrorStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.consent_error_state, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static ErrorStateBinding bind(View rootView) {
      // i tracks the id being looked up. With button and divider present but no stub, the message
      // names errorStateStub.
      int i = R.id.errorStateButton;
      Button button = ViewBindings.findChildViewById(rootView, i);
      if (button != null) {
         i = R.id.errorStateDivider;
         View dividerView = ViewBindings.findChildViewById(rootView, i);
         if (dividerView != null) {
            // The root is cast here, between the divider and stub lookups. A root that is not a
            // ConstraintLayout therefore throws ClassCastException only once button and divider
            // have been found.
            ConstraintLayout contentLayout = (ConstraintLayout)rootView;
            i = R.id.errorStateStub;
            ViewStub stub = ViewBindings.findChildViewById(rootView, i);
            if (stub != null) {
               i = R.id.errorStateTitle;
               TextView titleView = ViewBindings.findChildViewById(rootView, i);
               if (titleView != null) {
                  i = R.id.errorStateSubtitle;
                  TextView subtitleView = ViewBindings.findChildViewById(rootView, i);
                  if (subtitleView != null) {
                     i = R.id.errorStateFooter;
                     TextView footerView = ViewBindings.findChildViewById(rootView, i);
                     if (footerView != null) {
                        return new ErrorStateBinding((ConstraintLayout)rootView, button, dividerView, contentLayout, stub, titleView, subtitleView, footerView);
                     }
                  }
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
