/*
 * Binds a toolbar view tree whose root is an AppCompat Toolbar. It exposes an age button, a back
 * button, a logo, a title text, and a cast control wrapped in MediaRouteBinding. With no inflate
 * method here, callers pass an existing tree to bind. bind checks the children in order, binds the
 * cast control include once its view is found, and builds the binding.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class ToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final AppCompatImageButton ageButton;

  /**
   * Built by MediaRouteBinding.bind from the view under R.id.castControl.
   */
  @NonNull
  public final MediaRouteBinding castControl;

  @NonNull
  public final AppCompatImageButton toolbarBack;

  @NonNull
  public final AppCompatImageView toolbarLogo;

  @NonNull
  public final AppCompatTextView toolbarTitle;

  private ToolbarBinding(@NonNull Toolbar rootView, @NonNull AppCompatImageButton ageButton,
      @NonNull MediaRouteBinding castControl, @NonNull AppCompatImageButton toolbarBack,
      @NonNull AppCompatImageView toolbarLogo, @NonNull AppCompatTextView toolbarTitle) {
    this.rootView = rootView;
    this.ageButton = ageButton;
    this.castControl = castControl;
    this.toolbarBack = toolbarBack;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  /**
   * The only entry point, since this class has no inflate method.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks here to the throw, skipping the return.
    missingId: {
      id = R.id.ageButton;
      AppCompatImageButton ageButton = ViewBindings.findChildViewById(rootView, id);
      if (ageButton == null) {
        break missingId;
      }

      id = R.id.castControl;
      View castControl = ViewBindings.findChildViewById(rootView, id);
      if (castControl == null) {
        break missingId;
      }
      // Bound right after its null check, so a failure inside MediaRouteBinding.bind appears
      // before toolbarBack and the later views are checked.
      MediaRouteBinding castControlBinding = MediaRouteBinding.bind(castControl);

      id = R.id.toolbarBack;
      AppCompatImageButton toolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBack == null) {
        break missingId;
      }

      // Looked up as R.id.toolbarLogoImageView although the field is toolbarLogo. The exception
      // names that longer id.
      id = R.id.toolbarLogoImageView;
      AppCompatImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      // Likewise, toolbarTitle comes from R.id.toolbarTitleTextView.
      id = R.id.toolbarTitleTextView;
      AppCompatTextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must be a Toolbar. The cast runs last, after every child has been found.
      return new ToolbarBinding((Toolbar) rootView, ageButton, castControlBinding, toolbarBack,
          toolbarLogo, toolbarTitle);
    }
    // id is the first id, in lookup order, that was not found under the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
