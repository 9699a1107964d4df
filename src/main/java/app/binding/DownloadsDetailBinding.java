/*
 * Binds the fragment_downloads_detail layout: a FrameLayout root containing two ConstraintLayout
 * sections, three image views, a constraint Group, two text views, two download buttons and a
 * RecyclerView of videos. inflate creates the tree from that resource and passes its root to bind.
 * bind resolves the eleven children by id in alphabetical field order and stops at the first
 * absent one. The resulting object keeps every view as a final field, so callers reach them
 * without further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import fr.telrobex.zouzous.R;

public final class DownloadsDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView colorView;

  @NonNull
  public final ConstraintLayout downloadsFrame;

  @NonNull
  public final ConstraintLayout downloadsHeader;

  @NonNull
  public final AppCompatImageView fallback;

  @NonNull
  public final Group headerGroup;

  @NonNull
  public final TextView infosTextView;

  @NonNull
  public final AppCompatButton primaryDownloadButton;

  @NonNull
  public final AppCompatButton secondaryDownloadButton;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final RecyclerView videosRecyclerView;

  /**
   * Three parameters are AppCompatImageView, and ConstraintLayout, AppCompatButton and TextView
   * each appear twice. A swap between same-typed arguments compiles without error, so the call in
   * bind must follow this order exactly.
   */
  private DownloadsDetailBinding(@NonNull final FrameLayout rootView,
      @NonNull final AppCompatImageView colorView,
      @NonNull final ConstraintLayout downloadsFrame,
      @NonNull final ConstraintLayout downloadsHeader, @NonNull final AppCompatImageView fallback,
      @NonNull final Group headerGroup, @NonNull final TextView infosTextView,
      @NonNull final AppCompatButton primaryDownloadButton,
      @NonNull final AppCompatButton secondaryDownloadButton,
      @NonNull final AppCompatImageView thumbnail, @NonNull final TextView titleTextView,
      @NonNull final RecyclerView videosRecyclerView) {
    this.rootView = rootView;
    this.colorView = colorView;
    this.downloadsFrame = downloadsFrame;
    this.downloadsHeader = downloadsHeader;
    this.fallback = fallback;
    this.headerGroup = headerGroup;
    this.infosTextView = infosTextView;
    this.primaryDownloadButton = primaryDownloadButton;
    this.secondaryDownloadButton = secondaryDownloadButton;
    this.thumbnail = thumbnail;
    this.titleTextView = titleTextView;
    this.videosRecyclerView = videosRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadsDetailBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attach false while still passing parent gives the root its layout parameters;
    // the add is then done explicitly. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    final View root = inflater.inflate(R.layout.fragment_downloads_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadsDetailBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.colorView;
      AppCompatImageView colorView = ViewBindings.findChildViewById(rootView, id);
      if (colorView == null) {
        break missingId;
      }

      id = R.id.downloadsFrame;
      ConstraintLayout downloadsFrame = ViewBindings.findChildViewById(rootView, id);
      if (downloadsFrame == null) {
        break missingId;
      }

      id = R.id.downloadsHeader;
      ConstraintLayout downloadsHeader = ViewBindings.findChildViewById(rootView, id);
      if (downloadsHeader == null) {
        break missingId;
      }

      id = R.id.fallback;
      AppCompatImageView fallback = ViewBindings.findChildViewById(rootView, id);
      if (fallback == null) {
        break missingId;
      }

      id = R.id.headerGroup;
      // Group is a ConstraintLayout helper, yet this lookup treats it like any other child. Its id
      // must exist in the tree, or bind fails here.
      Group headerGroup = ViewBindings.findChildViewById(rootView, id);
      if (headerGroup == null) {
        break missingId;
      }

      id = R.id.infosTextView;
      TextView infosTextView = ViewBindings.findChildViewById(rootView, id);
      if (infosTextView == null) {
        break missingId;
      }

      id = R.id.primaryDownloadButton;
      AppCompatButton primaryDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryDownloadButton == null) {
        break missingId;
      }

      id = R.id.secondaryDownloadButton;
      AppCompatButton secondaryDownloadButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryDownloadButton == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.videosRecyclerView;
      RecyclerView videosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (videosRecyclerView == null) {
        break missingId;
      }

      // Reaching this line means all eleven lookups returned views. The FrameLayout cast requires
      // the layout's root to be that type, or it throws ClassCastException.
      return new DownloadsDetailBinding((FrameLayout) rootView, colorView, downloadsFrame,
          downloadsHeader, fallback, headerGroup, infosTextView, primaryDownloadButton,
          secondaryDownloadButton, thumbnail, titleTextView, videosRecyclerView);
    }
    // Suppose colorView through fallback are found but headerGroup is absent. Then id is
    // R.id.headerGroup at the break and that name is reported. Views after it are never looked up,
    // so a second absent view shows up only once the first is restored.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
