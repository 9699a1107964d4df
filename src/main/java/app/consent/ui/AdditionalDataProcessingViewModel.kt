/*
 * Extends the detail view model with one accessor that returns the text the translation manager
 * gives for the additional_data_processing key.
 */
package app.consent.ui

internal class AdditionalDataProcessingViewModel(
    configurationRepository: ConfigLoader,
    eventsRepository: DidomiEventDispatcher,
    logoProvider: LogoProvider,
    languagesHelper: TranslationManager
) : DetailViewModel(configurationRepository, eventsRepository, logoProvider, languagesHelper) {
    fun getAdditionalDataProcessing(): String {
        return languagesHelper.getTranslation("additional_data_processing")
    }
}
