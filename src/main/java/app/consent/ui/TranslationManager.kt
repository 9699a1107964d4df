/*
 * Picks the active language at construction and serves translated strings with macros and case
 * changes applied. The init block chooses a language from the device locale or the configuration,
 * then merges the configured texts into consolidatedTexts and builds the macro map. An
 * app-supplied code can then override that choice through setLanguageCode. getTranslatedText walks
 * a fallback chain over consolidatedTexts and then LocalizedResources. The custom-content methods
 * instead look up caller-supplied maps keyed by language. Every lookup relies on applyLanguage and
 * consolidateTexts having run first, which the init block ensures.
 */
package app.consent.ui

import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.Log
import java.util.Locale

/** Manages the truths about the currently selected language. */
open class TranslationManager(
    private val configurationRepository: ConfigLoader,
    private val resourcesHelper: LocalizedResources,
    initializeParameters: DidomiInitializeParameters
) {
    /**
     * Set only through applyLanguage, which keeps it in step with selectedLanguageCode;
     * languageCode is derived from it, so text lookups follow this locale.
     */
    open var currentLocale: Locale = Locale.getDefault()
        protected set

    /**
     * Holds the code exactly as resolved; getCustomText matches custom maps against this value
     * rather than languageCode.
     */
    open lateinit var selectedLanguageCode: String

    private lateinit var distributedTexts: Map<String, Map<String, String>>
    private lateinit var textsConfiguration: Map<String, Map<String, String>>
    /**
     * Maps each key to a map from language code to text. A key present in textsConfiguration
     * replaces the whole per-language map from distributedTexts, so languages are not merged.
     */
    private lateinit var consolidatedTexts: Map<String, Map<String, String>>
    private lateinit var macros: Map<String, String>

    /**
     * Lazy, so it is read once; reload does not pick up a changed default.
     */
    private val defaultLanguage: String by lazy {
        configurationRepository.appConfig.languages.defaultLanguage
    }

    /**
     * Maps a bare language to its country. These are initialized before the init block runs, which
     * needs them through selectInitialLanguage and isRegionalLanguage.
     */
    private val countryCodes = configurationRepository.requireMasterConfig().languages.defaultCountries
    private val countryNames = configurationRepository.requireMasterConfig().languages.fallbackCodes

    /**
     * Enabled app languages with country suffixes added, kept only where the master config lists
     * them as available. This is computed once on first use, and later reloads reuse it.
     */
    private val supportedLanguages: Set<String> by lazy {
        val languages = withCountries(configurationRepository.appConfig.languages.enabled)
        val enabledLanguages = configurationRepository.requireMasterConfig().languages.available
        languages
            .filter { languageCode ->
                LocaleResolver.containsLocale(enabledLanguages, languageCode)
            }
            .toSet()
    }

    /**
     * With countryCodes mapping "fr" to "FR", "fr" becomes "fr-FR"; a missing or empty country
     * leaves the code unchanged.
     */
    open fun withCountry(language: String): String {
        val countryCode = countryCodes[language]
        return if (!countryCode.isNullOrEmpty()) {
            "$language-$countryCode"
        } else {
            language
        }
    }

    open fun withCountries(languages: Set<String>): Set<String> {
        return languages.map { withCountry(it) }.toSet()
    }

    /**
     * The language is chosen before texts are consolidated. If the app code fails validation or
     * resolution, setLanguageCode returns early and the automatic choice stays in place.
     */
    init {
        selectInitialLanguage()
        consolidateTexts()

        // let selected language by the app override automatic if not supported it will use the previous one (automatic language code or default)
        initializeParameters.languageCode?.also { languageCode ->
            setLanguageCode(languageCode)
        }
    }

    private fun consolidateTexts() {
        distributedTexts = buildTexts()
        textsConfiguration = configurationRepository.appConfig.textsConfiguration
        // putAll replaces entries per key, so configured texts win over distributed ones.
        consolidatedTexts = distributedTexts.toMutableMap().apply {
            putAll(textsConfiguration)
        }
        macros = buildMacros()
    }

    private fun selectInitialLanguage() {
        val isDefaultConfigured = LocaleResolver.containsLocale(supportedLanguages, defaultLanguage)
        // Order of preference is a match for the device locale, then the configured default if it
        // is supported, then the first supported language, then the master default. A null
        // resolver result is turned into an empty string before validation.
        val suggestedLanguageFromCountryCode = LocaleResolver.resolveLocale(
            supportedLanguages,
            countryCodes,
            countryNames,
            Locale.getDefault()
        ) ?: ""

        if (LanguageCodeValidator.isValidLanguageCode(suggestedLanguageFromCountryCode)) {
            applyLanguage(suggestedLanguageFromCountryCode)
        } else if (isDefaultConfigured) {
            applyLanguage(defaultLanguage)
        } else if (supportedLanguages.isNotEmpty()) {
            applyLanguage(supportedLanguages.first())
        } else {
            applyLanguage(configurationRepository.requireMasterConfig().languages.defaultLanguage)
        }
    }

    /**
     * The fallback chain runs through the exact language in consolidated texts, the code without
     * country when it is regional, the default language, and localized resources for the current
     * and then the default language. It ends with the key itself. A blank result at any step moves
     * on to the next step.
     */
    open fun getTranslatedText(
        key: String,
        transform: TextCase = TextCase.NONE,
        additionalMacros: Map<String, String>? = null
    ): String {
        // first try current language
        getTextsForKey(key)?.get(languageCode)
            ?.applyMacros(withAdditionalMacros(additionalMacros), transform)
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }

        // then try language without country if the current language has country
        if (isRegionalLanguage) {
            LocaleResolver.getLanguageCode(languageCode)
                .let { languageWithoutCountry ->
                    getTextsForKey(key)?.get(languageWithoutCountry)
                        ?.applyMacros(withAdditionalMacros(additionalMacros), transform)
                        ?.takeIf { it.isNotBlank() }
                        ?.let { return it }
                }
        }

        // then try the default language
        getTextsForKey(key)?.get(defaultLanguage)
            ?.applyMacros(withAdditionalMacros(additionalMacros), transform)
            ?.takeIf { it.isNotBlank() }
            ?.let { return it }

        // then fall back to the localized resources
        getTranslation(key, transform, additionalMacros, languageCode)
            .takeIf { it.isNotBlank() }
            ?.let { return it }

        getTranslation(key, transform, additionalMacros, defaultLanguage)
            .takeIf { it.isNotBlank() }
            ?.let { return it }

        return key
    }

    open fun getTranslation(
        key: String?,
        transform: TextCase = TextCase.NONE,
        additionalMacros: Map<String, String>? = null,
        language: String = languageCode,
    ): String {
        // A null or blank key yields an empty string. A missing resource yields the key itself,
        // with no macros applied.
        return if (key == null || key.isBlank()) {
            ""
        } else {
            val localeResources = resourcesHelper.getLocalizedString(key, language)
            localeResources?.applyMacros(withAdditionalMacros(additionalMacros), transform) ?: key
        }
    }

    /**
     * Null input returns null, and blank input returns an empty string without the case transform.
     * Macros with blank values are left in the text untouched.
     */
    private fun String?.applyMacros(macros: Map<String, String>, transform: TextCase): String? {
        return this?.let { content ->
            if (content.isBlank()) {
                ""
            } else {
                val processed =
                    macros.entries.fold(content) { acc, (key, value) ->
                        if (value != null && !value.isNullOrBlank()) {
                            // The percent-prefixed form is replaced first so that its % goes with
                            // it. For example, "%{websiteName} and {websiteName}" with the value
                            // Shop becomes "Shop and Shop".
                            acc
                                .replace("%$key", value)
                                .replace(key, value)
                        } else {
                            acc
                        }
                    }

                processed.transformCase(transform, currentLocale)
            }
        }
    }

    /**
     * Missing preference fields become empty maps, so their keys exist but hold no language, and
     * lookups fall through the chain.
     */
    private fun buildTexts(): Map<String, Map<String, String>> {
        return buildMap {
            putAll(
                configurationRepository.appConfig.preferences.content.run {
                    mapOf(
                        "preferences.content.agreeToAll" to agreeToAll.orEmpty(),
                        "preferences.content.disagreeToAll" to disagreeToAll.orEmpty(),
                        "preferences.content.save" to save.orEmpty(),
                        "preferences.content.text" to text.orEmpty(),
                        "preferences.content.title" to title.orEmpty(),
                        "preferences.content.textVendors" to textVendors.orEmpty(),
                        "preferences.content.subTextVendors" to subTextVendors.orEmpty(),
                    )
                }
            )
            putAll(
                configurationRepository.appConfig.notice.content.run {
                    mapOf(
                        "notice.content.notice" to noticeText,
                        "notice.content.dismiss" to agreeButtonLabel,
                        "notice.content.learnMore" to learnMoreButtonLabel,
                    )
                }
            )
        }
    }

    private fun buildMacros(): Map<String, String> {
        // The site name is registered both bare and wrapped in literal double quotes, so a quoted
        // placeholder is replaced together with its quotes.
        return configurationRepository.appConfig.app.run {
            mapOf(
                "{privacyPolicyURL}" to privacyPolicyURL,
                "{websiteName}" to name,
                "\"{website_name}\"" to name,
            )
        }
    }

    /**
     * Caller macros override base macros that have the same key.
     */
    private fun withAdditionalMacros(macros: Map<String, String>?): Map<String, String> {
        return buildMap {
            putAll(this@TranslationManager.macros)
            if (!macros.isNullOrEmpty()) {
                putAll(macros)
            }
        }
    }

    /**
     * Only a regional code has a bare-language lookup; otherwise the result is null.
     */
    private fun getCustomTextForSelectedLanguage(customContent: Map<String, String>?): String? {
        var customText: String? = null

        if (isRegionalLanguage) {
            LocaleResolver.getLanguageCode(languageCode).let { languageWithoutCountry ->
                customText = customContent?.get(languageWithoutCountry)
            }
        }
        return customText
    }

    private fun applyLanguage(languageCode: String) {
        currentLocale = LocaleResolver.toLocale(languageCode)
        selectedLanguageCode = languageCode
    }

    /**
     * Reselects the language from the device locale and the configuration, which discards any code
     * set through setLanguageCode, and then rebuilds the texts and macros.
     */
    open fun reload() {
        selectInitialLanguage()
        consolidateTexts()
    }

    /**
     * With countryCodes mapping "fr" to "FR", "fr-FR" is regional but "fr-CA" is not, because only
     * the configured country counts.
     */
    open val isRegionalLanguage: Boolean
        get() {
            val languageWithoutCountry = LocaleResolver.getLanguageCode(this.languageCode)
            val languageCountry = countryCodes[languageWithoutCountry]
            return languageCode == "$languageWithoutCountry-$languageCountry"
        }

    /**
     * Checks the format, resolves the request against the supported languages using the master
     * config, then applies it. If applying or consolidating throws, reload restores the automatic
     * selection rather than the previous code.
     */
    open fun setLanguageCode(languageCode: String): ConsentCheckResult {
        if (!LanguageCodeValidator.isValidLanguageCode(languageCode)) {
            Log.e("Error, language '$languageCode' doesn't fit the requested format")
            return ConsentCheckResult.InvalidCode
        }

        val suggestedLanguageCode = LocaleResolver.resolveLocale(
            supportedLanguages,
            configurationRepository.requireMasterConfig().languages.defaultCountries,
            configurationRepository.requireMasterConfig().languages.fallbackCodes,
            LocaleResolver.toLocale(languageCode)
        ) ?: ""

        if (!LanguageCodeValidator.isValidLanguageCode(suggestedLanguageCode)) {
            Log.e("Error, language '$languageCode' is not supported or not enabled.")
            return ConsentCheckResult.NotEnabled
        }

        return try {
            applyLanguage(suggestedLanguageCode)
            consolidateTexts()
            ConsentCheckResult.Success
        } catch (exception: Exception) {
            Log.e("Error, language '$suggestedLanguageCode' is not supported.")
            reload()
            ConsentCheckResult.NotEnabled
        }
    }

    /**
     * Tries the exact selected code first, then the bare language for regional codes.
     */
    private fun getCustomText(customContent: Map<String, String>?): String? {
        val customText = customContent?.get(selectedLanguageCode)

        if (customText != null) {
            return customText
        }

        return getCustomTextForSelectedLanguage(customContent)
    }

    open fun getCustomTranslation(
        customContent: Map<String, String>?,
        transform: TextCase = TextCase.NONE,
    ): String {
        // Applies no macros here, only the case transform; absent text gives an empty string.
        return getCustomText(customContent)
            ?.transformCase(transform, currentLocale)
            .orEmpty()
    }

    open fun getCustomTranslationWithDefault(
        customContent: Map<String, String>?,
        key: String,
        transform: TextCase = TextCase.NONE,
    ): String {
        // Only the base macros apply. The key fallback is used only when no custom text exists;
        // blank custom text returns an empty string instead.
        return getCustomText(customContent)
            .applyMacros(macros, transform)
            ?: getTranslation(key, transform)
    }

    open fun getTextsForKey(key: String): Map<String, String>? {
        return consolidatedTexts[key]
    }

    /**
     * Read from currentLocale on each access rather than from selectedLanguageCode.
     */
    open val languageCode: String
        get() = currentLocale.languageTag()
}
