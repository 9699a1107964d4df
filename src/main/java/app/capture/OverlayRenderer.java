/*
 * Measures views: a breadth-first walk finds the largest visible view, and a static helper
 * converts pixels to dp by display density.
 */
package app.capture;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

/**
 * View measurements for screen paths and gestures: the biggest shown view of a hierarchy and
 * pixel-to-dp scaling.
 */
public final class OverlayRenderer {

    /** The shown view with the largest area in the hierarchy, the root itself included. */
    public View getBiggestViewInHierarchy(ViewGroup root) {
        View biggest = root;
        long biggestArea = -1L;
        java.util.ArrayDeque<View> queue = new java.util.ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            // A view that is not VISIBLE is skipped together with its whole subtree, since its
            // children are never queued.
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            // Computed as a long so large sizes cannot overflow int; starting at -1 lets the first
            // visible view win even at zero size.
            long area = (long) view.getWidth() * view.getHeight();
            // The first view met keeps a tie, so an ancestor wins over a child of the same size.
            if (area > biggestArea) {
                biggest = view;
                biggestArea = area;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    queue.add(group.getChildAt(i));
                }
            }
        }
        // If the root itself is not visible, the root is still returned.
        return biggest;
    }

    /** Pixels to density-independent pixels, rounded. */
    public static int scale(int pixels, Application application) {
        float density = application.getResources().getDisplayMetrics().density;
        // At density 2.0, 300 px gives 150, and 301 px gives 150.5, which rounds to 151.
        return Math.round(pixels / density);
    }
}
