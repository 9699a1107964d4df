package app.consent.ui

internal object TextResolver {
    /**
     * Get the application name
     * @return The translated name, or the configured one when no translation is available
     */
    fun resolveText(
        configurationRepository: ConfigLoader,
        languagesHelper: TranslationManager
    ): String {
        val defaultAppName = configurationRepository.appConfig.app.name
        val appName: String =
            languagesHelper.getCustomTranslation(configurationRepository.appConfig.textsConfiguration[defaultAppName])
        // An empty translation falls back to the configured name, so the result is blank only when
        // both are.
        return if (appName.isNotEmpty()) appName else defaultAppName
    }
}
