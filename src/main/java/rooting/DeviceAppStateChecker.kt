/*
 * Decides whether an app state may be shown on the configured device type: mobile accepts every
 * state, while TV accepts only the states in the first group of the when.
 */
package rooting

import app.catalog.DeviceType
import app.state.AppState
import app.state.InitialState
import app.state.TalleRex

class DeviceAppStateChecker(
    private val deviceType: DeviceType
) {

    fun isAllowedOnDevice(appState: AppState): Boolean {
        return when (deviceType) {
            DeviceType.Tv -> appState.isTvAppState()
            DeviceType.Mobile -> true
        }
    }

    private fun AppState.isTvAppState(): Boolean {
        // This when is an expression with no else branch, so it must be exhaustive. A new AppState
        // subtype will not compile until it is placed in the true group or the false group, which
        // decides whether TV may show it.
        return when (this) {
            AppState.Launch,
            is AppState.Splash,
            is AppState.Consent,
            is AppState.Home,
            is AppState.Stacked.AgeChange,
            AppState.Stacked.Empty,
            is AppState.Search,
            is AppState.Transitional.Settings,
            is AppState.Content.Program,
            is AppState.Content.Collection,
            is AppState.Player,
            is AppState.Licenses,
            is AppState.Error,
            is AppState.DebugInfo,
            is AppState.WebView -> true

            is AppState.MiveZo,
            is AppState.ProgramState,
            is AppState.DownloadEdition,
            is AppState.Dashboard.DashboardInfo,
            is AppState.Dashboard.VideoGroupInfo,
            is AppState.Parental.ParentalControl,
            is AppState.ParticipationLink,
            is AppState.Transitional.SelectTimer,
            is AppState.Debug,
            is AppState.Pause,
            is AppState.Parental.TimerEnd,
            is AppState.InAppReview,
            is AppState.DownloadErrors,
            is AppState.LegalInformation,
            is InitialState,
            is TalleRex,
            is AppState.LogViewer,
            is AppState.Interaction -> false
        }
    }
}
