/*
 * Builds a path string for a view, starting with "[root]>" and adding one segment per ancestor
 * from the top down, ending with the view itself. appendSelector recurses to the parent before
 * writing, so outer segments come first. Each segment is the class's simple name, then ":eq(n)",
 * then "#" plus the name from ViewIds if that name isn't empty, then the '>' separator.
 */
package app.capture;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;


import java.util.Locale;

public final class SelectorBuilder {
    public static final Character CHILD_SEPARATOR;
    public final ViewFilter filter;

    public final void appendSelector(View v, StringBuilder selector) {
        // Recursion stops at a view whose class name ends in DecorView or whose parent isn't a
        // ViewGroup; neither case writes a segment for that view.
        if (!v.getClass().toString().endsWith("DecorView")) {
            ViewParent parent = v.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                this.appendSelector((View) parent, selector);
                // Position among the siblings that are not filtered out; -1 when not found.
                int index = -1;
                int counted = 0;

                // Counts only the preceding siblings that the filter keeps, and the view itself
                // isn't checked against the filter. If the view isn't among the children, no
                // segment is written for it, though its ancestors' segments are already written.
                for (int i = 0; i < parentGroup.getChildCount(); ++i) {
                    View child = parentGroup.getChildAt(i);
                    if (child == v) {
                        index = counted;
                        break;
                    }

                    if (!this.filter.isIgnored(child, parentGroup)) {
                        ++counted;
                    }
                }

                if (index != -1) {
                    selector.append(v.getClass().getSimpleName());
                    String id = ViewIds.resolveEntryName(v, "");
                    // For a RecyclerView parent, the :eq value comes from its l0 method instead of
                    // the counted index.
                    selector.append(parentGroup instanceof RecyclerView ?
                            String.format(Locale.getDefault(), ":eq(%d)", ((RecyclerView) parentGroup).l0(v)) :
                            String.format(Locale.getDefault(), ":eq(%d)", index));
                    if (!StringUtils.isEmpty(id)) {
                        selector.append('#');
                        selector.append(id);
                    }

                    selector.append(CHILD_SEPARATOR);
                }
            }
        }
    }

    public final String buildSelector(View view) {
        StringBuilder selector = new StringBuilder("[root]>");
        if (view != null) {
            appendSelector(view, selector);
        }

        // Drops the final '>': the last segment's separator, or the one in "[root]>" when nothing
        // was added, so a null view gives "[root]".
        selector.deleteCharAt(selector.length() - 1);
        return selector.toString();
    }

    public SelectorBuilder(ViewFilter filter) {
        this.filter = filter;
    }

    static {
        CHILD_SEPARATOR = '>';
    }
}
