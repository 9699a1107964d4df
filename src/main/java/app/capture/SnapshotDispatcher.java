/*
 * Turns a view-change callback from SnapshotCollector into a SnapshotEvent and emits it through
 * the collector's recorder. The event carries the list's on-screen bounds and the visible item
 * views from the first visible position onward, each with its on-screen rectangle. It also carries
 * the positions in the first row, the last visible position and the event sink.
 */
package app.capture;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class SnapshotDispatcher implements SnapshotCollector.SnapshotListener {
	public final SnapshotCollector collector;
	public final EventDispatcher eventSink;

	public SnapshotDispatcher(SnapshotCollector collector, EventDispatcher.Default eventSink) {
		this.collector = collector;
		this.eventSink = eventSink;
	}

	@Override
	public final void onViewsChanged(RecyclerView scrollContainer, String snapshotId, int firstVisiblePosition,
			int lastVisiblePosition) {
		Intrinsics.checkNotNullParameter(scrollContainer, "scrollContainer");
		Intrinsics.checkNotNullParameter(snapshotId, "snapshotId");
		Rect containerBounds = new Rect();
		scrollContainer.getGlobalVisibleRect(containerBounds);
		RecyclerView.LayoutManager visibleLayoutManager = scrollContainer.getLayoutManager();
		if (visibleLayoutManager == null) {
			String message = "RecyclerView should have a LayoutManager".toString();
			throw new IllegalStateException(message);
		}
		// The views and childRects come from the same list, so each rectangle lines up with the
		// view at the same index.
		List<View> visibleViews = SnapshotCollector.getVisibleViews(visibleLayoutManager, firstVisiblePosition);
		ArrayList<Rect> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(visibleViews, 10));
		for (View childView : visibleViews) {
			Rect childRect = new Rect();
			childView.getGlobalVisibleRect(childRect);
			arrayList.add(childRect);
		}

		List<Rect> childRects = CollectionsKt.toList(arrayList);
		RecyclerView.LayoutManager layoutManager = scrollContainer.getLayoutManager();
		if (layoutManager == null) {
			String message = "RecyclerView should have a LayoutManager".toString();
			throw new IllegalStateException(message);
		}

		// For a grid, the first row spans spanCount positions: for example, span 3 and first
		// position 12 give [12, 13, 14], while any other LayoutManager gives just [12].
		List<Integer> columnInfo = layoutManager instanceof GridLayoutManager
				? CollectionsKt.toList(RangesKt.until(firstVisiblePosition,
						((GridLayoutManager) layoutManager).getSpanCount() + firstVisiblePosition))
				: CollectionsKt.listOf(firstVisiblePosition);
		EventDispatcher dispatcher = this.eventSink;
		CaptureEvent.SnapshotEvent snapshotEvent = new CaptureEvent.SnapshotEvent(snapshotId, childRects, visibleViews,
				containerBounds, columnInfo, lastVisiblePosition, dispatcher);
		// The event is emitted on the collector's recorder, not on eventSink; the sink travels
		// inside the event instead.
		collector.recorder.emit(snapshotEvent);
	}
}
