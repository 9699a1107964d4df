/*
 * Turns a ViewNode tree into nested JsonPayload objects, each tagged with a selector path built
 * from its ancestors. buildTree recurses depth-first, uses createNode for each node, and passes
 * the new path down as the children's parent path.
 */
package app.capture;

import android.graphics.Rect;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import viewtree.ViewNode;

public final class ViewGraphBuilder {

    /**
     * Creates the base payload/path pair for a given view node.
     */
    public static Pair<JsonPayload, String> createNode(ViewNode node, String parentPath) {
        // Example: parent path "root", tag "div", index 2 gives "root>div:eq(2)"; a child with tag
        // "span" and index 0 then gets "root>div:eq(2)>span:eq(0)".
        String path = parentPath + ">" + node.getTag() + ":eq(" + node.getIndex() + ")";
        String tag = node.getTag();
        int index = node.getIndex();
        ViewSelector identity = new ViewSelector(index, tag, path);
        Rect bounds = node.getBounds();
        int width = bounds.width();
        int height = bounds.height();
        int x = bounds.left;
        int y = bounds.top;
        String contentDescription = node.getId();
        // Width and height come from the bounds, position from their top-left corner, and the node
        // id is passed in the content description slot. The remaining arguments are the same
        // constants for every node.
        ViewGeometry geometry = new ViewGeometry(width, height, x, y, 0.0F, contentDescription, true, 1.0F, 64);

        JsonPayload payload = new JsonPayload();
        payload.setIdentity(identity.toJson());
        payload.setGeometry(geometry.toJson());
        payload.complete();

        return new Pair<>(payload, path);
    }

    /**
     * Recursively builds the payload for a given view node and its children.
     */
    public static JsonPayload buildTree(ViewNode node, String parentPath) {
        Pair<JsonPayload, String> pair = createNode(node, parentPath);
        JsonPayload payload = pair.component1();
        String path = pair.component2();
        Iterable<ViewNode> children = node.getChildren();
        // Initial capacity is the children's size when they form a collection, otherwise 10.
        ArrayList<JsonPayload> list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(children, 10));
        for (ViewNode child : children) {
            list.add(buildTree(child, path));
        }
        // Each child payload is fully built before the list is attached, and recursion depth
        // equals the tree's depth.
        payload.children = list;
        return payload;
    }
}
