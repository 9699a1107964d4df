/*
 * Walks a view tree depth-first, passing visible groups to onGroupView and visible non-group views
 * to onLeafView.
 */
package app.capture;

import android.view.View;
import android.view.ViewGroup;

public final class ViewTreeWalker {

    public final ViewVisitor visitor;

    public interface ViewVisitor {
        public void onGroupView(ViewGroup groupView);
        public void onLeafView(View leafView);
    }

    public final void walk(ViewGroup root) {
        ViewVisitor visitor = this.visitor;
        // The root is reported first and without a visibility check.
        visitor.onGroupView(root);

        int childCount = root.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = root.getChildAt(i);
            // INVISIBLE and GONE children are skipped together with their whole subtree.
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }

            if (child instanceof ViewGroup) {
                // Recursion depth grows with the nesting of visible groups.
                walk((ViewGroup) child);
            } else {
                visitor.onLeafView(child);
            }
        }
    }

    public ViewTreeWalker(ViewVisitor visitor) {
        this.visitor = visitor;
    }
}
