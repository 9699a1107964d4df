/*
 * Maps each AppState to the menu state shown with it. Screens in the first branch hide the menu,
 * and top-level screens make it visible with their own entry selected. Wrapper states such as
 * Interaction, Error and Parental recurse into the state they wrap. TalleRex and InAppReview give
 * null, which is distinct from Hidden.
 */
package app.menu

import app.catalog.DeviceType
import app.state.AppState
import app.state.AppState.InAppReview
import app.state.AppState.Consent
import app.state.AppState.Dashboard
import app.state.AppState.Home
import app.state.AppState.Transitional.SelectTimer
import app.state.AppState.Launch
import app.state.AppState.Licenses
import app.state.AppState.DownloadErrors
import app.state.AppState.Debug
import app.state.AppState.Search
import app.state.AppState.MiveZo
import app.state.AppState.Splash
import app.state.AppState.Stacked
import app.state.AppState.DebugInfo
import app.state.AppState.LegalInformation
import app.state.AppState.ParticipationLink
import app.state.InitialState
import app.state.TalleRex
import menu.MenuEntryType
import menu.MenuState

class MenuMapper(
    private val menuEntryFactory: MenuEntryFactory,
    private val deviceType: DeviceType,
) {
    /**
     * On Mobile an age change shows whatever menu its previous state had, and requireNotNull
     * throws if there is none. On Tv it shows the visible menu with ChangeAge selected, and the Tv
     * secondaries contain that entry.
     */
    private suspend fun mapForDevice(appState: AppState) =
        when (deviceType) {
            DeviceType.Mobile -> map(requireNotNull(appState.previousState))
            DeviceType.Tv -> createVisibleState(MenuEntryType.ChangeAge)
        }

    /**
     * Example: a Search state on Tv yields Visible with Search's ordinal as the selected index.
     * The primaries are Home, Search and Settings, and the change-age entry is the one secondary.
     */
    private suspend fun createVisibleState(selected: MenuEntryType) =
        MenuState.Visible(
            selected.ordinal,
            menuEntryFactory.createPrimaries(deviceType, selected),
            secondaries = menuEntryFactory.createSecondaries(deviceType)
        )

    /**
     * Recursion stops at the first state that is not a wrapper. A chain of Interaction, Error or
     * Parental states is unwrapped one level per call, and an Error maps as its retryState.
     */
    suspend fun map(appState: AppState): MenuState? =
        when (appState) {
            // Matched states hide the menu. TalleRex, checked inside, returns null instead
            // of Hidden.
            Launch,
            is Splash,
            Stacked.Empty,
            is SelectTimer,
            is Debug,
            is AppState.LogViewer,
            is DebugInfo,
            is DownloadErrors,
            is Consent,
            is AppState.Pause,
            is AppState.ProgramState.ProgramDetails,
            is AppState.DownloadEdition,
            is AppState.Player,
            is Dashboard,
            is Licenses,
            is AppState.WebView,
            is ParticipationLink,
            is AppState.Content,
            is LegalInformation,
            is MiveZo,
            is TalleRex,
                -> when (appState) {
                is TalleRex -> null
                else -> MenuState.Hidden
            }
            is Home -> createVisibleState(MenuEntryType.Home)
            is AppState.Transitional.Settings -> createVisibleState(MenuEntryType.Settings)
            is AppState.ProgramState.Home -> createVisibleState(MenuEntryType.Downloads)
            is Search -> createVisibleState(MenuEntryType.Search)
            is InitialState -> createVisibleState(MenuEntryType.Audios)
            is Stacked.AgeChange -> mapForDevice(appState)
            is AppState.Interaction -> map(requireNotNull(appState.previousState))
            is AppState.Error -> map(appState.retryState)
            is AppState.Parental -> map(requireNotNull(appState.previousState))
            is InAppReview -> null
        }
}
