/*
 * Binds the settings_item_dashboard layout: a ConstraintLayout root with a badge view and two text
 * views, one for a description and one for a time consumption value. inflate creates the tree and
 * calls bind. bind looks up badge, descriptionTextView and timeConsumptionTextView in that order
 * and returns a binding holding them, or throws a NullPointerException naming the first one
 * absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class SettingsItemDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * badge is typed as a plain View, so any view class carrying its id is accepted. Callers can
   * rely only on View methods.
   */
  @NonNull
  public final View badge;

  @NonNull
  public final AppCompatTextView descriptionTextView;

  @NonNull
  public final AppCompatTextView timeConsumptionTextView;

  private SettingsItemDashboardBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final View badge, @NonNull final AppCompatTextView descriptionTextView,
      @NonNull final AppCompatTextView timeConsumptionTextView) {
    this.rootView = rootView;
    this.badge = badge;
    this.descriptionTextView = descriptionTextView;
    this.timeConsumptionTextView = timeConsumptionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsItemDashboardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // attachToParent is applied by the addView below, not by the inflater. A true flag requires a
    // non-null parent.
    final View root = inflater.inflate(R.layout.settings_item_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsItemDashboardBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.badge;
      View badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      AppCompatTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.timeConsumptionTextView;
      AppCompatTextView timeConsumptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeConsumptionTextView == null) {
        break missingId;
      }

      return new SettingsItemDashboardBinding((ConstraintLayout) rootView, badge,
          descriptionTextView, timeConsumptionTextView);
    }
    // For example, if badge is found but descriptionTextView is not, id is
    // R.id.descriptionTextView, and getResourceName turns it into the reported name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
