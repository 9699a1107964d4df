/*
 * Gives typed access to the views of the fragment_information layout, which has a ScrollView root.
 * inflate builds the view tree and hands it to bind. bind looks up each required child by id and
 * wraps the header and rating includes in their own bindings. It then stores everything in final
 * fields, so one instance always refers to one view tree. If any required child is absent, bind
 * throws instead of returning a partly filled binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class InformationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView averageVideoTime;

  @NonNull
  public final AppCompatTextView description;

  /**
   * Wraps the included header layout. It is built by CloseImageBinding.bind on the view found
   * under R.id.header, and anything that bind throws propagates out of this class's bind.
   */
  @NonNull
  public final CloseImageBinding header;

  /**
   * Wraps the view found under R.id.rating through RatingStarsBinding.bind, in the same way as
   * header.
   */
  @NonNull
  public final RatingStarsBinding rating;

  @NonNull
  public final AppCompatTextView ratingLabel;

  @NonNull
  public final AppCompatTextView ratingScore;

  @NonNull
  public final AppCompatTextView title;

  private InformationBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatTextView averageVideoTime, @NonNull AppCompatTextView description,
      @NonNull CloseImageBinding header, @NonNull RatingStarsBinding rating,
      @NonNull AppCompatTextView ratingLabel, @NonNull AppCompatTextView ratingScore,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.averageVideoTime = averageVideoTime;
    this.description = description;
    this.header = header;
    this.rating = rating;
    this.ratingLabel = ratingLabel;
    this.ratingScore = ratingScore;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static InformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching the view, so attachment stays under this method's control.
    View root = inflater.inflate(R.layout.fragment_information, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InformationBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below. The return at its
    // end is the only way out without an exception.
    missingId: {
      id = R.id.averageVideoTime;
      AppCompatTextView averageVideoTime = ViewBindings.findChildViewById(rootView, id);
      if (averageVideoTime == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so it never receives a null view.
      CloseImageBinding headerBinding = CloseImageBinding.bind(header);

      id = R.id.rating;
      View rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }
      RatingStarsBinding ratingBinding = RatingStarsBinding.bind(rating);

      id = R.id.ratingLabel;
      AppCompatTextView ratingLabel = ViewBindings.findChildViewById(rootView, id);
      if (ratingLabel == null) {
        break missingId;
      }

      id = R.id.ratingScore;
      AppCompatTextView ratingScore = ViewBindings.findChildViewById(rootView, id);
      if (ratingScore == null) {
        break missingId;
      }

      // This id comes from fr.telrobex.player.R, not from this app's R.
      id = fr.telrobex.player.R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to ScrollView happens only after every lookup has succeeded. A root of another
      // type fails here with a ClassCastException rather than the NullPointerException below.
      return new InformationBinding((ScrollView) rootView, averageVideoTime, description,
          headerBinding, ratingBinding, ratingLabel, ratingScore, title);
    }
    // This line is reached only through a break, and id still holds the lookup that failed. For
    // example, if description is absent, id is R.id.description and the message carries that
    // resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
