/*
 * Binds the fragment_select_timer layout: an included timer selection layout, a start button and a
 * title text under a ConstraintLayout root. inflate creates the tree and delegates to bind. bind
 * binds the include through TimerSelectionBinding before it checks the button and the title, and
 * throws on the first missing view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

/**
 * Typed references to fragment_select_timer. Here container is a TimerSelectionBinding for an
 * included layout, not a ConstraintLayout as in sibling bindings.
 */
public final class SelectTimerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Built from the view found under R.id.containerView.
   */
  @NonNull
  public final TimerSelectionBinding container;

  @NonNull
  public final AppCompatButton startTimerButton;

  @NonNull
  public final AppCompatTextView titleTextView;

  private SelectTimerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TimerSelectionBinding container, @NonNull AppCompatButton startTimerButton,
      @NonNull AppCompatTextView titleTextView) {
    this.rootView = rootView;
    this.container = container;
    this.startTimerButton = startTimerButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. It is attached below only if asked, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_select_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectTimerBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    missingId: {
      // The id is containerView while the field is container, so a missing include is reported as
      // R.id.containerView.
      id = R.id.containerView;
      View containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }
      // Any exception from TimerSelectionBinding.bind propagates out of this method before
      // startTimerButton or titleTextView are looked up.
      TimerSelectionBinding containerBinding = TimerSelectionBinding.bind(containerView);

      id = R.id.startTimerButton;
      AppCompatButton startTimerButton = ViewBindings.findChildViewById(rootView, id);
      if (startTimerButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast comes last, after all three required views are found.
      return new SelectTimerBinding((ConstraintLayout) rootView, containerBinding,
          startTimerButton, titleTextView);
    }
    // Reached only via a break, with id set to the first missing view among containerView,
    // startTimerButton and titleTextView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
