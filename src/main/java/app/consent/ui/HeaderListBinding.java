package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import io.didomi.sdk.view.mobile.HeaderView;

import k6.a_2;
import k6.b_2;

/**
 * Binding for the header list layout. contentBinding wraps a nested view found by id, not the
 * root.
 */
public final class HeaderListBinding implements a_2 {
   private final ConstraintLayout rootView;
   public final AppCompatImageButton closeButton;
   public final ContentBinding contentBinding;
   public final HeaderView headerView;
   public final RecyclerView recyclerView;
   public final View footerView;

   private HeaderListBinding(ConstraintLayout rootView, AppCompatImageButton closeButton, ContentBinding contentBinding,
      HeaderView headerView, RecyclerView recyclerView, View footerView) {
      this.rootView = rootView;
      this.closeButton = closeButton;
      this.contentBinding = contentBinding;
      this.headerView = headerView;
      this.recyclerView = recyclerView;
      this.footerView = footerView;
   }

   public static HeaderListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attach false takes layout params from the parent without adding the view. A
      // true flag needs a non-null parent.
      View root = inflater.inflate(LayoutIds.headerList, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static HeaderListBinding bind(View rootView) {
      int i = ViewIds.headerListCloseButton;
      AppCompatImageButton closeButton = b_2.a(rootView, i);
      if (closeButton != null) {
         i = ViewIds.headerListContent;
         View contentBindingView = b_2.a(rootView, i);
         if (contentBindingView != null) {
            // The nested view is bound before the header lookup, so any exception from
            // ContentBinding.bind surfaces ahead of later missing-view checks.
            ContentBinding contentBinding = ContentBinding.bind(contentBindingView);
            i = ViewIds.headerListHeader;
            HeaderView headerView = b_2.a(rootView, i);
            if (headerView != null) {
               i = ViewIds.headerListRecycler;
               RecyclerView recyclerView = b_2.a(rootView, i);
               if (recyclerView != null) {
                  i = ViewIds.headerListFooter;
                  View footerView = b_2.a(rootView, i);
                  if (footerView != null) {
                     // The root is cast to ConstraintLayout only after every child is found.
                     return new HeaderListBinding((ConstraintLayout)rootView, closeButton, contentBinding, headerView, recyclerView, footerView);
                  }
               }
            }
         }
      }

      // i names the first child not found.
      String missingId = rootView.getResources().getResourceName(i);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }

   @Override
   public ConstraintLayout b() {
      return this.rootView;
   }
}
