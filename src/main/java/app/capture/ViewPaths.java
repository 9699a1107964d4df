package app.capture;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import viewtree.ViewNode;

/**
 * Builds selector-like path strings for a view from its ancestors in the view tree.
 */
public final class ViewPaths {

  /**
   * Returns a '>'-separated list of tag:eq(index) entries, from the root ancestor down to this view.
   */
  public static String describePath(ViewNode view) {
    Intrinsics.checkNotNullParameter(view, "view");
    var parts = new ArrayList<String>();
    // Fills parts root-first, for example [a:eq(0), b:eq(2)] for a view b under root a.
    collectPath(view, parts);
    return s_2.t0(parts, ">", null, null, 0, null, null, 62, null);
  }

  // Ancestors are added first so the list runs from the root to the view.
  public static void collectPath(ViewNode view, ArrayList<String> parts) {
    // Recursion goes one level per ancestor, so stack depth equals the view's tree depth.
    ViewNode parent = view.parent();
    if (parent != null) {
      collectPath(parent, parts);
    }
    int index = view.index();
    parts.add(view.tag() + ":eq(" + index + ")");
  }
}
