/*
 * Tracks which adapter positions of a RecyclerView have attached item views by listening to child
 * attach and detach events. Each event runs through withRecyclerView, which does nothing unless
 * recyclerRef holds a live RecyclerView. An attach adds the item's position to visiblePositions
 * and schedules a visibility check; a detach removes the position. The static helpers report
 * whether a position has a laid-out view and whether that view is fully on screen inside the
 * list's bounds.
 */
package app.capture;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecyclerVisibilityTracker implements RecyclerView.OnChildAttachStateChangeListener {
	public final PauseStateGetter pauseStateGetter;
	/**
	 * Held weakly, so the tracker does not keep the list alive; while it is null or cleared,
	 * attach and detach events are dropped.
	 */
	public WeakReference<RecyclerView> recyclerRef;
	public Function0<Unit> onScrollIdle;
	public Function1<? super Integer, Unit> visibilityCallback;
	public final LinkedHashSet attachedPositions = new LinkedHashSet();
	/**
	 * Positions whose item views are currently attached, kept in insertion order without
	 * duplicates.
	 */
	public final LinkedHashSet visiblePositions = new LinkedHashSet();
	/**
	 * Runs VisibilityCheckAction against the current RecyclerView, if it is still reachable.
	 */
	public final Runnable visibilityCheckTask = () -> {
		RecyclerVisibilityTracker.runVisibilityCheck(this);
	};
	public List<Integer> pendingPositions;
	public final ImpressionTracker impressionTracker;

	public static final void runVisibilityCheck(RecyclerVisibilityTracker recyclerVisibilityTracker) {
		Intrinsics.checkNotNullParameter(recyclerVisibilityTracker, "this$0");
		recyclerVisibilityTracker.withRecyclerView(new VisibilityCheckAction(recyclerVisibilityTracker));
	}

	public RecyclerVisibilityTracker(PauseStateGetter pauseStateGetter) {
		Intrinsics.checkNotNullParameter(pauseStateGetter, "pauseStateGetter");
		this.pauseStateGetter = pauseStateGetter;
		this.impressionTracker = new ImpressionTracker();
	}

	@Override
	public final void onChildViewDetachedFromWindow(View view) {
		Intrinsics.checkNotNullParameter(view, "view");
		final class DetachAction extends Lambda implements Function1 {
			@Override
			public final Object invoke(Object value) {
				RecyclerView recyclerView = (RecyclerView) value;
				Intrinsics.checkNotNullParameter(recyclerView, "$this$withRecyclerView");
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				Number position;
				if (layoutManager != null) {
					// getPosition returns an int that is boxed here; position stays null only when
					// there is no LayoutManager.
					position = layoutManager.getPosition(view);
				} else {
					position = null;
				}
				if (position != null) {
					// A Set has no remove(int), so the int is boxed and removed as a value, not as
					// an index.
					RecyclerVisibilityTracker.this.visiblePositions.remove(position.intValue());
				}
				return Unit.INSTANCE;
			}

			DetachAction() {
				super(1);
			}
		}
		this.withRecyclerView(new DetachAction());
	}

	@Override
	public final void onChildViewAttachedToWindow(View view) {
		Intrinsics.checkNotNullParameter(view, "view");
		final class AttachAction extends Lambda implements Function1 {
			@Override
			public final Object invoke(Object value) {
				RecyclerView recyclerView = (RecyclerView) value;
				Intrinsics.checkNotNullParameter(recyclerView, "$this$withRecyclerView");
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				Number position;
				if (layoutManager != null) {
					position = layoutManager.getPosition(view);
				} else {
					position = null;
				}
				if (position != null) {
					RecyclerVisibilityTracker.this.visiblePositions.add(position.intValue());
				}
				RecyclerVisibilityTracker tracker = RecyclerVisibilityTracker.this;
				// Every attach schedules a check through ScheduleVisibilityCheckAction, even one
				// that recorded no position.
				tracker.withRecyclerView(new ScheduleVisibilityCheckAction(tracker));
				return Unit.INSTANCE;
			}

			AttachAction() {
				super(1);
			}
		}
		this.withRecyclerView(new AttachAction());
	}

	/**
	 * Returns true only when the item's visible rectangle lies inside the list's and matches its
	 * measured size; for example, an item measured 1080x300 of which only 120 px show at the
	 * bottom yields a 1080x120 rectangle, so the result is false.
	 */
	public final static boolean isItemFullyVisible(RecyclerView recyclerView, int position, RecyclerVisibilityTracker recyclerVisibilityTracker) {
		recyclerVisibilityTracker.getClass();
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager == null) {
			// Unlike the attach and detach handlers, which skip silently, these helpers throw when
			// no LayoutManager is set.
			throw new IllegalStateException("RecyclerView should have a LayoutManager".toString());
		}

		View viewByPosition = layoutManager.findViewByPosition(position);
		// A position with no current view counts as not fully visible.
		if (viewByPosition != null) {
			Rect containerRect = new Rect();
			recyclerView.getGlobalVisibleRect(containerRect);
			Rect visibleRect = new Rect();
			viewByPosition.getGlobalVisibleRect(visibleRect);
			boolean within = containerRect.contains(visibleRect);
			boolean matchSize = viewByPosition.getMeasuredHeight() == visibleRect.height() && viewByPosition.getMeasuredWidth() == visibleRect.width();
			if (within && matchSize) {
				return true;
			}
		}

		return false;
	}

	public final static boolean hasViewAt(RecyclerView recyclerView, int position, RecyclerVisibilityTracker recyclerVisibilityTracker) {
		recyclerVisibilityTracker.getClass();
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager == null) {
			throw new IllegalStateException("RecyclerView should have a LayoutManager".toString());
		} else {
			return layoutManager.findViewByPosition(position) != null;
		}
	}

	/**
	 * Runs the action only while a RecyclerView is referenced and not yet collected; otherwise
	 * nothing happens.
	 */
	public final void withRecyclerView(Function1<? super RecyclerView, Unit> action) {
		WeakReference<RecyclerView> reference = this.recyclerRef;
		if (reference != null) {
			RecyclerView it = reference.get();
			if (it != null) {
				action.invoke(it);
			}
		}

	}
}
