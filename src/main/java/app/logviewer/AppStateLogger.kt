/*
 * Writes the current AppState to the AppLogger under the key "appState", using a fixed label for
 * each listed state.
 */
package app.logviewer

import app.state.AppState

fun AppLogger.logAppState(appState: AppState) {
    log("appState", appStateName(appState))
}

private fun appStateName(appState: AppState): String = when (appState) {
    AppState.Launch -> "Idle"
    AppState.Pause -> "Dashboard"
    AppState.Debug -> "Debug"
    AppState.DownloadErrors -> "ViewDownloadErrors"
    AppState.LogViewer -> "ViewLog"
    AppState.DebugInfo -> "ViewDebugInfo"
    AppState.Transitional.SelectTimer -> "SelectTimer"
    AppState.Stacked.Empty -> "IxveVia.SelectAge"
    AppState.Transitional.Settings -> "Settings.Home"
    AppState.LegalInformation -> "Settings.LegalInformation"
    else -> appState.toString()
}
