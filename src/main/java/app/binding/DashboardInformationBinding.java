/*
 * Binds the fragment_dashboard_information layout: a ConstraintLayout root holding a close button,
 * a WebView and a title text view. inflate creates the view tree from that resource and hands its
 * root to bind. bind looks each child up by id in a fixed order and returns a binding holding all
 * of them, or throws on the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class DashboardInformationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final WebView descriptionWebview;

  @NonNull
  public final AppCompatTextView titleTextView;

  private DashboardInformationBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageButton closeButton, @NonNull final WebView descriptionWebview,
      @NonNull final AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.descriptionWebview = descriptionWebview;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardInformationBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent while attach is false lets parent supply layout parameters without adding the
    // view, and the code below does the add. If attachToParent is true, parent must be non-null,
    // or addView throws NullPointerException.
    final View root = inflater.inflate(R.layout.fragment_dashboard_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardInformationBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.closeButton;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.descriptionWebview;
      WebView descriptionWebview = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWebview == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      return new DashboardInformationBinding((ConstraintLayout) rootView, closeButton,
          descriptionWebview, titleTextView);
    }
    // id still holds the lookup that failed. For example, if closeButton is found but
    // descriptionWebview is not, the message carries the resource name of R.id.descriptionWebview,
    // in the package:type/entry form that getResourceName returns.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
