/*
 * Builds menu entries for a device type and the currently selected entry type. createPrimaries
 * gives Mobile five entries and Tv three, in a fixed order, and createSecondaries gives Tv only
 * the age-change entry. Every entry's id is its MenuEntryType ordinal. createMenuAction gives the
 * selected entry a focus action and every other entry a start action. The primaries are built in a
 * suspending call because the settings entry asks a use case whether to highlight it.
 */
package app.menu

import app.catalog.DeviceType
import domain.usecases.FetchUserAgeCategoryUseCase
import domain.usecases.HighlightDashboardUseCaseWrapper
import menu.MenuEntry
import menu.MenuEntryType
import menu.MenuInteractions

class MenuEntryFactory(
    private val resourcesProvider: StartMenuResources,
    private val highlightSettingsUseCase: HighlightDashboardUseCaseWrapper,
    private val fetchUserAgeCategoryUseCase: FetchUserAgeCategoryUseCase,
    private val executor: MenuInteractions,
) {
    private fun createAudiosEntry(
        selected: MenuEntryType
    ) = MenuEntry(
        id = MenuEntryType.Audios.ordinal,
        drawableRes = resourcesProvider.iconAudio,
        action = createMenuAction(selected, MenuEntryType.Audios, resourcesProvider.labelAudio)
    )

    /**
     * The icon follows the user's age category as read when the entry is built. The action is
     * always a StartMenuAction with the default label, even when ChangeAge is the selected type.
     */
    private fun createChangeAgeEntry() =
        MenuEntry(
            id = MenuEntryType.ChangeAge.ordinal,
            drawableRes = resourcesProvider.ageIcon(
                fetchUserAgeCategoryUseCase.getUserAgeCategory().age
            ),
            action = StartMenuAction(
                resourcesProvider.defaultLabel, executor,
                MenuEntryType.ChangeAge
            )
        )

    private suspend fun createMobilePrimaries(
        selected: MenuEntryType
    ) = listOf(
        createHomeEntry(selected),
        createSearchEntry(selected),
        createAudiosEntry(selected),
        createDownloadsEntry(selected),
        settingsEntry(selected)
    )

    private suspend fun createTvPrimaries(
        selected: MenuEntryType
    ) = listOf(
        createHomeEntry(selected),
        createSearchEntry(selected),
        settingsEntry(selected)
    )

    private fun createDownloadsEntry(
        selected: MenuEntryType
    ) = MenuEntry(
        id = MenuEntryType.Downloads.ordinal,
        drawableRes = resourcesProvider.iconDownloads,
        action = createMenuAction(selected, MenuEntryType.Downloads, resourcesProvider.labelDownloads)
    )

    /**
     * Example: with Home selected, the Home entry gets a FocusMenuAction, while Search gets a
     * StartMenuAction for Search.
     */
    private fun createMenuAction(
        selected: MenuEntryType, entryType: MenuEntryType, text: String
    ) = if (selected != entryType) StartMenuAction(text, executor, entryType)
    else FocusMenuAction(text, executor, entryType)

    private fun createHomeEntry(
        selected: MenuEntryType
    ) = MenuEntry(
        id = MenuEntryType.Home.ordinal,
        drawableRes = resourcesProvider.iconHome,
        action = createMenuAction(selected, MenuEntryType.Home, resourcesProvider.labelHome)
    )

    private fun createSearchEntry(
        selected: MenuEntryType
    ) = MenuEntry(
        id = MenuEntryType.Search.ordinal,
        drawableRes = resourcesProvider.iconSearch,
        action = createMenuAction(selected, MenuEntryType.Search, resourcesProvider.labelSearch)
    )

    /**
     * This is the only entry that needs a suspend call. highlighted comes from the dashboard
     * highlight use case, so every createPrimaries call queries it again.
     */
    private suspend fun settingsEntry(
        selected: MenuEntryType
    ) = MenuEntry(
        id = MenuEntryType.Settings.ordinal,
        drawableRes = resourcesProvider.iconProfile,
        action = createMenuAction(selected, MenuEntryType.Settings, resourcesProvider.labelProfile),
        highlighted = highlightSettingsUseCase.isDashboardHighlighted()
    )

    suspend fun createPrimaries(
        deviceType: DeviceType, selected: MenuEntryType
    ) = when (deviceType) {
        DeviceType.Mobile -> createMobilePrimaries(selected)
        DeviceType.Tv -> createTvPrimaries(selected)
    }

    /**
     * Unlike createPrimaries this does not suspend; Mobile has no secondaries.
     */
    fun createSecondaries(deviceType: DeviceType) = when (deviceType) {
        DeviceType.Mobile -> emptyList()
        DeviceType.Tv -> listOf(createChangeAgeEntry())
    }
}
