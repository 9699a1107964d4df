/*
 * Maps each AppState to the Destination the navigation layer shows, and maps player UI state to a
 * podcast player state. mapScreenState is a when expression with no else branch, so it must cover
 * every AppState subtype. The age category and cast flag are passed to every call but only some
 * branches use them. toScreenState and toAudioPlayerState only forward to the private mappers.
 * Several states share one destination, and some destinations are told apart by a fixed string tag
 * or an id string.
 */
package app.navigation2

import app.catalog.Age
import app.state.AppState
import app.state.InitialState
import app.state.PlayerUiState
import app.state.TalleRex

/**
 * The player input is turned into a string once and used in both branches. With the cast
 * connected, the same input yields Destination.Cast; otherwise it yields Destination.Player.
 */
private fun mapCastScreenState(player2State: AppState.Player, isCastConnected: Boolean): Destination {
    val castInput = player2State.playerInput.toString()
    return if (isCastConnected) {
        Destination.Cast(castInput)
    } else {
        Destination.Player(castInput)
    }
}

/**
 * Adding an AppState subtype stops this from compiling until a branch is added. Home receives the
 * whole age category, while Search, DownloadsHome and PodcastList receive only its age.
 * isCastConnected affects only the Player branch.
 */
private fun mapScreenState(appState: AppState, ageCategory: Age, isCastConnected: Boolean): Destination = when(appState) {
    AppState.Launch -> Destination.Idle

    is AppState.Splash -> Destination.Splash
    is AppState.Consent.ConsentCallParent -> Destination.ConsentCall
    is AppState.Consent.ConsentGate -> Destination.ConsentGate
    is AppState.Consent.ConsentParentConfirmation -> Destination.ConsentParentConfirmation
    is AppState.Consent.ConsentCollection -> Destination.ConsentCollection

    // Home
    is AppState.Home -> Destination.Home(ageCategory)
    is AppState.Stacked.AgeChange -> Destination.ChangeAge
    // An empty stacked state leads to age selection, while AgeChange leads to ChangeAge.
    AppState.Stacked.Empty -> Destination.SelectAge
    is AppState.Search -> Destination.Search(ageCategory.age)

    // Settings
    is AppState.Transitional.Settings -> Destination.Settings("settings")
    is AppState.LegalInformation -> Destination.Settings("legal_information")

    // Content
    is AppState.Content -> Destination.LorsaRel(appState.id.toString())
    is AppState.Player -> mapCastScreenState(appState, isCastConnected)
    is AppState.Licenses -> Destination.Licenses
    is AppState.WebView -> Destination.WebView(appState.url)

    // Information
    is AppState.Dashboard.DashboardInfo -> Destination.DashboardInformation("dashboard_info")
    is AppState.Dashboard.VideoGroupInfo -> Destination.VideoGroupInformation("program_info_${appState.id}")

    // Parental control
    is AppState.Parental.ParentalControl -> Destination.Security
    is AppState.Parental.TimerEnd -> Destination.Security
    is AppState.Transitional.SelectTimer -> Destination.SelectTimer

    is AppState.Debug -> Destination.Debug
    is AppState.LogViewer -> Destination.LogViewer
    is AppState.Pause -> Destination.Dashboard
    is AppState.Error -> Destination.Error

    is AppState.MiveZo -> Destination.MiveZo(appState.id.toString())

    is AppState.ProgramState.Home -> Destination.DownloadsHome(ageCategory.age)

    is AppState.ProgramState.ProgramDetails -> Destination.ProgramDownloads(appState.programId.readableId)

    is AppState.DownloadEdition -> Destination.DownloadEdition(appState.videoId)

    is AppState.DownloadErrors -> Destination.DownloadErrorsViewer

    is AppState.InAppReview -> Destination.InAppReview

    is AppState.DebugInfo -> Destination.DebugInfo
    is AppState.ParticipationLink -> Destination.ParticipationLink(appState.actionUrl)


    // Audio Content states
    is InitialState -> Destination.PodcastList(ageCategory.age)
    is TalleRex -> Destination.TalleRex(appState.podcastId.readableId)

    // Audio navigation state
    is AppState.Interaction.VideoInteraction -> Destination.AudioVideoInteraction
    is AppState.Interaction.AgeChangeInteraction -> Destination.AudioAgeChangeInteraction
    is AppState.Interaction.CastStopInteraction -> Destination.AudioCastStopInteraction
}

/**
 * The caller supplies the age category and cast flag; this function does not read them itself.
 */
internal fun AppState.toScreenState(
    ageCategory: Age,
    isCastConnected: Boolean
): Destination = mapScreenState(this, ageCategory, isCastConnected)

/**
 * Collapsed keeps the isPlayingNewAudio flag while Expanded drops it. Sliding and Hidden map to
 * states that carry no podcast id or selected audio.
 */
private fun mapAudioPlayerState(state: PlayerUiState): PodcastPlayerState = when(state) {
    is PlayerUiState.Collapsed -> PodcastPlayerState.Collapsed(
        state.data.podcastId,
        state.data.currentAudioSelected,
        state.isPlayingNewAudio
    )
    is PlayerUiState.Expanded -> PodcastPlayerState.Expanded(
        state.data.podcastId,
        state.data.currentAudioSelected
    )
    is PlayerUiState.Sliding -> PodcastPlayerState.PodcastPlayerSliding
    // Hidden is matched by equality rather than by type, and maps to the idle podcast player
    // state.
    PlayerUiState.Hidden -> PodcastPlayerState.PodcastPlayerIdle
}

internal fun PlayerUiState.toAudioPlayerState(): PodcastPlayerState = mapAudioPlayerState(this)
