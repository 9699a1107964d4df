package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import k6.a_2;
import k6.b_2;

/**
 * Binding for the error state layout. contentLayout and rootView hold the same ConstraintLayout,
 * since the root is cast for both.
 */
public final class ErrorStateBinding implements a_2 {
   private final ConstraintLayout rootView;
   public final Button button;
   public final View dividerView;
   public final ConstraintLayout contentLayout;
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
      // Inflating with attach false takes layout params from the parent without adding the view. A
      // true flag needs a non-null parent for addView.
      View root = inflater.inflate(LayoutIds.errorState, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static ErrorStateBinding bind(View rootView) {
      // i is reassigned before each lookup so the exception below names the first missing child.
      int i = ViewIds.errorStateButton;
      Button button = b_2.a(rootView, i);
      if (button != null) {
         i = ViewIds.errorStateDivider;
         View dividerView = b_2.a(rootView, i);
         if (dividerView != null) {
            // The root is cast after the divider check. A wrong root type fails here with
            // ClassCastException, before the stub and text lookups.
            ConstraintLayout contentLayout = (ConstraintLayout)rootView;
            i = ViewIds.errorStateStub;
            ViewStub stub = b_2.a(rootView, i);
            if (stub != null) {
               i = ViewIds.errorStateTitle;
               TextView titleView = b_2.a(rootView, i);
               if (titleView != null) {
                  i = ViewIds.errorStateSubtitle;
                  TextView subtitleView = b_2.a(rootView, i);
                  if (subtitleView != null) {
                     i = ViewIds.errorStateFooter;
                     TextView footerView = b_2.a(rootView, i);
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
   public ConstraintLayout b() {
      return this.rootView;
   }
}
