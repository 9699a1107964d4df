/*
 * Passes the configured title and the key preferences_title to getCustomTranslationWithDefault,
 * which decides which value is used.
 */
package app.consent.ui

/** The preferences screen's title: the configured text, else the SDK's translation. */
internal object TitleHelper {
    fun getTitle(configuration: ConfigLoader, languages: TranslationManager): String =
        languages.getCustomTranslationWithDefault(configuration.appConfig.preferences.content.title, "preferences_title")
}
