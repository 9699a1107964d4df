/*
 * Binds the consent_switcher_layout layout: a ConstraintLayout root with two TextSwitchers, two
 * ImageViews, a ScrollView, a LinearLayout and a title TextView. bind looks up the seven children
 * by id in a fixed order, casts the root and builds the binding. Several field names differ from
 * their ids, so the id used for each field is the guide when editing the layout.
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

public final class SwitcherLayoutBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  /**
   * Found under the id access.
   */
  @NonNull public final TextSwitcher firstSwitcher;

  /**
   * Found under the id access_arrow.
   */
  @NonNull public final ImageView leftIcon;

  /**
   * secondSwitcher is bound from objectForCopy_switcher.
   */
  @NonNull public final TextSwitcher secondSwitcher;

  /**
   * Found under the id objectForCopy_arrow.
   */
  @NonNull public final ImageView rightIcon;

  @NonNull public final ScrollView scrollView;

  /**
   * Found under the id scroll_view_layout. Like every other field, it is looked up from the root
   * by id.
   */
  @NonNull public final LinearLayout listContainer;

  /**
   * label is bound from switcher_title, so the field name and the layout id differ.
   */
  @NonNull public final TextView label;

  /**
   * The two TextSwitchers share a type, and so do the two ImageViews. Swapping either pair in the
   * call from bind compiles yet binds the wrong views. This parameter order also differs from the
   * lookup order in bind.
   */
  private SwitcherLayoutBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull TextSwitcher firstSwitcher,
      @NonNull ImageView leftIcon,
      @NonNull TextSwitcher secondSwitcher,
      @NonNull ImageView rightIcon,
      @NonNull ScrollView scrollView,
      @NonNull LinearLayout listContainer,
      @NonNull TextView label) {
    this.rootView = rootView;
    this.firstSwitcher = firstSwitcher;
    this.leftIcon = leftIcon;
    this.secondSwitcher = secondSwitcher;
    this.rightIcon = rightIcon;
    this.scrollView = scrollView;
    this.listContainer = listContainer;
    this.label = label;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitcherLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here. With attachToParent true, parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.consent_switcher_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitcherLayoutBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // For example, if access_arrow is found but objectForCopy_arrow is not, the block exits at the
    // second check. The message then names objectForCopy_arrow, whatever later views are also
    // missing.
    missingId: {
      id = R.id.access_arrow;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.objectForCopy_arrow;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.scroll_view_layout;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.access;
      TextSwitcher firstSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitcher == null) {
        break missingId;
      }

      id = R.id.objectForCopy_switcher;
      TextSwitcher secondSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitcher == null) {
        break missingId;
      }

      id = R.id.switcher_title;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, and only after all
      // seven lookups succeed.
      return new SwitcherLayoutBinding((ConstraintLayout) rootView, firstSwitcher, leftIcon,
          secondSwitcher, rightIcon, scrollView, listContainer, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
