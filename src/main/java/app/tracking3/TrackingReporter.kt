/*
 * Routes a tracked media interaction by media type: it first asks PlayerCommands to play the item,
 * then sends the event through the TrackingEventSender. A MediaItem2 plays through its own group
 * id, a Video2 plays inside its program when flagged as headline or otherwise starts the given
 * playlist state, and an Audio plays inside its podcast. Each route issues the player command
 * before the event, and a route that finds nothing to play sends no event. The shared dispatcher
 * picks the player call from the kind of group id.
 */
package app.tracking3

import app.catalog.Audio
import app.catalog.EntityId
import app.catalog.Identified
import app.catalog.MediaGroupId
import app.catalog.MediaItem2
import app.catalog.Video2
import app.catalog.VideoId
import app.state.PlayerCommands
import app.state.PlaylistState
import app.tracking2.TrackingEventSender
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

class TrackingReporter {

    companion object {
        /**
         * Returns null for an unknown media type, and for a Video2 that is neither a headline with
         * a program id nor given a playlist state; otherwise Unit.
         */
        fun track(
            event: TrackingEvent,
            eventTracker: TrackingEventSender,
            appStateMachine: PlayerCommands,
            media: Identified,
            playerInput: PlaylistState?,
            isHeadline: Boolean
        ): Unit? {
            return when (media) {
                is MediaItem2 -> {
                    trackSimpleMedia(event, media, eventTracker, appStateMachine)
                }

                is Video2 -> {
                    // A headline without a program id falls through to the playlist branch.
                    if (isHeadline && media.programId != null) trackHeadline(media, event, eventTracker, appStateMachine)
                    else playerInput?.let { trackPlayerInput(it, event, eventTracker, appStateMachine) }
                }

                is Audio -> {
                    trackMedia(media, event, appStateMachine, eventTracker)
                }

                else -> null
            }
        }

        private fun trackSimpleMedia(
            event: TrackingEvent,
            media: MediaItem2,
            eventTracker: TrackingEventSender,
            appStateMachine: PlayerCommands
        ) {
            appStateMachine.dispatchToStateMachine(mediaGroupId = media.programId)
            eventTracker.trackEvent(event)
        }

        private fun trackPlayerInput(
            playerInput: PlaylistState,
            event: TrackingEvent,
            eventTracker: TrackingEventSender,
            appStateMachine: PlayerCommands
        ) {
            appStateMachine.startPlayer(playerInput)
            eventTracker.trackEvent(event)
        }

        private fun trackHeadline(
            video: Video2,
            event: TrackingEvent,
            eventTracker: TrackingEventSender,
            appStateMachine: PlayerCommands
        ) {
            // The !! holds because track only calls this when programId is non-null.
            appStateMachine.dispatchToStateMachine(mediaGroupId = video.programId!!, videoId = video.videoId)
            eventTracker.trackEvent(event)
        }

        private fun trackMedia(
            media: Audio,
            event: TrackingEvent,
            appStateMachine: PlayerCommands,
            eventTracker: TrackingEventSender
        ) {
            // An audio without a podcast id triggers neither playback nor tracking.
            media.podcastId?.let {
                appStateMachine.dispatchToStateMachine(mediaGroupId = it, audioId = media.idValue)
                eventTracker.trackEvent(event)
            }
        }

        private fun PlayerCommands.dispatchToStateMachine(
            mediaGroupId: MediaGroupId,
            videoId: VideoId? = null,
            audioId: Long? = null
        ) {
            // Only the id matching the group kind is forwarded: videoId is ignored for podcasts
            // and audioId for collections and programs.
            when (mediaGroupId) {
                is EntityId.CollectionId -> playFromPlaylist(mediaGroupId, videoId)
                is EntityId.ProgramId -> playVideoInGroup(mediaGroupId, videoId)
                is EntityId.PodcastId -> playPodcastAudio(mediaGroupId, audioId)
            }
        }
    }
}
