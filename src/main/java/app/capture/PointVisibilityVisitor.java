/*
 * Tree visitor that collects the group and leaf views under a screen point. Both callbacks accept
 * a view only when it is VISIBLE, its on-screen bounds contain the point, and y_2.W returns true.
 * Each accepted view is appended to the tail of the doubly linked ViewQueue, so the queue keeps
 * the walker's visit order.
 */
package app.capture;

import android.view.View;
import android.view.ViewGroup;

public final class PointVisibilityVisitor implements ViewTreeWalker.ViewVisitor {
    public final int pointX;
    public final int pointY;
    public final ViewQueue viewQueue;

    public PointVisibilityVisitor(int x, int y, ViewQueue queue) {
        this.pointX = x;
        this.pointY = y;
        this.viewQueue = queue;
    }

    @Override // app.capture.ViewTreeWalker.ViewVisitor
    public final void onGroupView(ViewGroup viewGroup) {
        if (viewGroup.getVisibility() == View.VISIBLE && isViewAtPoint(viewGroup) && androidx.core.view.y_2.W(viewGroup)) {
            // Append the group to the tail of the queue
            ViewQueue queue = this.viewQueue;
            ViewQueue.Node previousTail = queue.tail;
            ViewQueue.Node node = new ViewQueue.Node<>(viewGroup);
            queue.tail = node;
            // An empty queue has no tail, so the new node also becomes the head. Otherwise it is
            // linked after the old tail in both directions.
            if (previousTail == null) {
                queue.head = node;
            } else {
                node.previous = previousTail;
                previousTail.next = node;
            }
        }
    }

    @Override // app.capture.ViewTreeWalker.ViewVisitor
    public final void onLeafView(View view) {
        if (view.getVisibility() == View.VISIBLE && isViewAtPoint(view) && androidx.core.view.y_2.W(view)) {
            // Append the view to the tail of the queue
            ViewQueue queue = this.viewQueue;
            ViewQueue.Node previousTail = queue.tail;
            ViewQueue.Node node = new ViewQueue.Node<>(view);
            queue.tail = node;
            if (previousTail == null) {
                queue.head = node;
            } else {
                node.previous = previousTail;
                previousTail.next = node;
            }
        }
    }

    /**
     * Compares the point with the view's screen origin plus its width and height, with all four
     * edges inclusive. For a view 100 wide at screen x=50, both x=50 and x=150 count as inside.
     */
    public final boolean isViewAtPoint(View view) {
        int[] location = new int[2];
        // Screen coordinates are used, so pointX and pointY must also be screen coordinates.
        view.getLocationOnScreen(location);
        int width = view.getWidth();
        int height = view.getHeight();
        int left = location[0];
        int top = location[1];
        return this.pointX >= left && this.pointX <= left + width && this.pointY >= top && this.pointY <= top + height;
    }
}
