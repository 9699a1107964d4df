/*
 * Helpers that turn strings into numbers, cased text, HTML spans and URL checks. toSpanned picks
 * one of two paths. Text with tags has its list tags renamed before parsing, while plain text gets
 * its "*" lines rebuilt as list markup. Both paths parse with ListTagHandler and trim the result.
 */
package app.consent.ui

import android.text.Spanned
import android.util.Patterns
import androidx.core.text.HtmlCompat
import java.util.Locale

/**
 * Cuts at the last "." and then at the last ",". For example, "12.5" gives 12 and "1,234" gives 1.
 * Null or any text that is not a number gives defaultValue.
 */
fun String?.parseLongOrDefault(defaultValue: Long): Long {
    return try {
        this?.substringBeforeLast(".")?.substringBeforeLast(",")?.toLong() ?: defaultValue
    } catch (e: NumberFormatException) {
        return defaultValue
    }
}

/**
 * Null or blank input gives "". Any TextCase other than the two listed returns the text unchanged.
 */
fun String?.transformCase(transformation: TextCase, locale: Locale): String {
    return if (this.isNullOrBlank()) {
        ""
    } else when (transformation) {
        TextCase.UPPER_CASE -> this.uppercase(locale)
        TextCase.LOWER_CASE -> this.lowercase(locale)
        else -> this.toString()
    }
}

// Turns "*"-prefixed lines into <ul-tag>/<li-tag> markup and other lines into <br />-separated text
private fun wrapListItems(text: String?): String {
    val rawItems = text?.split("\n")
    return rawItems?.mapIndexed { idx, line ->
        var item = line
        // True when the next line is a list item, so this line gets neither a <br /> nor a closing
        // </ul-tag>. For example, "a\n* b\n* c" becomes
        // "a<ul-tag><li-tag>b</li-tag><li-tag>c</li-tag></ul-tag>".
        val removeLI = idx < rawItems.size - 1 && rawItems[idx + 1].isListItem()
        if (item.isListItem()) {
            // Every "*" in the line is removed, not only the leading one.
            item = "<li-tag>${item.replace("*", "").trim()}</li-tag>"
            val shouldAddUl = idx == 0 || !rawItems[idx - 1].isListItem()
            if (shouldAddUl) {
                item = "<ul-tag>$item"
            }
            if (removeLI) {
                return@mapIndexed item
            }
            return@mapIndexed "$item</ul-tag>"
        } else if (removeLI) {
            return@mapIndexed item
        }
        return@mapIndexed "$item<br />"
    }?.joinToString("")
        .orEmpty()
}

/**
 * Rewrites each li, ul and ol open and close tag matched by RegexPatterns into the -tag names,
 * then trims the result.
 */
fun String.stripListTags(): String {
    val withLiOpen = RegexPatterns.liOpenPattern.replace(this, "<li-tag>")
    val withLiClose = RegexPatterns.liClosePattern.replace(withLiOpen, "</li-tag>")
    val withUlOpen = RegexPatterns.ulOpenPattern.replace(withLiClose, "<ul-tag>")
    val withUlClose = RegexPatterns.ulClosePattern.replace(withUlOpen, "</ul-tag>")
    val withOlOpen = RegexPatterns.olOpenPattern.replace(withUlClose, "<ol-tag>")
    return RegexPatterns.olClosePattern.replace(withOlOpen, "</ol-tag>")
        .trim()
}

fun String.toSpannedWithListTags(): Spanned {
    return HtmlCompat.fromHtml(this.stripListTags(), HtmlCompat.FROM_HTML_MODE_LEGACY, null, ListTagHandler()).trim() as Spanned
}

/**
 * Any substring shaped like a tag sends the text down the HTML path. Otherwise newlines and "*"
 * lines are turned into markup.
 */
fun String.toSpanned(): Spanned {
    return if (Regex("<.*?>").containsMatchIn(this)) {
        this.toSpannedWithListTags()
    } else {
        this.toSpannedPlain() as Spanned
    }
}

fun String?.toSpannedPlain(): CharSequence {
    return HtmlCompat.fromHtml(
        wrapListItems(this),
        HtmlCompat.FROM_HTML_MODE_LEGACY,
        null,
        ListTagHandler()
    ).trim()
}

/**
 * The url and the text are put into the anchor without escaping.
 */
fun String.buildLink(url: String): Spanned {
    return "<a href=\"%s\">%s</a>".format(url, this).fromHtmlTrimmed()
}

private fun String.isListItem(): Boolean = trim().startsWith("*")

val String?.isWebUrl: Boolean
    get() = Patterns.WEB_URL.matcher(this.orEmpty()).matches()

/**
 * Needs a full WEB_URL match and also a ".json" ending, checked without regard to case.
 */
val String?.isJsonUrl: Boolean
    get() = isWebUrl && this?.endsWith(".json", true) == true

fun String.fromHtmlTrimmed(): Spanned {
    return HtmlCompat.fromHtml(this.trim(), HtmlCompat.FROM_HTML_MODE_LEGACY).trim() as Spanned
}
