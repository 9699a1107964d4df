/*
 * Binds the fragment_debug_info layout, whose root is a LinearLayoutCompat holding a copy button
 * and an information TextView. inflate builds the tree and delegates to bind. bind finds
 * copyToClipboard first, then information, and throws a NullPointerException naming the first
 * absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class DebugInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatButton copyToClipboard;

  @NonNull
  public final TextView information;

  private DebugInfoBinding(@NonNull final LinearLayoutCompat rootView,
      @NonNull final AppCompatButton copyToClipboard, @NonNull final TextView information) {
    this.rootView = rootView;
    this.copyToClipboard = copyToClipboard;
    this.information = information;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugInfoBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent is used here only for layout parameters. With attachToParent true it must be non-null
    // for the addView call below.
    final View root = inflater.inflate(R.layout.fragment_debug_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugInfoBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.copyToClipboard;
      AppCompatButton copyToClipboard = ViewBindings.findChildViewById(rootView, id);
      if (copyToClipboard == null) {
        break missingId;
      }

      id = R.id.information;
      // Assigning to a typed local casts the found view. A view with this id that is not a
      // TextView therefore throws ClassCastException rather than being reported as missing.
      TextView information = ViewBindings.findChildViewById(rootView, id);
      if (information == null) {
        break missingId;
      }

      return new DebugInfoBinding((LinearLayoutCompat) rootView, copyToClipboard, information);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
