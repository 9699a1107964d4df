/*
 * Assembles one DebugSettings.Data from the current configuration, features, consents and image
 * fail mode, taking every button from the shared ConfigurationActionBuilder.
 */
package app.debug.settings

import app.catalog.AppFeature
import app.domain.AppConfiguration
import app.domain.Environment
import consent3.Vendor2
import ui.debugmenu.DebugSettings

/**
 * Builds a DebugSettings.Data snapshot. New buttons are created on every call.
 */
class ConfigurationStateFactory(private val configurationActionBuilder: ConfigurationActionBuilder) {

    /**
     * The consents are joined with joinToString's default ", " separator. The image fail button is
     * built with the inverse of imageFailMode, so a current false yields an action carrying fail =
     * true. The prod and preprod items are always both present. selectedConfiguration is mapped
     * from configuration.boConfiguration.
     */
    fun createConfigurationState(
        configuration: AppConfiguration,
        features: List<AppFeature>,
        consents: List<kotlin.Pair<Vendor2, Boolean>>,
        imageFailMode: Boolean,
    ): DebugSettings = DebugSettings.Data(
        features = features.toFeatureEntries(configurationActionBuilder),
        consent = consents.joinToString(transform = { (vendor, consent) -> formatConsent(vendor, consent) }),
        enableShortTimings = configuration.activateShortTimings,
        enableShortTimingsAction = configurationActionBuilder.enableShortTimingsAction(),
        viewDebugInfoAction = configurationActionBuilder.disableAllFeaturesAction(),
        enableImageFail = imageFailMode,
        enableImageFailAction = configurationActionBuilder.setImageFailModeAction(fail = !imageFailMode),
        expireFullSeenVideos = configuration.expireFullSeenVideos,
        expireFullSeenVideosAction = configurationActionBuilder.expireFullSeenVideosAction(),
        prodConfiguration = Environment.PROD.toProdAction(configurationActionBuilder),
        preProdConfiguration = Environment.PREPROD.toPreprodAction(configurationActionBuilder),
        selectedConfiguration = configuration.boConfiguration.toEnvironmentAction(configurationActionBuilder),
        fakeProgressesAsConsumptionsAction = configurationActionBuilder.fakeProgressesAction(),
        resetOnboardingAction = configurationActionBuilder.resetOnboardingAction(),
        resetConsentAction = configurationActionBuilder.resetConsentAction(),
        resetAgeAction = configurationActionBuilder.resetAgeAction(),
        startLogViewerAction = configurationActionBuilder.clearTimersAction(),
        startDownloadErrorsViewerAction = configurationActionBuilder.resetAllConfigurationAction(),
        clearSearchHistoryAction = configurationActionBuilder.clearSearchHistoryAction(),
    )
}
