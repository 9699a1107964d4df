/*
 * Binds the views of the fragment_security_code layout: a close button, a title, a password text,
 * an error message, and two included sub-layouts wrapped by ResultsBinding and
 * NumberButtonsBinding. inflate creates the tree and delegates to bind. bind checks each child in
 * order, binds each include only after confirming that its view exists, and builds the binding
 * when nothing is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class SecurityCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  /**
   * Looked up under R.id.errorMessageTextView, not an id named errorMessage. A missing view is
   * therefore reported under that longer name.
   */
  @NonNull
  public final AppCompatTextView errorMessage;

  @NonNull
  public final AppCompatTextView password;

  /**
   * Wraps the view found under R.id.results, so its children are reached through this nested
   * binding.
   */
  @NonNull
  public final ResultsBinding results;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Wraps the view under R.id.valueButtons via NumberButtonsBinding.bind.
   */
  @NonNull
  public final NumberButtonsBinding valueButtons;

  private SecurityCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton closeButton, @NonNull AppCompatTextView errorMessage,
      @NonNull AppCompatTextView password, @NonNull ResultsBinding results,
      @NonNull AppCompatTextView title, @NonNull NumberButtonsBinding valueButtons) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.errorMessage = errorMessage;
    this.password = password;
    this.results = results;
    this.title = title;
    this.valueButtons = valueButtons;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params at inflation. addView below needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_security_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityCodeBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Each null check breaks to the throw below. The return at the end of the block is the only
    // normal exit.
    missingId: {
      id = R.id.closeButton;
      AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The id and the field name differ, so R.id.errorMessageTextView is what appears in the
      // exception when this view is absent.
      id = R.id.errorMessageTextView;
      AppCompatTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.password;
      AppCompatTextView password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.results;
      View results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }
      // The include is bound right after its null check, so a failure inside ResultsBinding.bind
      // surfaces before title and valueButtons are looked up.
      ResultsBinding resultsBinding = ResultsBinding.bind(results);

      // This id comes from fr.telrobex.player.R, not from this app's R.
      id = fr.telrobex.player.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.valueButtons;
      View valueButtons = ViewBindings.findChildViewById(rootView, id);
      if (valueButtons == null) {
        break missingId;
      }
      // As with results, this nested bind runs only once the include's view is known to exist.
      NumberButtonsBinding valueButtonsBinding = NumberButtonsBinding.bind(valueButtons);

      // The root is cast only at this point, after all six lookups, so a wrong root type is
      // detected last.
      return new SecurityCodeBinding((ConstraintLayout) rootView, closeButton, errorMessage,
          password, resultsBinding, title, valueButtonsBinding);
    }
    // id names whichever lookup broke out. For example, a missing password yields a message with
    // R.id.password's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
