/*
 * Applies a chosen letter case to translated text and checks the form of language codes. Case
 * changes use the given locale instead of the default, because some rules differ by locale.
 */
package app.consent.ui

import java.util.Locale

/**
 * Applies [textCase] to a translated text in the given locale.
 */
internal fun String.transformCase(textCase: TextCase, locale: Locale): String = when (textCase) {
    TextCase.NONE -> this
    TextCase.UPPER_CASE -> uppercase(locale)
    TextCase.LOWER_CASE -> lowercase(locale)
}

/**
 * Checks the form of a language code: "fr", "fra" or with a region, "fr-FR" / "fr_FR".
 */
internal object LanguageCodeValidator {
    /**
     * Null and blank codes are rejected before the regex runs, so the pattern never sees an empty
     * or missing value.
     */
    fun isValidLanguageCode(languageCode: String?): Boolean =
        !languageCode.isNullOrBlank() && RegexPatterns.localePattern.matches(languageCode)

    /**
     * Same answer as isValidLanguageCode, which does all the work.
     */
    fun isValid(languageCode: String?): Boolean = isValidLanguageCode(languageCode)
}
