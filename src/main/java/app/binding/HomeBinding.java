/*
 * Binds the fragment_home layout, a FrameLayout root holding one NestedRecyclerView named
 * homeRecycler. inflate creates the tree and passes the root to bind. bind returns a binding
 * holding the root and that recycler, or throws a NullPointerException naming homeRecycler's id
 * when it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.kids.utils.NestedRecyclerView;
import fr.telrobex.zouzous.R;

public final class HomeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestedRecyclerView homeRecycler;

  private HomeBinding(@NonNull final FrameLayout rootView,
      @NonNull final NestedRecyclerView homeRecycler) {
    this.rootView = rootView;
    this.homeRecycler = homeRecycler;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflates without attaching, so parent only contributes layout parameters. If attachToParent
    // is true, parent must be non-null.
    final View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.homeRecycler;
      // The type of the local makes the lookup cast to NestedRecyclerView. A view with this id of
      // another class fails with ClassCastException.
      NestedRecyclerView homeRecycler = ViewBindings.findChildViewById(rootView, id);
      if (homeRecycler == null) {
        break missingId;
      }

      return new HomeBinding((FrameLayout) rootView, homeRecycler);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
