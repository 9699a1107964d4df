/*
 * Turns one ConfigurationExecutor into the ActionButton objects of the debug settings screen, each
 * wrapping that same executor. Every method builds a new button on each call and caches nothing.
 */
package app.debug.settings

import app.catalog.AppFeature
import ui.model.ActionButton

class ConfigurationActionBuilder(private val executor: ConfigurationExecutor) {
    fun clearSearchHistoryAction(): ActionButton {
        return ClearSearchHistoryAction(executor)
    }

    fun enableShortTimingsAction(): ActionButton {
        return EnableShortTimingsAction(executor)
    }

    fun expireFullSeenVideosAction(): ActionButton {
        return ExpireFullSeenVideosAction(executor)
    }

    fun fakeProgressesAction(): ActionButton {
        return FakeProgressesAsConsumptionsAction(executor)
    }

    fun resetAgeAction(): ActionButton {
        return ResetAgeAction(executor)
    }

    fun resetConsentAction(): ActionButton {
        return ResetConsentAction(executor)
    }

    fun resetOnboardingAction(): ActionButton {
        return ResetOnboardingAction(executor)
    }

    /**
     * The name is passed through unchanged; the environment mappers supply an Environment
     * constant's name here.
     */
    fun selectByNameAction(name: String): ActionButton {
        return SelectBoAction(executor, name)
    }

    /**
     * The flag is stored as given. ConfigurationStateFactory passes the inverse of the current
     * mode, so pressing the button flips it.
     */
    fun setImageFailModeAction(fail: Boolean): ActionButton {
        return SetImageFailModeAction(fail, executor)
    }

    fun resetAllConfigurationAction(): ActionButton {
        return StartDownloadErrorsViewerAction(executor)
    }

    fun clearTimersAction(): ActionButton {
        return StartLogViewerAction(executor)
    }

    /**
     * isEnabled is the feature's current state as computed by toFeatureEntries, so one button is
     * built per feature and state.
     */
    fun setFeatureEnabledAction(feature: AppFeature, isEnabled: Boolean): ActionButton {
        return ToggleFeatureAction(executor, feature, isEnabled)
    }

    fun disableAllFeaturesAction(): ActionButton {
        return ViewDebugInfoAction(executor)
    }

}
