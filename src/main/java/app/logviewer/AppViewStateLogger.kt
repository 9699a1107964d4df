/*
 * Writes a navigation Destination to the AppLogger under the key "appViewState". Listed
 * destinations map to fixed labels, Home is expanded with its age category, and anything else
 * falls back to its toString text.
 */
package app.logviewer

import app.catalog.Age
import app.navigation2.Destination

internal fun AppLogger.logAppViewState(appViewState: Destination) {
    log("appViewState", appViewStateName(appViewState))
}

private fun appViewStateName(appViewState: Destination): String = when (appViewState) {
    Destination.Splash -> "Splash"
    Destination.Idle -> "Idle"
    is Destination.Home -> homeStateName(appViewState)
    Destination.Dashboard -> "Dashboard"
    Destination.Debug -> "Debug"
    Destination.DebugInfo -> "ViewDebugInfo"
    Destination.DownloadErrorsViewer -> "DownloadErrorsViewer"
    Destination.SelectTimer -> "SelectTimer"
    Destination.SelectAge -> "SelectAge"
    Destination.ChangeAge -> "AgeChange"
    Destination.LogViewer -> "LogViewer"
    Destination.Licenses -> "Licenses"
    Destination.Security -> "Security"
    Destination.Error -> "Error"
    Destination.ConsentGate -> "ConsentGate"
    Destination.ConsentCollection -> "ConsentCollection"
    Destination.ConsentParentConfirmation -> "ConsentParentConfirmation"
    Destination.ConsentCall -> "ConsentCallParent"
    Destination.InAppReview -> "InAppReview"
    is Destination.PodcastList -> "PodcastList"
    is Destination.TalleRex -> "TalleRex"
    is Destination.Search -> "Search"
    is Destination.DownloadsHome -> "DownloadsHome"
    else -> appViewState.toString()
}

private fun homeStateName(home: Destination.Home): String {
    val age = home.ageCategory
    // This when is used as an expression without an else branch, so every Age case must be listed;
    // a new Age type stops compilation here.
    val ageName = when (age) {
        is Age.Kids -> "Kids"
        is Age.PreSchool -> "PreSchool"
        is Age.Tweens -> "Tweens"
        Age.Toddler -> "Unset"
    }
    // For example, a Home with Age.Kids logs as Home(ageCategory=Kids).
    return "Home(ageCategory=$ageName)"
}
