/*
 * Shows text limited to maxLines with a clickable ellipsis. Text layout reports overflow and where
 * the last allowed line ends, storing both in remembered state. The next composition rebuilds the
 * text up to that point, trims trailing whitespace and dots, and appends the ellipsis with its own
 * style and a string annotation. A click calls onEllipsisClick either anywhere or only on that
 * annotation.
 */
package app.ui.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

@Composable
fun EllipsisText(
    modifier: Modifier = Modifier,
    style: TextStyle = TextStyle(),
    text: String,
    maxLines: Int = 2,
    ellipsis: String = "...",
    spanStyle: SpanStyle = SpanStyle(
        color = style.color,
        fontSize = style.fontSize,
        fontWeight = FontWeight.Normal,
        fontFamily = style.fontFamily
    ),
    clickAnywhere: Boolean = false,
    onEllipsisClick: () -> Unit = {}
) {
    // State is remembered per call site and reset when the text changes, so these hold the
    // layout result across recompositions and let the truncated text replace the original.
    var finalText by remember(text) { mutableStateOf(AnnotatedString(text)) }
    // This is the character offset where the last permitted line ends in the untruncated layout.
    var endIndex by remember(text) { mutableStateOf(0) }
    var hasOverflow by remember(text) { mutableStateOf(false) }

    // Once the text overflows, cut it to the visible part and append a clickable ellipsis
    if (hasOverflow) {
        val builder = AnnotatedString.Builder().apply {
            // Dropping as many characters as the ellipsis has makes room for it, so endIndex 40
            // with "..." keeps 37 characters before trimming.
            val overflow = text.substring(0, endIndex).dropLast(ellipsis.length)
                .trimEnd { it.isWhitespace() || it == '.' }

            append(overflow)
            withStyle(spanStyle) {
                // The ellipsis string serves as both the annotation tag and its value, and the
                // click handler matches on that value.
                pushStringAnnotation(ellipsis, ellipsis)
                append(ellipsis)
            }
        }

        finalText = builder.toAnnotatedString()
    }

    ClickableText(
        text = finalText,
        modifier = modifier.fillMaxWidth().animateContentSize(),
        maxLines = maxLines,
        style = style,
        onTextLayout = {
            if (it.hasVisualOverflow) {
                // maxLines - 1 is the zero-based index of the last shown line, and visibleEnd =
                // false counts its trailing whitespace in the end offset.
                endIndex = it.getLineEnd(maxLines - 1, visibleEnd = false)
                hasOverflow = true
            }
        },
        onClick = { offset ->
            if (clickAnywhere) {
                return@ClickableText onEllipsisClick()
            }

            val matchedItem = finalText.getStringAnnotations(offset, offset)
                .firstOrNull()

            if (matchedItem != null && matchedItem.item == ellipsis) {
                onEllipsisClick()
            }
        }
    )
}
