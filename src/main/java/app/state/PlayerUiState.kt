/*
 * Models the player's visible form as a closed set of cases. Only Hidden carries no media: it has
 * null data and isAudioRunning set to false. Collapsed, Expanded and Sliding each require a
 * non-null PodcastPlayer. Sliding also carries the progress of an ongoing transition, and
 * Collapsed records whether newly selected audio is playing.
 */
package app.state

import app.catalog.PodcastPlayer

sealed class PlayerUiState(
    open val data: PodcastPlayer?,
    open val isAudioRunning: Boolean
) : AppStateValue {
    object Hidden : PlayerUiState(null, false)

    data class Collapsed(
        override val data: PodcastPlayer,
        override val isAudioRunning: Boolean,
        val isPlayingNewAudio: Boolean
    ) : PlayerUiState(data, isAudioRunning)

    data class Expanded(
        override val data: PodcastPlayer,
        override val isAudioRunning: Boolean
    ) : PlayerUiState(data, isAudioRunning)

    data class Sliding(
        override val data: PodcastPlayer,
        override val isAudioRunning: Boolean,
        val progress: Float
    ) : PlayerUiState(data, isAudioRunning)
}
