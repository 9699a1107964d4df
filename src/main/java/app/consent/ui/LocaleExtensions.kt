/*
 * Returns language-country, language alone, or empty when language is blank.
 */
package app.consent.ui

import java.util.Locale

/**
 * BCP 47 language tag
 */
fun Locale.languageTag(): String = if (language.isBlank()) {
    ""
} else if (country.isBlank()) {
    language
} else {
    "$language-$country"
}
