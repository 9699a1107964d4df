/*
 * Models podcast player states as routes. Idle and sliding use fixed names, while collapsed and
 * expanded build theirs from the podcast id and audio index.
 */
package app.navigation2

internal sealed class PodcastPlayerState(val route: String) {
    object PodcastPlayerIdle : PodcastPlayerState("Idle")
    object PodcastPlayerSliding : PodcastPlayerState("Sliding")

    /**
     * The isPlayingNewAudio flag is left out of the route, so podcast p at index 2 gives
     * podcast_player_p_2 for either flag value.
     */
    data class Collapsed(private val podcastId: String, val currentAudioSelected: Int, val isPlayingNewAudio: Boolean) :
        PodcastPlayerState("podcast_player_${podcastId}_$currentAudioSelected")

    data class Expanded(private val podcastId: String, private val currentAudioSelected: Int) :
        PodcastPlayerState("podcast_player_${podcastId}_$currentAudioSelected")
}
