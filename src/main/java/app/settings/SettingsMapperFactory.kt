/*
 * Holds the long-lived dependencies of SettingsMapper and builds a new mapper for each
 * ActionExecutor. The executor and the user's age category are bound at creation time, while the
 * use cases, resources and version are shared by every mapper it makes.
 */
package app.settings

import app.catalog.AppVersion
import app.consumption.FetchLastSevenDaysConsumptionUseCase
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.HighlightDashboardUseCase
import domain.usecases.InstallationCheckUseCase
import domain.usecases.IsInstallationCompleteUseCase
import domain.usecases.download.CanDownloadOnMobileDataUseCase
import settings.SettingsResources

internal class SettingsMapperFactory(
    private val settingsResources: SettingsResources,
    private val computeUserCanChangeAgeUseCase: IsInstallationCompleteUseCase,
    private val fetchCanPlaySoundUseCase: InstallationCheckUseCase,
    private val canDownloadOnMobileDataUseCase: CanDownloadOnMobileDataUseCase,
    private val appVersion: AppVersion,
    private val fetchLastSevenDaysConsumptionUseCase: FetchLastSevenDaysConsumptionUseCase,
    private val highlightDashboardUseCase: HighlightDashboardUseCase,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase
) {
    /**
     * Calls getUserAgeCategory on each call, so a mapper created after the age changes carries the
     * new age, while earlier mappers keep the old one.
     */
    fun createSettingsMapper(settingsActionsExecutor: ActionExecutor): SettingsMapper {
        return SettingsMapper(
            settingsResources = settingsResources,
            computeUserCanChangeAgeUseCase = computeUserCanChangeAgeUseCase,
            fetchCanPlaySoundUseCase = fetchCanPlaySoundUseCase,
            canDownloadOnMobileDataUseCase = canDownloadOnMobileDataUseCase,
            fetchLastSevenDaysConsumptionUseCase = fetchLastSevenDaysConsumptionUseCase,
            highlightDashboardUseCase = highlightDashboardUseCase,
            appVersion = appVersion,
            age = fetchUserAgeCategoryUseCase.getUserAgeCategory().age,
            settingsActionBuilder = createSettingsActionBuilder(settingsActionsExecutor),
        )
    }

    /**
     * Wraps the executor in the ActionFactory that the new mapper's items use to build their
     * actions.
     */
    private fun createSettingsActionBuilder(settingsActionsExecutor: ActionExecutor): ActionFactory {
        return ActionFactory(settingsActionsExecutor)
    }
}
