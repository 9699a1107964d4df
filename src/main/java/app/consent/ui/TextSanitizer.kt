/*
 * Helpers that strip anchor tags from HTML and test strings against shared locale and
 * two-letter-code patterns.
 */
package app.consent.ui

object TextSanitizer {

    /**
     * Removes opening and closing tags but keeps the inner text, so <a href="x">Vendors</a>
     * becomes Vendors.
     */
    fun removeAnchorTags(html: String): String = html.replace("</?a[^>]*>".toRegex(), "")

    fun isLocale(string: String?): Boolean = RegexPatterns.localePattern.matches(string ?: "")

    fun isTwoLetterCode(string: String?): Boolean = RegexPatterns.twoLetterPattern.matches(string ?: "")
}
