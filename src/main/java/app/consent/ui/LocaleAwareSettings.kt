/*
 * Captures the locale at construction so isLocaleChanged can tell when the current locale has
 * moved.
 */
package app.consent.ui

import java.util.Locale

internal abstract class LocaleAwareSettings(
    val languagesHelper: TranslationManager
) {
    val locale: Locale = languagesHelper.currentLocale

    val isLocaleChanged: Boolean
        get() {
            return languagesHelper.currentLocale != locale
        }
}
