/*
 * Renders custom list tags from Html.fromHtml as plain text: each ul-tag or ol-tag pushes a level
 * onto parallel tag and counter stacks, each li-tag writes a bullet or the next number indented
 * one tab per enclosing level, and closing the outermost list adds a line break.
 */
package app.consent.ui

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader
import java.util.Vector

class ListTagHandler : Html.TagHandler {
    /**
     * tagStack and counters always have the same size, one entry per open list, since push and pop
     * change both.
     */
    private val tagStack = Vector<String>()
    private val counters = Vector<Int>()

    private fun popTag(output: Editable) {
        if (tagStack.size == 1) {
            output.append("\n")
        }
        tagStack.removeAt(tagStack.size - 1)
        counters.removeAt(counters.size - 1)
    }

    private fun pushTag(tag: String) {
        tagStack.add(tagStack.size, tag)
        counters.add(counters.size, 0)
    }

    private fun appendListItem(output: Editable) {
        if (tagStack.last() == "ul-tag") {
            appendUnorderedItem(output)
        } else if (tagStack.last() == "ol-tag") {
            appendOrderedItem(output)
        }
    }

    private fun appendOrderedItem(output: Editable) {
        if (output.isNotEmpty()) {
            output.append("\n")
        }

        // Level 1 gets no tab, level 2 one tab; for <ol-tag><li-tag>a<li-tag>b</ol-tag> the output
        // is "1. a\n2. b\n".
        for (i in 1..<counters.size) {
            output.append("\t")
        }

        val updatedCount = counters.lastElement() + 1

        output.append("$updatedCount. ")
        counters.removeAt(counters.size - 1)
        counters.add(counters.size, updatedCount)
    }

    private fun appendUnorderedItem(output: Editable) {
        if (output.isNotEmpty()) {
            output.append("\n")
        }
        for (i in 1..<counters.size) {
            output.append("\t")
        }

        output.append("• ")
    }

    override fun handleTag(
        opening: Boolean,
        tag: String,
        output: Editable,
        xmlReader: XMLReader
    ) {
        when (tag) {
            "ul-tag", "ol-tag" -> if (opening) pushTag(tag) else popTag(output)
            "li-tag" -> if (opening) appendListItem(output)
            else -> {}
        }
    }
}
