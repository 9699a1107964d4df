/*
 * Converts a tree of FlutterMutation records into TextSegment nodes, multiplying positions, sizes,
 * font sizes, shadows and HTML pixel values by the pixelRatio given at construction. createNode
 * either applies a plain style or hands off to applyMutation, which recurses through applyChildren
 * back into createNode, so nested records become nested segments. Styling fans out to helpers for
 * dimensions, background, box style, HTML, shadow and text, each writing its own group of segment
 * fields. pixelRatio is the only state the helpers share. A malformed base64 bitmap or rgb text
 * colour raises IllegalArgumentException.
 */
package com.solraren.android.api.bridge.flutter

import android.graphics.Color
import android.util.Base64
import java.util.Arrays
import app.text.tree.TextSegment

internal class FlutterMutationMapper (private val pixelRatio: Float) {

    /**
     * A record with neither changes nor styleChanges gets only its style and id; its metadata and
     * children are not read. Otherwise applyMutation styles from styleChanges rather than style,
     * so changes acts only as the selector between the two paths.
     */
    fun createNode(flutterMutation: FlutterMutation): TextSegment {
        val result = TextSegment.Companion.create()
        if (flutterMutation.changes == null && flutterMutation.styleChanges == null) {
            flutterMutation.style?.let { applyStyle(result, it) }
            flutterMutation.recordingId?.let { result.id = it.toInt() }
        } else {
            applyMutation(result, flutterMutation)
        }
        return result
    }

    /**
     * Each child is built in full through createNode, then linked to this segment by the parent's
     * path and its zero-based position in the input list. An empty list adds nothing.
     */
    private fun applyChildren(segment: TextSegment, children: List<FlutterMutation>) {
        children.forEachIndexed { index, child ->
            val childSegment = createNode(child)
            childSegment.parentPath = segment.path
            childSegment.childIndex = index
            segment.children.add(childSegment)
        }
    }

    private fun applyMetadata(segment: TextSegment, metadata: MetadataObject) {
        segment.metadataName = metadata.className
        segment.metadataValue = metadata.incrementalPath
    }

    private fun applyStyle(segment: TextSegment, style: StyleObject) {
        applyDimensions(segment, style)
        segment.applyBackground(style)
        applyBoxStyle(segment, style)
        style.html?.let { applyHtml(segment, it) }
        style.shadow?.let { applyShadow(segment, it) }
        style.textInfos?.let { applyTextInfo(segment, it) }
    }
    /**
     * Steps run in a fixed order: id, removal flag, metadata, style, then children.
     */
    private fun applyMutation(segment: TextSegment, mutation: FlutterMutation) {
        mutation.recordingId?.let { segment.id = it.toInt() }
        // Only changeType 2 marks removal; any other value, including null, leaves isRemoved
        // false.
        segment.isRemoved = mutation.changeType == 2

        mutation.metadata?.let { applyMetadata(segment, it) }
        mutation.styleChanges?.let { applyStyle(segment, it) }
        mutation.children?.let { applyChildren(segment, it) }
    }

    /**
     * Values are scaled and then truncated toward zero, e.g. x 10.6 at ratio 2.5 gives 26.5 and
     * then 26. A missing value writes null over the field.
     */
    private fun applyDimensions(segment: TextSegment, style: StyleObject) {
        segment.x = style.x?.times(pixelRatio)?.toInt()
        segment.y = style.y?.times(pixelRatio)?.toInt()
        segment.width = style.width?.times(pixelRatio)?.toInt()
        segment.height = style.height?.times(pixelRatio)?.toInt()
    }

    /**
     * Alpha and colours are copied unscaled; only borderWidth is multiplied by the ratio.
     */
    private fun applyBoxStyle(segment: TextSegment, style: StyleObject) {
        segment.alpha = style.alpha?.toFloat()
        segment.visibility = style.visibility
        segment.borderStyle = style.borderStyle
        segment.borderColor = style.borderColor
        segment.borderWidth = style.borderWidth?.times(pixelRatio)?.toFloat()
    }

    @Suppress("NestedBlockDepth")
    internal fun TextSegment.applyBackground(style: StyleObject) {
        // Only one background source is applied, in this order: bmp, then backgroundImage, then
        // bg (a colour).
        val bmp = style.bmp
        // An empty bmp string counts as absent and falls through to the next background source.
        // bitmapHash is Arrays.hashCode of the decoded bytes, stored as a decimal string.
        if (!bmp.isNullOrEmpty()) {
            try {
                val decodedBmp = Base64.decode(bmp, Base64.DEFAULT)
                bitmap = decodedBmp
                bitmap?.let {
                    val hexBmp = Arrays.hashCode(it)
                    bitmapHash = hexBmp.toString()
                }
            } catch (e: IllegalArgumentException) {
                // Rethrows with a clearer message while keeping the decoding error as the cause.
                throw IllegalArgumentException("The bmp string is not in the correct format", e)
            }
        } else if (style.backgroundImage != null) {
            backgroundImage = style.backgroundImage
        } else if (style.bg != null) {
            // Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a named colour, and
            // throws IllegalArgumentException for anything else.
            val color = Color.parseColor(style.bg)
            backgroundColor = color
        }
    }

    private fun applyTextInfo(segment: TextSegment, text: TextInfoObject) {
        // A missing size becomes 0 rather than null.
        segment.fontSize = (text.size ?: 0.0) * pixelRatio
        // The colour must be in rgb(r, g, b) form, or rgbToHex throws.
        segment.textColor = text.color?.let { rgbToHex(it) }

        segment.textAlignment = text.alignment
        segment.fontFamily = text.familyName
        segment.fontWeight = text.fontWeight
        segment.text = text.text
        segment.textDecoration = text.decoration
    }

    private fun applyHtml(segment: TextSegment, html: HtmlObject) {
        // Pixel values inside the markup are rescaled so the HTML matches the scaled geometry.
        segment.htmlContent = html.content?.let { scalePixelUnits(it) }
        segment.htmlType = html.type
    }

    private fun applyShadow(segment: TextSegment, shadow: ShadowObject) {
        // A missing offset or radius becomes 0 before scaling. Opacity defaults to 0 and is never
        // scaled.
        segment.shadowOffsetY = ((shadow.offsetY ?: 0.0) * pixelRatio).toFloat()
        segment.shadowBlurRadius = ((shadow.radius ?: 0.0) * pixelRatio).toFloat()
        segment.shadowOffsetX = ((shadow.offsetX ?: 0.0) * pixelRatio).toFloat()
        segment.shadowOpacity = shadow.opacity?.toFloat() ?: 0.0f
    }

    internal fun scalePixelUnits(htmlString: String): String {
        // Regular expression to match pixel values (e.g., "123px", "456.78px")
        val regex = Regex("""\d+\.?\d*px""")

        // Replace each matched pixel value with scaled value
        return regex.replace(htmlString) { matchResult ->
            val originalValue = matchResult.value
            // For example, "12.5px" at ratio 2 becomes "25.0px". Float formatting adds ".0" to
            // whole results, so "12px" becomes "24.0px".
            val numericValue = originalValue.removeSuffix("px").toFloat()
            val scaledValue = numericValue * pixelRatio
            "${scaledValue}px" // New pixel value
        }
    }

    @Suppress("ReturnCount")
    internal fun rgbToHex(rgb: String): String {
        // Regex to match "rgb(int, int, int)" where the ints are between 0 and 255
        val rgbPattern = """rgb\((?:[01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\s*,\s*(?:[01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\s*,\s*(?:[01]?[0-9]?[0-9]|2[0-4][0-9]|25[0-5])\)""".toRegex()

        // Validate the input using the regex
        if (!rgbPattern.matches(rgb)) {
            // Rejects components above 255, a missing component, and any spacing other than around
            // the commas.
            throw IllegalArgumentException("The rgb string is not in the correct format")
        }

        // Extract numbers from the "rgb" input
        val (red, green, blue) = rgb.removePrefix("rgb(").removeSuffix(")")
            .split(",")
            .map { it.trim().toInt() }

        // Convert each number to a two-digit hexadecimal value
        val redHex = red.toString(16).padStart(2, '0')
        val greenHex = green.toString(16).padStart(2, '0')
        val blueHex = blue.toString(16).padStart(2, '0')

        // Combine the hexadecimal values into a single hex color string
        return "#FF$redHex$greenHex$blueHex"
    }

        companion object {
    }
}
