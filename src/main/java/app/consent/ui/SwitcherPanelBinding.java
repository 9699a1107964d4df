/*
 * Binds the consent_switcher_panel layout. It has the same view types as SwitcherLayoutBinding: a
 * ConstraintLayout root, two TextSwitchers, their two arrow ImageViews, a ScrollView, a
 * LinearLayout and a title. Here every id carries the panel_ prefix. bind resolves the seven ids
 * in a fixed order, then casts the root. inflate builds the layout and calls bind.
 */
package app.consent.ui;

import fr.telrobex.zouzous.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitcherPanelBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final TextSwitcher access;

  @NonNull public final ImageView accessArrow;

  /**
   * Found under panel_objectForCopy_switcher, so it is a TextSwitcher, not a TextView.
   */
  @NonNull public final TextSwitcher objectForCopy;

  @NonNull public final ImageView objectForCopyArrow;

  @NonNull public final ScrollView scrollView;

  @NonNull public final LinearLayout scrollViewLayout;

  /**
   * Found under panel_title.
   */
  @NonNull public final TextView titleView;

  /**
   * access and objectForCopy are both TextSwitchers, and the two arrows are both ImageViews. A
   * swapped pair in the call from bind still compiles but binds the wrong views.
   */
  private SwitcherPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextSwitcher access,
      @NonNull ImageView accessArrow, @NonNull TextSwitcher objectForCopy,
      @NonNull ImageView objectForCopyArrow, @NonNull ScrollView scrollView,
      @NonNull LinearLayout scrollViewLayout, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.access = access;
    this.accessArrow = accessArrow;
    this.objectForCopy = objectForCopy;
    this.objectForCopyArrow = objectForCopyArrow;
    this.scrollView = scrollView;
    this.scrollViewLayout = scrollViewLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitcherPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout parameters here. With attachToParent true, parent must be non-null
    // or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.consent_switcher_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitcherPanelBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if panel_access_arrow is found but panel_objectForCopy_arrow is not, the block
    // exits at the second check. The message names panel_objectForCopy_arrow even if later views
    // are also absent.
    missingId: {
      id = R.id.panel_access_arrow;
      ImageView accessArrow = ViewBindings.findChildViewById(rootView, id);
      if (accessArrow == null) {
        break missingId;
      }

      id = R.id.panel_objectForCopy_arrow;
      ImageView objectForCopyArrow = ViewBindings.findChildViewById(rootView, id);
      if (objectForCopyArrow == null) {
        break missingId;
      }

      id = R.id.panel_scroll_view_layout;
      LinearLayout scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      id = R.id.panel_scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.panel_access;
      TextSwitcher access = ViewBindings.findChildViewById(rootView, id);
      if (access == null) {
        break missingId;
      }

      id = R.id.panel_objectForCopy_switcher;
      TextSwitcher objectForCopy = ViewBindings.findChildViewById(rootView, id);
      if (objectForCopy == null) {
        break missingId;
      }

      id = R.id.panel_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root is cast only after all seven children are found. A root of another type then
      // throws ClassCastException.
      return new SwitcherPanelBinding((ConstraintLayout) rootView, access, accessArrow,
          objectForCopy, objectForCopyArrow, scrollView, scrollViewLayout, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
