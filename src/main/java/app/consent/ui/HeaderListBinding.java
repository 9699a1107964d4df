/*
 * Binds the consent header list layout under a ConstraintLayout root. Its children are a close
 * button, a content child wrapped as its own ButtonImageTextBinding, a HeaderView, a RecyclerView
 * and a footer view. inflate creates the tree and defers to bind, which checks the children in
 * that order. bind throws a NullPointerException naming the first id it cannot find.
 */
package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.view.mobile.HeaderView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import fr.telrobex.zouzous.R;

public final class HeaderListBinding implements ViewBinding {
   private final ConstraintLayout rootView;
   public final AppCompatImageButton closeButton;
   /**
    * Built by passing the header_list_content child to ButtonImageTextBinding.bind rather than
    * kept as a plain view.
    */
   public final ButtonImageTextBinding contentBinding;
   public final HeaderView headerView;
   public final RecyclerView recyclerView;
   public final View footerView;

   private HeaderListBinding(ConstraintLayout rootView, AppCompatImageButton closeButton, ButtonImageTextBinding contentBinding,
      HeaderView headerView, RecyclerView recyclerView, View footerView) {
      this.rootView = rootView;
      this.closeButton = closeButton;
      this.contentBinding = contentBinding;
      this.headerView = headerView;
      this.recyclerView = recyclerView;
      this.footerView = footerView;
   }

   public static HeaderListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Attachment is left to addView below, so the inflated view, not parent, is what bind
      // receives.
      View root = inflater.inflate(R.layout.consent_header_list, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static HeaderListBinding bind(View rootView) {
      int i = R.id.header_list_close_button;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, i);
      if (closeButton != null) {
         i = R.id.header_list_content;
         // The content child is fetched as a plain View because only its id is required at this
         // level. It is then handed whole to the nested bind call.
         View contentBindingView = ViewBindings.findChildViewById(rootView, i);
         if (contentBindingView != null) {
            // The nested view is bound before the header lookup, so any exception from
            // ButtonImageTextBinding.bind surfaces ahead of later missing-view checks.
            ButtonImageTextBinding contentBinding = ButtonImageTextBinding.bind(contentBindingView);
            i = R.id.header_list_header;
            HeaderView headerView = ViewBindings.findChildViewById(rootView, i);
            if (headerView != null) {
               i = R.id.header_list_recycler;
               RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, i);
               if (recyclerView != null) {
                  i = R.id.header_list_footer;
                  View footerView = ViewBindings.findChildViewById(rootView, i);
                  if (footerView != null) {
                     return new HeaderListBinding((ConstraintLayout)rootView, closeButton, contentBinding, headerView, recyclerView, footerView);
                  }
               }
            }
         }
      }

      // i names the last id looked up. With close button, content and header found but no
      // RecyclerView, the message names header_list_recycler.
      String missingId = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
