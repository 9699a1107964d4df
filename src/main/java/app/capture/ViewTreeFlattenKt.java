/*
 * Recursively flattens a JSON view tree by dropping parent nodes that add nothing beyond their
 * descendants. A node with null children becomes a single copy. Otherwise its children are
 * flattened first, and the parent is removed, leaving its flattened descendants in its place, when
 * its rectangle lies inside any descendant's or it is empty or not visible. A kept parent is
 * copied with its children replaced by the flattened list.
 */
package app.capture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ViewTreeFlattenKt {
    /**
     * excludeParentIfInChild set to true skips the removal check, so the top node is always kept;
     * recursive calls pass false.
     */
    public static List flatten(JsonPayload node, boolean excludeParentIfInChild) {
        Intrinsics.checkNotNullParameter(node, "node");
        List children = node.children;
        if (children == null) {
            return CollectionsKt.listOf(new JsonPayload(node));
        } else {
            List flattenedList = new ArrayList();
            Iterator iterator = children.iterator();

            while(iterator.hasNext()) {
                JsonPayload jsonNode = (JsonPayload)iterator.next();
                flattenedList.addAll(flatten(jsonNode, false));
            }

            // The parent is dropped when a child covers it or when it is empty or invisible
            boolean parentFullyContained = false;

            // The parent's own size and visibility tests sit inside this loop, so a parent with an
            // empty children list is always kept.
            for(int index = 0; !excludeParentIfInChild && index < flattenedList.size() && !parentFullyContained; ++index) {
                JsonPayload child = (JsonPayload)flattenedList.get(index);
                JSONObject postGeometry = node.geometry;
                JSONObject preGeometry = child.geometry;
                boolean containedLocally = false;
                if (postGeometry != null && preGeometry != null) {
                    int px = postGeometry.optInt("x");
                    int py = postGeometry.optInt("y");
                    int pw = postGeometry.optInt("width");
                    int ph = postGeometry.optInt("height");
                    int cx = preGeometry.optInt("x");
                    int cy = preGeometry.optInt("y");
                    int cw = preGeometry.optInt("width");
                    int ch = preGeometry.optInt("height");
                    // Example: a parent at (10,10) sized 50x50 inside a child at (0,0) sized
                    // 100x100 gives 60 <= 100 on both axes, so the parent is dropped. Missing keys
                    // read as 0, and missing geometry on either node means no containment.
                    containedLocally = px >= cx && py >= cy && px + pw <= cx + cw && py + ph <= cy + ch;
                }

                boolean visibilityLocally = false;
                if (!containedLocally) {
                    if (postGeometry != null) {
                        visibilityLocally = postGeometry.optInt("width") == 0 || postGeometry.optInt("height") == 0;
                    }

                    if (!visibilityLocally) {
                        if (postGeometry != null) {
                            // optBoolean yields false when the key is absent, so a parent with
                            // geometry but no visibility key is dropped.
                            visibilityLocally = !postGeometry.optBoolean("visibility");
                        }

                        if (!visibilityLocally) {
                            continue;
                        }
                    }
                }

                parentFullyContained = true;
            }

            if (parentFullyContained) {
                return flattenedList;
            } else {
                JsonPayload nodeCopy = new JsonPayload(node);
                nodeCopy.children = flattenedList;
                return CollectionsKt.listOf(nodeCopy);
            }
        }
    }
}
