/*
 * Holds precompiled regexes for locale codes and for case-insensitive HTML list tags, which
 * tolerate whitespace and attributes inside the brackets.
 */
package app.consent.ui

internal object RegexPatterns {
    val separatorPattern = Regex("[_-]")
    val localePattern = Regex("^[a-z]{2,3}[_-][A-Z]{2}|[a-z]{2,3}$", RegexOption.IGNORE_CASE)
    /**
     * Exactly two ASCII letters: "FR" matches, "FRA" does not.
     */
    val twoLetterPattern = Regex("^[A-Za-z]{2}$")
    val liOpenPattern = Regex("(?i)<\\s*li[^>]*>")
    val liClosePattern = Regex("(?i)<\\s*/\\s*li[^>]*>")
    val ulOpenPattern = Regex("(?i)<\\s*ul[^>]*>")
    val ulClosePattern = Regex("(?i)<\\s*/\\s*ul[^>]*>")
    val olOpenPattern = Regex("(?i)<\\s*ol[^>]*>")
    val olClosePattern = Regex("(?i)<\\s*/\\s*ol[^>]*>")
}
