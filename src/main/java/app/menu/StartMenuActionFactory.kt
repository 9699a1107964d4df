/*
 * Builds a start menu MenuMapper for a given MenuInteractions. It combines the shared resources
 * and use cases with that executor.
 */
package app.menu

import app.catalog.DeviceType
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.HighlightDashboardUseCaseWrapper
import menu.MenuInteractions

class StartMenuActionFactory(
    private val resources: StartMenuResources,
    private val highlightSettingsUseCase: HighlightDashboardUseCaseWrapper,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val deviceType: DeviceType
) {

    /**
     * Each call builds a new MenuEntryFactory bound to this executor, so mappers made for
     * different executors do not share one.
     */
    fun create(executor: MenuInteractions) =
        MenuMapper(continueWatchingUseCaseFactory(executor), deviceType)

    /**
     * The resources, both use cases and the device type are the same for every mapper this factory
     * builds.
     */
    private fun continueWatchingUseCaseFactory(menuExecutor: MenuInteractions) =
        MenuEntryFactory(
            resources,
            highlightSettingsUseCase,
            fetchUserAgeCategoryUseCase,
            menuExecutor
        )
}
