/*
 * Searches a view hierarchy for a ViewPager. It returns the root when the root is one; otherwise
 * it returns the first pager found, searching level by level; otherwise it returns null.
 */
package app.capture;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.LinkedList;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPagerFinder {

    // Breadth-first search for the first ViewPager in the tree, the root included
    public static ViewPager findViewPager(ViewGroup tree) {
        Intrinsics.checkNotNullParameter(tree, "tree");
        View viewPager = tree;

        // isAssignableFrom also matches subclasses of ViewPager.
        if (!ViewPager.class.isAssignableFrom(tree.getClass())) {
            LinkedList queue = new LinkedList();
            queue.add(tree);
            while (true) {
                if (!queue.isEmpty()) {
                    ViewGroup currentViewGroup = (ViewGroup) queue.remove();
                    int startIndex = 0;
                    while (true) {
                        if (startIndex >= currentViewGroup.getChildCount()) {
                            break;
                        }
                        View child = currentViewGroup.getChildAt(startIndex);
                        // Each child is tested when its parent is taken from the queue, before the
                        // child itself is queued. So a pager one level down is returned before any
                        // view two levels down is examined, and among siblings the lowest index
                        // wins.
                        if (ViewPager.class.isAssignableFrom(child.getClass())) {
                            return (ViewPager) child;
                        }
                        startIndex++;
                        // Only ViewGroups are queued, because leaf views have no children to
                        // search.
                        if (child instanceof ViewGroup) {
                            queue.add((ViewGroup) child);
                        }
                    }
                } else {
                    // The queue is empty, so every group has been searched without finding a
                    // pager.
                    viewPager = null;
                    break;
                }
            }
        }

        return (ViewPager) viewPager;
    }
}
