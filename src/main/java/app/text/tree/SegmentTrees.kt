/*
 * Renders a TextSegment tree as text, one line per node with id, range, kind and depth, and
 * gathers every node of a tree into a list by recursion.
 */
package app.text.tree

import java.util.LinkedList

fun dumpTree(root: TextSegment, builder: StringBuilder, rootPrefix: String, childPrefix: String) {
    appendTreeNode(root, builder, rootPrefix, childPrefix)
}

private fun collectDescendants(segment: TextSegment, collector: LinkedList<TextSegment>) {
    // Prepending before recursing puts later nodes first: a root with children A then B yields B,
    // A, root.
    collector.addFirst(segment)
    for (descendant in segment.children)
        collectDescendants(descendant, collector)
}

// Every node of the tree, in reverse pre-order (each node is pushed to the front).
fun TextSegment.flatten(): LinkedList<TextSegment> {
    val elements = LinkedList<TextSegment>()
    collectDescendants(this, elements)
    return elements
}

private fun appendTreeNode(segment: TextSegment, builder: StringBuilder, rootPrefix: String, childPrefix: String) {
    builder.append(rootPrefix)
        .append("id=").append(segment.id)
        .append(" pos=").append(segment.start).append(',').append(segment.end)
        .append(';').append(segment.kind).append(',').append(segment.depth).append('\n')
    for (i in 0 until segment.children.size)
        appendTreeNode(segment.children[i], builder,
            rootPrefix = childPrefix + "├── ",
            childPrefix = childPrefix + if (i != segment.children.size - 1) "│   " else "    ")
}
