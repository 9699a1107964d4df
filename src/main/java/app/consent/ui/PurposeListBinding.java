/*
 * Binds the consent purpose list layout, whose ConstraintLayout root holds a close button, a
 * HeaderView, a RecyclerView, a PurposeSaveView and a footer view. inflate creates the tree and
 * passes it to bind. bind, also usable on a tree inflated elsewhere, finds the five children in
 * that order and throws a NullPointerException naming the first id it does not find.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.purpose.mobile.PurposeSaveView;
import io.didomi.sdk.view.mobile.HeaderView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PurposeListBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final AppCompatImageButton closeButton;
   public final HeaderView headerView;
   public final RecyclerView recyclerView;
   public final PurposeSaveView saveView;
   public final View footerView;

   private PurposeListBinding(ConstraintLayout rootView, AppCompatImageButton closeButton, HeaderView headerView,
      RecyclerView recyclerView, PurposeSaveView saveView, View footerView) {
      this.rootView = rootView;
      this.closeButton = closeButton;
      this.headerView = headerView;
      this.recyclerView = recyclerView;
      this.saveView = saveView;
      this.footerView = footerView;
   }

   public static PurposeListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating detached and then calling addView means bind always gets the inflated root, even
      // when attachToParent is true.
      View root = inflater.inflate(R.layout.consent_purpose_list, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static PurposeListBinding bind(View rootView) {
      // Each lookup is nested in the previous success, and i is reset before it. With close
      // button, header and recycler found but no save view, the message names save_view.
      int i = R.id.list_close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, i);
      if (closeButton != null) {
         i = R.id.list_header;
         HeaderView headerView = ViewBindings.findChildViewById(rootView, i);
         if (headerView != null) {
            i = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, i);
            if (recyclerView != null) {
               i = R.id.save_view;
               PurposeSaveView saveView = ViewBindings.findChildViewById(rootView, i);
               if (saveView != null) {
                  i = R.id.footer;
                  View footerView = ViewBindings.findChildViewById(rootView, i);
                  if (footerView != null) {
                     // The root cast happens only after all five lookups succeed, so a wrong root
                     // type throws ClassCastException rather than the missing-view exception.
                     return new PurposeListBinding((ConstraintLayout)rootView, closeButton, headerView, recyclerView, saveView, footerView);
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
