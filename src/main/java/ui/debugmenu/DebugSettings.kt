/*
 * Describes what the debug menu shows. It is either Hidden or a Data snapshot bundling feature
 * items, consent text, flag values with their ActionButtons, and the Prod and PreProd
 * configuration entries.
 */
package ui.debugmenu

import ui.model.ActionButton

sealed class DebugSettings {
    /**
     * Each Boolean flag, such as enableShortTimings, has its own action field, so drawing a toggle
     * needs both values from the same snapshot.
     */
    data class Data(
        val features: List<FeatureItem>,
        val consent: String,
        val enableShortTimings: Boolean,
        val enableShortTimingsAction: ActionButton,
        val viewDebugInfoAction: ActionButton,
        val enableImageFail: Boolean,
        val enableImageFailAction: ActionButton,
        val expireFullSeenVideos: Boolean,
        val expireFullSeenVideosAction: ActionButton,
        val prodConfiguration: DebugMenuItem.Prod,
        val preProdConfiguration: DebugMenuItem.PreProd,
        val selectedConfiguration: DebugMenuItem,
        val fakeProgressesAsConsumptionsAction: ActionButton,
        val resetOnboardingAction: ActionButton,
        val resetConsentAction: ActionButton,
        val resetAgeAction: ActionButton,
        val startLogViewerAction: ActionButton,
        val startDownloadErrorsViewerAction: ActionButton,
        val clearSearchHistoryAction: ActionButton,
    ) : DebugSettings()

    object Hidden : DebugSettings()
}
