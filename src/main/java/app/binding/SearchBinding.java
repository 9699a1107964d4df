/*
 * Exposes every required view of the fragment_search layout as a final typed field. These include
 * a search field, a filter switch, an alphabet index, a results list, the views shown when there
 * are no results, and two guidelines. inflate creates the tree and passes it to bind. bind checks
 * each child by id in declaration order, then passes the root twice to the constructor, once as
 * rootView and once as container. The first missing child stops the process with an exception
 * naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

import fr.telrobex.kids.search.AlphabetIndexView;
import fr.telrobex.zouzous.R;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AlphabetIndexView alphabetIndexView;

  @NonNull
  public final AppCompatButton cancelButton;

  /**
   * Holds the root layout itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final SwitchCompat filterSwitch;

  /**
   * Guidelines are ConstraintLayout helper views, but they are still looked up and required like
   * any other child.
   */
  @NonNull
  public final Guideline guidelineCancelButton;

  @NonNull
  public final Guideline guidelineSearchBar;

  @NonNull
  public final AppCompatTextView letterIndicator;

  @NonNull
  public final AppCompatTextView noResultsText;

  @NonNull
  public final LottieAnimationView noResultsView;

  @NonNull
  public final RecyclerView programsRecyclerView;

  @NonNull
  public final SearchView searchField;

  /**
   * Typed as plain TextView while the other text fields are AppCompatTextView. bind's lookup is
   * generic, so the declared type decides which view class the field expects.
   */
  @NonNull
  public final TextView searchInfo;

  private SearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlphabetIndexView alphabetIndexView, @NonNull AppCompatButton cancelButton,
      @NonNull ConstraintLayout container, @NonNull SwitchCompat filterSwitch,
      @NonNull Guideline guidelineCancelButton, @NonNull Guideline guidelineSearchBar,
      @NonNull AppCompatTextView letterIndicator, @NonNull AppCompatTextView noResultsText,
      @NonNull LottieAnimationView noResultsView, @NonNull RecyclerView programsRecyclerView,
      @NonNull SearchView searchField, @NonNull TextView searchInfo) {
    this.rootView = rootView;
    this.alphabetIndexView = alphabetIndexView;
    this.cancelButton = cancelButton;
    this.container = container;
    this.filterSwitch = filterSwitch;
    this.guidelineCancelButton = guidelineCancelButton;
    this.guidelineSearchBar = guidelineSearchBar;
    this.letterIndicator = letterIndicator;
    this.noResultsText = noResultsText;
    this.noResultsView = noResultsView;
    this.programsRecyclerView = programsRecyclerView;
    this.searchField = searchField;
    this.searchInfo = searchInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false. Attachment happens below only when requested, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // A failing lookup jumps past the return to the throw, carrying its id in the variable above.
    missingId: {
      id = R.id.alphabetIndexView;
      AlphabetIndexView alphabetIndexView = ViewBindings.findChildViewById(rootView, id);
      if (alphabetIndexView == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      AppCompatButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // This cast sits between lookups. A missing alphabetIndexView or cancelButton is reported
      // before the root type is checked, but a non-ConstraintLayout root throws a
      // ClassCastException here before filterSwitch and the later views are looked up.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.filterSwitch;
      SwitchCompat filterSwitch = ViewBindings.findChildViewById(rootView, id);
      if (filterSwitch == null) {
        break missingId;
      }

      id = R.id.guidelineCancelButton;
      Guideline guidelineCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (guidelineCancelButton == null) {
        break missingId;
      }

      id = R.id.guidelineSearchBar;
      Guideline guidelineSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSearchBar == null) {
        break missingId;
      }

      id = R.id.letterIndicator;
      AppCompatTextView letterIndicator = ViewBindings.findChildViewById(rootView, id);
      if (letterIndicator == null) {
        break missingId;
      }

      id = R.id.noResultsText;
      AppCompatTextView noResultsText = ViewBindings.findChildViewById(rootView, id);
      if (noResultsText == null) {
        break missingId;
      }

      // noResultsView is a LottieAnimationView, so the layout must declare that class under
      // R.id.noResultsView for the lookup's result to fit this variable.
      id = R.id.noResultsView;
      LottieAnimationView noResultsView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsView == null) {
        break missingId;
      }

      id = R.id.programsRecyclerView;
      RecyclerView programsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (programsRecyclerView == null) {
        break missingId;
      }

      id = R.id.searchField;
      SearchView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.searchInfo;
      TextView searchInfo = ViewBindings.findChildViewById(rootView, id);
      if (searchInfo == null) {
        break missingId;
      }

      // The cast here repeats the earlier one on the same object, so rootView and container are
      // identical references.
      return new SearchBinding((ConstraintLayout) rootView, alphabetIndexView, cancelButton,
          container, filterSwitch, guidelineCancelButton, guidelineSearchBar, letterIndicator,
          noResultsText, noResultsView, programsRecyclerView, searchField, searchInfo);
    }
    // This line is reached only after a break, so id is the first of the eleven looked-up ids that
    // is absent from the tree.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
