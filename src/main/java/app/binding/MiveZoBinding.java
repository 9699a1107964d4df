/*
 * Binds the views of the fragment_season_selection layout to final typed fields: a back button, a
 * RecyclerView and two overlay views inside a ConstraintLayout root. inflate creates the tree from
 * that layout and delegates to bind. bind looks up the four children in a fixed order and
 * constructs the binding only if all of them exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class MiveZoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Typed as plain View because only its id is required here, not any subclass behaviour.
   */
  @NonNull
  public final View bottomAlphaOverlay;

  @NonNull
  public final RecyclerView miveZoRecyclerView;

  /**
   * Like bottomAlphaOverlay, this is found by id with no narrower type.
   */
  @NonNull
  public final View topAlphaOverlay;

  private MiveZoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull View bottomAlphaOverlay,
      @NonNull RecyclerView miveZoRecyclerView, @NonNull View topAlphaOverlay) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.bottomAlphaOverlay = bottomAlphaOverlay;
    this.miveZoRecyclerView = miveZoRecyclerView;
    this.topAlphaOverlay = topAlphaOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MiveZoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout inflated here is fragment_season_selection; bind must be given a tree with the
    // same ids.
    View root = inflater.inflate(R.layout.fragment_season_selection, parent, false);
    // parent must be non-null when attachToParent is true, since it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MiveZoBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Lookups run in the order backButton, bottomAlphaOverlay, miveZoRecyclerView,
    // topAlphaOverlay. If several are missing, only the first in that order is reported.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottomAlphaOverlay;
      View bottomAlphaOverlay = ViewBindings.findChildViewById(rootView, id);
      if (bottomAlphaOverlay == null) {
        break missingId;
      }

      id = R.id.miveZoRecyclerView;
      RecyclerView miveZoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (miveZoRecyclerView == null) {
        break missingId;
      }

      id = R.id.topAlphaOverlay;
      View topAlphaOverlay = ViewBindings.findChildViewById(rootView, id);
      if (topAlphaOverlay == null) {
        break missingId;
      }

      // The root cast is deferred until all four children are found, so a missing child is
      // reported before a wrong root type would be.
      return new MiveZoBinding((ConstraintLayout) rootView, backButton, bottomAlphaOverlay,
          miveZoRecyclerView, topAlphaOverlay);
    }
    // id holds the lookup that broke out of the block. For example, a missing topAlphaOverlay
    // produces a message naming R.id.topAlphaOverlay.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
