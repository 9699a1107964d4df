package app.debug.settings

import app.catalog.AppFeature
import app.domain.AppConfiguration
import app.domain.Environment
import consent.Vendor
import ui.debugmenu.DebugSettings

/**
 * Builds a DebugSettings.Loaded snapshot. New buttons are created on every call.
 */
class ConfigurationStateFactory(private val configurationActionBuilder: ConfigurationActionBuilder) {

    /**
     * Each list entry gives one consent line. An empty list gives empty consent text.
     */
    fun createConfigurationState(
        configuration: AppConfiguration,
        features: List<AppFeature>,
        consents: List<kotlin.Pair<Vendor, Boolean>>,
        imageFailMode: Boolean,
    ): DebugSettings = DebugSettings.Loaded(
        flags = features.toFeatureEntries(configurationActionBuilder),
        consents = consents.joinToString(transform = { (vendor, consent) -> formatConsent(vendor, consent) }),
        isActivateShortTimings = configuration.isActivateShortTimings,
        enableShortTimingsAction = configurationActionBuilder.enableShortTimingsAction(),
        disableFeaturesAction = configurationActionBuilder.disableAllFeaturesAction(),
        imageFailMode = imageFailMode,
        imageFailModeAction = configurationActionBuilder.setImageFailModeAction(fail = !imageFailMode),
        isBoEnabled = configuration.isBoEnabled,
        expireFullSeenVideosAction = configurationActionBuilder.expireFullSeenVideosAction(),
        prodItem = Environment.PROD.toProdAction(configurationActionBuilder),
        preProdItem = Environment.PREPROD.toPreprodAction(configurationActionBuilder),
        currentEnvironment = configuration.environment.toEnvironmentAction(configurationActionBuilder),
        fakeProgressesAction = configurationActionBuilder.fakeProgressesAction(),
        resetOnboardingAction = configurationActionBuilder.resetOnboardingAction(),
        resetConsentAction = configurationActionBuilder.resetConsentAction(),
        resetAgeAction = configurationActionBuilder.resetAgeAction(),
        resetUsageTimers = configurationActionBuilder.clearTimersAction(),
        resetAllConfiguration = configurationActionBuilder.resetAllConfigurationAction(),
        clearSearchHistoryAction = configurationActionBuilder.clearSearchHistoryAction(),
    )
}
