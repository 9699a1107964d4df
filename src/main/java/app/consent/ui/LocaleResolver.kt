package app.consent.ui

import java.util.Locale

/**
 * Resolves locales based on available options and fallback rules.
 */
internal object LocaleResolver {

    /**
     * Resolves the best matching locale based on:
     * 1. Exact match with device locale (e.g., en-US matches en-US)
     * 2. Language + default country match (e.g., en-DK when locale is en and default country is DK)
     * 3. Fallback language
     * 4. Original language code from device locale
     *
     * @param languages Set of available language codes
     * @param languageCountryDefaults Map of language codes to default countries
     * @param languageFallbacks Map of language codes to fallback languages
     * @param deviceLocale Device locale
     * @return Resolved locale code, or null if no match is found
     */
    fun resolveLocale(
        languages: Set<String>?,
        languageCountryDefaults: Map<String, String>?,
        languageFallbacks: Map<String, String>?,
        deviceLocale: Locale?
    ): String? {
        // These lookups run before the null check below; safe calls make them null when
        // deviceLocale or a map is null.
        val language = deviceLocale?.language
        val defaultCountry = language?.let { languageCountryDefaults?.get(it) }
        val fallbackLanguage = language?.let { languageFallbacks?.get(it) }

        // With no available languages or no device locale nothing can match, so the result is
        // null.
        if (languages.isNullOrEmpty() || deviceLocale == null) {
            return null
        }

        val deviceLocaleCode = deviceLocale.languageTag()

        // Priority 1: Exact match with device locale
        languages.firstOrNull { localesMatch(it, deviceLocaleCode) }?.let { return it }

        // Priority 2: Language + default country match (only if info is available)
        if (
            !languageCountryDefaults.isNullOrEmpty() &&
            !defaultCountry.isNullOrBlank() &&
            containsLocale(languages, "$language-$defaultCountry")
        ) {
            // This returns the built tag, not the entry stored in languages. Its casing and
            // separator follow the device language and the map value.
            return "$language-$defaultCountry"
        }

        // Priority 3: Fallback language match (only if info is available)
        if (!fallbackLanguage.isNullOrBlank() && containsLocale(languages, fallbackLanguage)) {
            // The fallback is returned as configured, even when the set holds it with different
            // casing or separators.
            return fallbackLanguage
        }

        // Priority 4: Original language code match
        return languages.findMatchingLocale(deviceLocale.language)
    }

    /**
     * Converts a language code to a Locale.
     *
     * @param languageCode Language code (e.g., "en" or "en-US")
     * @return Locale, or default locale if invalid code
     */
    fun toLocale(languageCode: String?): Locale {
        if (!LanguageCodeValidator.isValid(languageCode)) return Locale.getDefault()
        // The cast narrows the type for the compiler and throws if a null gets past the check.
        languageCode as String

        return if (languageCode.contains(RegexPatterns.separatorPattern)) {
            val parts = languageCode.split(RegexPatterns.separatorPattern)
            // The language is lowercased and the country uppercased. Any parts after the second
            // are dropped.
            Locale(parts[0].lowercase(Locale.ENGLISH), parts[1].uppercase(Locale.ENGLISH))
        } else {
            Locale(languageCode)
        }
    }

    /**
     * Checks if two locales match, accounting for different formatting.
     *
     * @param code1 First locale code
     * @param code2 Second locale code
     * @return True if locales match
     */
    fun localesMatch(code1: String?, code2: String?): Boolean {
        if (code1.isNullOrBlank() || code2.isNullOrBlank()) return false
        // Fast path: an exact match needs no regex work.
        if (code1.equals(code2, ignoreCase = true)) return true

        // Both codes are rewritten to use "-" so that codes differing only in separator compare
        // equal.
        val normalized1 = RegexPatterns.separatorPattern.replace(code1, "-")
        val normalized2 = RegexPatterns.separatorPattern.replace(code2, "-")

        return normalized1.equals(normalized2, ignoreCase = true)
    }

    /**
     * Checks if a set of locale codes contains a specific locale.
     *
     * @param locales Set of locale codes
     * @param localeCode Locale code to find
     * @return True if locale is found
     */
    fun containsLocale(locales: Set<String>?, localeCode: String?): Boolean {
        if (locales.isNullOrEmpty() || localeCode.isNullOrBlank()) return false
        return locales.any { localesMatch(it, localeCode) }
    }

    /**
     * Gets the base language code from a locale (part before the dash).
     *
     * @param locale Locale code
     * @return Base language code
     */
    fun getLanguageCode(locale: String): String {
        // Only "-" splits here. A code without it is returned whole.
        return locale.split("-")[0]
    }

    /**
     * Finds a locale that matches the given language code from a set of locales.
     */
    private fun Set<String>.findMatchingLocale(languageCode: String): String? {
        // Only set entries equal to the bare language match, so region entries like "en-US" are
        // never chosen here. The first match in set iteration order wins.
        return find { it.equals(languageCode.split(RegexPatterns.separatorPattern)[0], ignoreCase = true) }
    }
}
