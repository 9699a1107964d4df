/*
 * Binds the fragment_dashboard layout: a ConstraintLayout root with two RecyclerViews for dailies
 * and programs, three statistics text views, an info image button and a load-more button. inflate
 * builds the tree and calls bind. bind looks up the seven children in alphabetical order and
 * builds the binding only when every one is present; otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class FragmentDashboardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView dailiesRecyclerView;

  @NonNull
  public final AppCompatTextView dailyStatsSubtitle;

  @NonNull
  public final AppCompatTextView dailyStatsTitle;

  @NonNull
  public final AppCompatImageButton infoButton;

  @NonNull
  public final AppCompatButton loadMoreButton;

  @NonNull
  public final RecyclerView programsRecyclerView;

  @NonNull
  public final AppCompatTextView programsStatsTitle;

  /**
   * The constructor takes two RecyclerView and three AppCompatTextView parameters. Because these
   * share types, a swap in the call in bind would compile and wire the wrong view to a field, so
   * the argument order must match this list exactly.
   */
  private FragmentDashboardBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final RecyclerView dailiesRecyclerView,
      @NonNull final AppCompatTextView dailyStatsSubtitle,
      @NonNull final AppCompatTextView dailyStatsTitle,
      @NonNull final AppCompatImageButton infoButton,
      @NonNull final AppCompatButton loadMoreButton,
      @NonNull final RecyclerView programsRecyclerView,
      @NonNull final AppCompatTextView programsStatsTitle) {
    this.rootView = rootView;
    this.dailiesRecyclerView = dailiesRecyclerView;
    this.dailyStatsSubtitle = dailyStatsSubtitle;
    this.dailyStatsTitle = dailyStatsTitle;
    this.infoButton = infoButton;
    this.loadMoreButton = loadMoreButton;
    this.programsRecyclerView = programsRecyclerView;
    this.programsStatsTitle = programsStatsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The inflater never attaches here; the returned root is added to parent only afterwards, when
    // attachToParent is true. A true flag with a null parent throws NullPointerException.
    final View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDashboardBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.dailiesRecyclerView;
      RecyclerView dailiesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dailiesRecyclerView == null) {
        break missingId;
      }

      id = R.id.dailyStatsSubtitle;
      AppCompatTextView dailyStatsSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyStatsSubtitle == null) {
        break missingId;
      }

      id = R.id.dailyStatsTitle;
      AppCompatTextView dailyStatsTitle = ViewBindings.findChildViewById(rootView, id);
      if (dailyStatsTitle == null) {
        break missingId;
      }

      id = R.id.infoButton;
      // The assignment casts the found view to AppCompatImageButton. A view with this id of
      // another type raises ClassCastException instead of the missing-view error.
      AppCompatImageButton infoButton = ViewBindings.findChildViewById(rootView, id);
      if (infoButton == null) {
        break missingId;
      }

      id = R.id.loadMoreButton;
      AppCompatButton loadMoreButton = ViewBindings.findChildViewById(rootView, id);
      if (loadMoreButton == null) {
        break missingId;
      }

      id = R.id.programsRecyclerView;
      RecyclerView programsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (programsRecyclerView == null) {
        break missingId;
      }

      id = R.id.programsStatsTitle;
      AppCompatTextView programsStatsTitle = ViewBindings.findChildViewById(rootView, id);
      if (programsStatsTitle == null) {
        break missingId;
      }

      // Only reached after all seven lookups returned non-null views. The root cast requires a
      // ConstraintLayout root.
      return new FragmentDashboardBinding((ConstraintLayout) rootView, dailiesRecyclerView,
          dailyStatsSubtitle, dailyStatsTitle, infoButton, loadMoreButton, programsRecyclerView,
          programsStatsTitle);
    }
    // For example, with dailiesRecyclerView and both stats text views present but infoButton
    // absent, id is R.id.infoButton and the message ends with its resource name.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
