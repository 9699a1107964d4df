/*
 * Turns a playlist into one player video session per video, in playlist order. Each session pairs
 * a video from the injected suspend factory with the mapped consent. Only the video at
 * currentIndex keeps its saved progress as its start position.
 */
package lanvilio

import app.player3.PlayerConsent
import app.player3.Playlist
import app.player3.Video
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession

class FtvVideoMapper(
    private val buildFtvVideo: suspend (String) -> FtvVideo,
) {

    private suspend fun buildVideo(id: String): FtvVideo = buildFtvVideo(id)

    /**
     * mapIndexed calls buildFtvVideo one video at a time, in order, and an empty playlist yields
     * an empty list.
     */
    suspend fun mapToVideoSessions(
        playlist: Playlist,
        consent: PlayerConsent
    ): List<FtvVideoSession> = playlist.videos.mapIndexed { index, video ->
        val isStartingVideoInPlaylist = index == playlist.currentIndex
        val playerVideoSession = createPlayerVideoSession(
            video,
            consent,
            isStartingVideoInPlaylist
        )
        playerVideoSession
    }

    private suspend fun createPlayerVideoSession(
        videoContent: Video,
        consent: PlayerConsent,
        isStartingVideoInPlaylist: Boolean
    ): FtvVideoSession {
        val ftvVideo = videoContent.toFtvVideo(isStartingVideoInPlaylist)
        val ftvConsent = FtvTrackingMapper.toConsent(consent)

        return FtvVideoSession(
            ftvVideo,
            ftvConsent,
        )
    }

    private suspend fun Video.toFtvVideo(
        shouldSetStartPosition: Boolean
    ): FtvVideo {
        // Values set in apply overwrite what the factory returned, and imageUrl is always set to
        // an empty string.
        return buildVideo(id).apply {
            title = this@toFtvVideo.title
            pianoTrackingData = FtvTrackingMapper.toPianoTracking(this@toFtvVideo)
            imageUrl = ""
            startPositionSec =
                if (shouldSetStartPosition) {
                    this@toFtvVideo.progress ?: 0
                } else {
                    0
                }
        }
    }
}
