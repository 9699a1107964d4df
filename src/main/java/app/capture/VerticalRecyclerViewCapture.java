package app.capture;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Holds the recorder of vertically arranged [RecyclerView]s, the RecyclerView walker and the
 * pause state setter, and resolves the item views of a row.
 */
public final class VerticalRecyclerViewCapture {
  public final RecyclerVisibilityTracker recyclerViewWalker;
  public final StoreSelectedSeasonTitleUseCase recorder;
  public final FlagHolder pauseStateSetter;

  public VerticalRecyclerViewCapture(
      StoreSelectedSeasonTitleUseCase verticalRecyclerViewScreenRecorder,
      RecyclerVisibilityTracker recyclerViewWalker,
      FlagHolder pauseStateSetter) {
    // These checks throw at construction, so no field is ever null afterward.
    Intrinsics.checkNotNullParameter(verticalRecyclerViewScreenRecorder, "verticalRecyclerViewScreenRecorder");
    Intrinsics.checkNotNullParameter(recyclerViewWalker, "recyclerViewWalker");
    Intrinsics.checkNotNullParameter(pauseStateSetter, "pauseStateSetter");

    this.recorder = verticalRecyclerViewScreenRecorder;
    this.recyclerViewWalker = recyclerViewWalker;
    this.pauseStateSetter = pauseStateSetter;
  }

  public static interface ScrollCallback {
    void onViewsChanged(
        RecyclerView recyclerView, String scrollDirection, int prevFirstVisibleItem, int prevLastVisibleItem);
  }

  /**
   * Returns the views starting at the given position: one per span for a [GridLayoutManager],
   * otherwise the single view at that position. Throws if a view is not rendered yet.
   */
  public static List<View> getVisibleViews(
      RecyclerView.LayoutManager layoutManager, int firstVisibleItemHorizontalPosition) {
    // Any manager other than a grid yields exactly one view.
    if (layoutManager instanceof GridLayoutManager) {
      // until is exclusive. For example, a first position of 6 with Y2() returning 3 gives
      // positions 6, 7 and 8.
      IntRange positions =
          RangesKt.until(
              firstVisibleItemHorizontalPosition,
              ((GridLayoutManager) layoutManager).Y2() + firstVisibleItemHorizontalPosition);
      // IntRange is not a Collection, so the initial capacity is always 10. The list still grows
      // as needed.
      ArrayList<View> views = new ArrayList(CollectionsKt.collectionSizeOrDefault(positions, 10));
      for (int position : positions) {
        View view = layoutManager.D(position);
        // One missing view fails the whole row rather than returning a partial list.
        if (view == null) {
          throw new IllegalStateException(("View for position " + position + " still not rendered!").toString());
        } else {
          views.add(view);
        }
      }

      return CollectionsKt.toList(views);
    } else {
      View view = layoutManager.D(firstVisibleItemHorizontalPosition);
      if (view == null) {
        // The view is not rendered yet, so we cannot capture it
        throw new IllegalStateException(("View for position " + firstVisibleItemHorizontalPosition + " still not rendered!").toString());
      } else {
        return CollectionsKt.listOf(view);
      }
    }
  }
}
