/*
 * Keeps the down point, time and tracking flag in static fields shared by all windows, so handle
 * is synchronized and follows one gesture at a time. On the up event it measures the move in dp,
 * then hands taps to SolraRen.onTap and swipes to SolraRen.onSwipe. findTarget and pathOf are the
 * helpers those calls use to locate and describe the touched view.
 */
package app.capture;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * The touch hook WindowCallbackWrapper calls for every touch of a wrapped window (r8.TouchEvents
 * in the first commit). A finished one-finger gesture is classified as GestureTracker does: a move
 * of more than 24 dp is a swipe (fast above 1000 dp/s, its direction from the larger axis), else a
 * tap below 500 ms or a long press.
 */
public final class TouchEvents {
    public static final double SWIPE_DISTANCE_DP = 24.0;
    public static final long LONG_PRESS_MS = 500L;
    public static final double FAST_SWIPE_DP_PER_S = 1000.0;

    /**
     * Raw screen coordinates of the last down event, in pixels.
     */
    private static float downX;
    private static float downY;
    private static long downTime;
    private static boolean tracking;

    private TouchEvents() {
    }

    public static synchronized void handle(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = event.getEventTime();
                tracking = true;
                break;
            // A second finger or a cancel drops the gesture, so multi-touch never produces a tap
            // or swipe.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    // With no resumed activity there is no root, and the gesture is dropped.
                    View root = SolraRen.currentRootView();
                    if (root != null) {
                        float density = root.getResources().getDisplayMetrics().density;
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Pixel distance divided by density gives dp. A move of 60 px by 80 px is
                        // 100 px, which at density 2 is 50 dp, so a swipe.
                        double distance = Math.hypot(dx, dy) / density;
                        long elapsed = event.getEventTime() - downTime;
                        if (distance <= SWIPE_DISTANCE_DP) {
                            SolraRen.onTap(root, (int) event.getRawX(), (int) event.getRawY(),
                                    elapsed >= LONG_PRESS_MS);
                        } else {
                            // The larger axis wins and ties go vertical: 4 is right, 3 left, 2
                            // down (screen y grows downward) and 1 up. The example above gives 2.
                            int direction = Math.abs(dx) > Math.abs(dy) ? (dx > 0 ? 4 : 3) : (dy > 0 ? 2 : 1);
                            // Speed in dp per second, with elapsed floored at 1 ms to avoid
                            // dividing by zero. 50 dp in 40 ms is 1250 dp/s, so fast.
                            boolean fast = distance * 1000.0 / Math.max(elapsed, 1L) > FAST_SWIPE_DP_PER_S;
                            // Swipes report the down point, while taps report the up point.
                            SolraRen.onSwipe(root, (int) downX, (int) downY, direction, fast, (int) elapsed);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /** The deepest shown view under the screen point, or null when the point is outside root. */
    public static View findTarget(View view, int x, int y) {
        if (view.getVisibility() != View.VISIBLE || !contains(view, x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried last to first, because later children draw on top and receive the
            // touch first.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = findTarget(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
            // A container that takes no touch lets it through to the views under it, as the
            // window's dispatch does (an empty full-screen overlay is not the target).
            if (!group.isClickable() && !group.isLongClickable() && group.getParent() instanceof ViewGroup) {
                return null;
            }
        }
        return view;
    }

    private static boolean contains(View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Right and bottom edges are exclusive.
        return x >= location[0] && y >= location[1]
                && x < location[0] + view.getWidth() && y < location[1] + view.getHeight();
    }

    /**
     * The target's path from root as ViewPaths writes it: "Class:eq(index)" entries joined by ">",
     * the index being the view's position in its parent (0 for root).
     */
    public static String pathOf(View root, View target) {
        // Entries are prepended while walking up, so the root comes first. For example, a Button
        // that is the third child of a LinearLayout, itself the second child of a root
        // FrameLayout, gives "FrameLayout:eq(0)>LinearLayout:eq(1)>Button:eq(2)".
        ArrayList<String> parts = new ArrayList<>();
        View view = target;
        while (view != null) {
            int index = 0;
            if (view != root && view.getParent() instanceof ViewGroup) {
                index = ((ViewGroup) view.getParent()).indexOfChild(view);
            }
            parts.add(0, view.getClass().getSimpleName() + ":eq(" + index + ")");
            // The walk also stops where the parent is not a View, so a target outside root still
            // yields a path up to its window's top view.
            if (view == root || !(view.getParent() instanceof View)) {
                break;
            }
            view = (View) view.getParent();
        }
        return String.join(">", parts);
    }
}
