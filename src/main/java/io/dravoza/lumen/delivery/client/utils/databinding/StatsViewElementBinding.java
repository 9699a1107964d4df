/*
 * Connects the views of the stats_view_element layout to typed fields, so callers reach them
 * without looking each one up. Both inflate overloads build the view tree and hand it to bind,
 * which finds each required child and either returns a fully filled binding or throws naming the
 * first child it could not find. Every field is set once in the private constructor, and the only
 * way to reach it is through bind.
 */
package io.dravoza.lumen.delivery.client.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import io.dravoza.lumen.delivery.client.core.R;

/**
 * View binding for the stats_view_element layout.
 * Use {@link StatsViewElementBinding#bind(View)} to get the view binding class
 **/
public final class StatsViewElementBinding implements ViewBinding {
  /**
   * Holds the same object as dravozaStatsView, because bind passes the root view as both
   * arguments.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dravozaStatsView;

  @NonNull
  public final Chronometer vvActivationChrono;

  @NonNull
  public final Button vvCloseStatsview;

  @NonNull
  public final TextView vvSdkStatus;

  @NonNull
  public final LinearLayout vvStatsLayout;

  @NonNull
  public final TextView vvStatsTv;

  /**
   * Typed only as View, so the layout may use any view class for this ID.
   */
  @NonNull
  public final View vvVisibilityTrigger;

  private StatsViewElementBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dravozaStatsView, @NonNull Chronometer vvActivationChrono,
      @NonNull Button vvCloseStatsview, @NonNull TextView vvSdkStatus,
      @NonNull LinearLayout vvStatsLayout, @NonNull TextView vvStatsTv,
      @NonNull View vvVisibilityTrigger) {
    this.rootView = rootView;
    this.dravozaStatsView = dravozaStatsView;
    this.vvActivationChrono = vvActivationChrono;
    this.vvCloseStatsview = vvCloseStatsview;
    this.vvSdkStatus = vvSdkStatus;
    this.vvStatsLayout = vvStatsLayout;
    this.vvStatsTv = vvStatsTv;
    this.vvVisibilityTrigger = vvVisibilityTrigger;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsViewElementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and never attaches, so the returned root stands alone until the caller adds
    // it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsViewElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand, so the binding's root is the
    // inflated view rather than the parent; attachToParent set to true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.stats_view_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("ResourceType")
  public static StatsViewElementBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break jumps past the constructor call to the error code below, where id still holds the
    // last ID assigned; for example, if vv_sdk_status is missing, the message names
    // R.id.vv_sdk_status.
    missingId: {
      // The root itself is the stats view, so getRoot() and dravozaStatsView are the same
      // object; a root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout dravozaStatsView = (RelativeLayout) rootView;

      id = R.id.vv_activation_chrono;
      // The found view is cast to the variable's type, so a child with the right ID but the wrong
      // class throws ClassCastException rather than being reported as missing.
      Chronometer vvActivationChrono = ViewBindings.findChildViewById(rootView, id);
      if (vvActivationChrono == null) {
        break missingId;
      }

      id = R.id.vv_close_statsview;
      Button vvCloseStatsview = ViewBindings.findChildViewById(rootView, id);
      if (vvCloseStatsview == null) {
        break missingId;
      }

      id = R.id.vv_sdk_status;
      TextView vvSdkStatus = ViewBindings.findChildViewById(rootView, id);
      if (vvSdkStatus == null) {
        break missingId;
      }

      id = R.id.vv_stats_layout;
      LinearLayout vvStatsLayout = ViewBindings.findChildViewById(rootView, id);
      if (vvStatsLayout == null) {
        break missingId;
      }

      id = R.id.vv_stats_tv;
      TextView vvStatsTv = ViewBindings.findChildViewById(rootView, id);
      if (vvStatsTv == null) {
        break missingId;
      }

      id = R.id.vv_visibility_trigger;
      View vvVisibilityTrigger = ViewBindings.findChildViewById(rootView, id);
      if (vvVisibilityTrigger == null) {
        break missingId;
      }

      return new StatsViewElementBinding((RelativeLayout) rootView, dravozaStatsView,
          vvActivationChrono, vvCloseStatsview, vvSdkStatus, vvStatsLayout, vvStatsTv,
          vvVisibilityTrigger);
    }
    // The numeric ID is turned into its resource name so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
