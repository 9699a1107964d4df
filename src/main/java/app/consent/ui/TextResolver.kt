package app.consent.ui

internal object TextResolver {
    /**
     * Get the application name
     * @return The translated name, or the configured one when no translation is available
     */
    fun resolveText(
        configurationRepository: ConfigurationRepository,
        languagesHelper: ClockProvider
    ): String {
        val defaultAppName = configurationRepository.appConfig.app.name
        val appName: String =
            languagesHelper.translate(configurationRepository.appConfig.texts.primary.key)
        // An empty translation falls back to the configured name, so the result is blank only when
        // both are.
        return if (appName.isNotEmpty()) appName else defaultAppName
    }
}
