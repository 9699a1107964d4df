/*
 * Turns a touch into a GestureResult and hands it to the listener. onTouch scales raw coordinates
 * and tracker velocity through OverlayRenderer.scale, then measures distance from the start point
 * and time since startTime. It classifies the gesture as a swipe with a direction or as a tap. It
 * then resolves the touched target from the first usable view in viewList and skips dispatch for
 * web-content targets. Finally it empties viewList, so each collected list serves one gesture.
 */
package app.capture;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import config.TrackingConfig;

public final class GestureTracker {
	public final Application application;
	public final ObjectScope metrics;
	public final PrivacyPolicyBinding dispatcher;
	public final CompositeTargetFinder viewFinder;
	public final ViewFilter viewFilter;
	public final GestureHelper gestureHelper;

	/**
	 * Candidate views held through references; onTouch walks it from the head to find a target and
	 * clears it from the tail at the end.
	 */
	public ViewList<View> viewList;

	public VelocityTracker tracker;

	public int currentY;

	public int currentX;

	public long startTime = Long.MIN_VALUE;

	public double distance;

	/**
	 * Keeps its last value when tracker is null, so a result can carry the velocity of an earlier
	 * gesture.
	 */
	public double velocity;

	public int startX;

	public int startY;

	/**
	 * Touch point passed to the target finders, separate from the current pointer position used
	 * for distance.
	 */
	public int tapX;

	public int tapY;

	public long elapsedTime;

	public Listener listener;

	public final void onTouch(MotionEvent event) {
		int pointerId = event.getPointerId(event.getActionIndex());
		int intX = (int) event.getRawX();
		int intY = (int) event.getRawY();
		VelocityTracker velocityTracker = this.tracker;
		if (velocityTracker != null) {
			// The argument 1000 asks for velocity in pixels per second; adding 0.5 before the int
			// cast rounds non-negative values to the nearest integer.
			velocityTracker.computeCurrentVelocity(1000);
			int xVelocity = (int) (this.tracker.getXVelocity(pointerId) + 0.5f);
			int yVelocity = (int) (this.tracker.getYVelocity(pointerId) + 0.5f);
			xVelocity = OverlayRenderer.scale(xVelocity, application);
			yVelocity = OverlayRenderer.scale(yVelocity, application);
			// Speed is the magnitude of the scaled x and y velocity components.
			velocity = Math.sqrt(Math.pow(yVelocity, 2.0) + Math.pow(xVelocity, 2.0));
		}
		currentX = OverlayRenderer.scale(intX, application);
		currentY = OverlayRenderer.scale(intY, application);
		float deltaX = currentX - (float) startX;
		float deltaY = currentY - (float) startY;
		// Example: start (100,100) and current (130,110) give deltaX 30, deltaY 10 and a distance
		// of about 31.6.
		distance = Math.sqrt(deltaY * deltaY + deltaX * deltaX);
		elapsedTime = System.currentTimeMillis() - startTime;
		GestureResult result = new GestureResult();
		result.distance = distance;
		result.velocity = velocity;
		// Moves longer than the threshold count as swipes, shorter ones as taps
		if (distance > 24.0) {
			// In the example, 31.6 exceeds 24, so the type is 10 if speed passed 1000 and 9
			// otherwise; |30| > |10| and deltaX is positive, so the direction is 4.
			result.type = velocity > 1000.0 ? 10 : 9;
			float swipeX = currentX - (float) startX;
			float swipeY = currentY - (float) startY;
			// The dominant axis decides the direction; a tie goes to the vertical branch.
			if (Math.abs(swipeX) > Math.abs(swipeY)) {
				result.direction = swipeX > 0.0f ? 4 : 3;
			} else {
				result.direction = swipeY > 0.0f ? 2 : 1;
			}
		} else {
			// Short moves are split on duration alone: under 500 ms gives type 6, otherwise 8.
			result.type = elapsedTime < 500L ? 6 : 8;
		}
		ViewList<View> viewList = this.viewList;
		if (viewList != null) {
			View targetView;
			ViewList.Node successor = viewList.head;
			while (true) {
				if (successor == null) {
					targetView = null;
					break;
				} else {
					View view = (View) successor.ref.get();
					// A view is chosen only when both the list's own predicate and the configured
					// ViewFilter accept it; otherwise the walk moves to the next node.
					if (!viewList.predicate.test(view) || !viewFilter.test(view)) {
						successor = successor.next;
					} else {
						targetView = view;
						break;
					}
				}
			}
			if (targetView != null) {
				TargetFinder.Request boxed = new TargetFinder.Request(tapX, tapY);
				GestureTarget gestureTarget = viewFinder.findTarget(targetView, boxed);
				Intrinsics.checkNotNullParameter(gestureTarget, "gestureTarget");
				GestureTarget.Source source = gestureTarget.source;
				// A DetailedSource adds its detail to the keyed target; any other source yields a
				// key built from the path alone.
				result.target = source instanceof DetailedSource
						? new DetailedKeyedTarget(gestureTarget.path, ((DetailedSource) source).detail)
						: new SimpleKeyedTarget(gestureTarget.path);
				result.noClickListener = !targetView.hasOnClickListeners();
			} else {
				// No view passed the filter: fall back to the first view matching the list's own predicate
				ViewList<View> fallbackList = this.viewList;
				ViewList.Node node = fallbackList.head;
				View fallbackView = null;
				while (node != null) {
					View view = (View) node.ref.get();
					if (fallbackList.predicate.test(view)) {
						fallbackView = view;
						break;
					}
					node = node.next;
				}
				Keyed fallbackTarget;
				if (fallbackView != null) {
					TargetFinder.Request request = new TargetFinder.Request(tapX, tapY);
					GestureTarget gestureTarget = viewFinder.findTarget(fallbackView, request);
					Intrinsics.checkNotNullParameter(gestureTarget, "gestureTarget");
					GestureTarget.Source source = gestureTarget.source;
					fallbackTarget = source instanceof DetailedSource
							? new DetailedKeyedTarget(gestureTarget.path, ((DetailedSource) source).detail)
							: new SimpleKeyedTarget(gestureTarget.path);
				} else {
					fallbackTarget = null;
				}
				result.target = fallbackTarget;
				// Fallback targets are always marked as lacking a click listener, and an empty or
				// unmatched list leaves the target null.
				result.noClickListener = true;
			}
		}
		Listener listener = this.listener;
		if (listener != null) {
			// setListener accepts any Listener, but this cast requires a ProjectConfigResponse and
			// throws ClassCastException for anything else.
			ProjectConfigResponse configResponse = (ProjectConfigResponse) listener;
			configResponse.logger.debug("onGestureDetected() called with result [%s]", result);
			// Gestures on web content are not dispatched from here
			boolean webviewType = false;
			if (result.target == null) {
				webviewType = false;
			} else if (!result.target.key().contains(">WebView")) {
				if (result.target.key().contains(">RNCWebView")) {
					webviewType = true;
				} else if (result.target.key().contains(">CapacitorWebView")) {
					webviewType = true;
				} else if (result.target.key().contains(">SystemWebView")) {
					webviewType = true;
				} else if (result.target.key().contains(">FlutterView")) {
					webviewType = true;
				}
			} else {
				webviewType = true;
			}
			if (!webviewType) {
				configResponse.dispatch(result);
			}
		}
		ViewList<View> list = this.viewList;
		if (list != null) {
			ViewList.Node previous;
			// Each node drops its referent and both links before the list's ends are reset, which
			// leaves head null, so a repeat call without new views finds no target.
			for (ViewList.Node node = list.tail; node != null; node = previous) {
				previous = node.previous;
				node.ref.clear();
				node.next = null;
				node.previous = null;
			}
			list.tail = null;
			list.head = null;
		}
	}

	public final void setListener(GestureTracker.Listener listener) {
		this.listener = listener;
	}

	public GestureTracker(Application application, ObjectScope objectScope, PrivacyPolicyBinding api, Provider<TrackingConfig> configProvider) {
		this.application = application;
		metrics = objectScope;
		dispatcher = api;
		viewFinder = new CompositeTargetFinder(new ComposeHitTestHandler(configProvider), new ViewRequestResolver());
		// Compose hit testing and the view filter both read the same TrackingConfig provider.
		viewFilter = new ViewFilter(configProvider);
		gestureHelper = new GestureHelper();
	}

	public interface Listener {
	}
}
