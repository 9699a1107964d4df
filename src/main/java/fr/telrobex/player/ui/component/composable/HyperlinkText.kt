package fr.telrobex.player.ui.component.composable

import android.annotation.SuppressLint
import android.text.Annotation
import android.text.SpannableString
import androidx.annotation.StringRes
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import fr.telrobex.player.util.IntentUtil

/**
 * Tag shared by addStringAnnotation and the click lookup, so both must use the same key.
 */
const val ANNOTATION_URL = "URL"

/**
 * Represent a Text with a clickable links. With the annotated links, we are able to make a for
 * loop auto-number the list of links with the action
 *
 * @param modifier the Modifier to be applied to this layout.
 * @param fullTextResId the full text that we want to display.
 * @param linksActions a list of String which represent the action linked to the clickable link. Has to be provided in the same order of the [hyperLinks] list.
 * @param hyperLinks a list of links
 * @param textStyle the style to apply to the text
 * @param linkTextColor the color the links have to have
 * @param linkTextFontWeight the fontWeight the links have to have
 * @param linkTextDecoration the decoration to add to the links
 * @param fontSize the size of the text
 */
@SuppressLint("UnsafeOptInUsageError")
@Composable
fun HyperlinkText(
    modifier: Modifier = Modifier,
    @StringRes fullTextResId: Int,
    linksActions: List<String>,
    hyperLinks: List<String>,
    textStyle: TextStyle = TextStyle.Default,
    linkTextColor: Color = Color.Unspecified,
    linkTextFontWeight: FontWeight = FontWeight.Normal,
    linkTextDecoration: TextDecoration = TextDecoration.None,
    fontSize: TextUnit = TextUnit.Unspecified
) {
    val context = LocalContext.current
    // getText keeps the resource's <annotation> spans, which getString would strip.
    val text = context.getText(fullTextResId)
    val string = SpannableString.valueOf(text)
    val spans = string.getSpans(0, string.length, android.text.Annotation::class.java)
    val annotatedString = buildAnnotatedString {
        append(string)

        linksActions.forEachIndexed { index, action ->
            val spanItem = spans.find { it.value == action }
            spanItem?.let {
                val start = string.getSpanStart(spanItem)
                val end = string.getSpanEnd(spanItem)
                addStyle(
                    SpanStyle(
                        color = linkTextColor,
                        fontSize = fontSize,
                        fontWeight = linkTextFontWeight,
                        textDecoration = linkTextDecoration
                    ), start, end
                )
                // hyperLinks is read by position in linksActions, so it must be at least as long
                // or this throws.
                addStringAnnotation(ANNOTATION_URL, hyperLinks[index], start, end)
            }
            // Re-added once per action; with an empty linksActions the text keeps textStyle's
            // size.
            addStyle(SpanStyle(fontSize = fontSize), 0, string.length)
        }
    }
    ClickableText(
        modifier = modifier,
        text = annotatedString,
        style = textStyle,
        onClick = { offset ->
            annotatedString.getStringAnnotations(
                tag = ANNOTATION_URL,
                start = offset,
                end = offset
            )
                .firstOrNull()?.let { literalAnnotation ->

                    IntentUtil.openUrl(context, literalAnnotation.item)
                }
        }
    )
}
