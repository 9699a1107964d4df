/*
 * Binds the TV switch item layout. inflate builds it against the parent and optionally attaches
 * it. bind then finds a switch and two text views among the root's children and wraps them
 * together with the ConstraintLayout root.
 */
package app.consent.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.didomi.sdk.view.ctv.DidomiTVSwitch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class TvSwitchItemBinding4 implements ViewBinding {
  private final ConstraintLayout rootView;

  public final DidomiTVSwitch switchView;

  public final TextView titleView;

  public final TextView subtitleView;

  private TvSwitchItemBinding4(ConstraintLayout rootView,
      DidomiTVSwitch switchView, TextView titleView, TextView subtitleView) {
    this.rootView = rootView;
    this.switchView = switchView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TvSwitchItemBinding4 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.consent_tv_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The switch is checked first, then the title, then the subtitle. viewId is updated before each
   * lookup, so the error after the block names whichever child was absent. For example, a missing
   * subtitle_view produces a message carrying the resource name of R.id.subtitle_view.
   */
  public static TvSwitchItemBinding4 bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int viewId;
    missingId: {
      viewId = R.id.switch_view;
      DidomiTVSwitch switchView = ViewBindings.findChildViewById(rootView, viewId);
      if (switchView == null) {
        break missingId;
      }

      viewId = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, viewId);
      if (titleView == null) {
        break missingId;
      }

      viewId = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, viewId);
      if (subtitleView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new TvSwitchItemBinding4((ConstraintLayout) rootView, switchView, titleView, subtitleView);
    }
    String missingId = rootView.getResources().getResourceName(viewId);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
