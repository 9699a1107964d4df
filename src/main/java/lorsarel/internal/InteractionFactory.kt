/*
 * Turns catalog objects into tracking events and interactions for the tracker library. Each method
 * is a stateless mapping. Media groups become group metadata through toVideoGroupMetadata, and
 * videos become video metadata through toVideoMetadata. These are wrapped in the matching event
 * type together with any extra arguments, which are passed straight through. The class has no
 * fields, so calls can be made in any order on any instance.
 */
package lorsarel.internal

import app.catalog.MediaItem2
import app.catalog.Season
import app.catalog.Video2
import app.season.isAvailable
import app.tracking2.resolveTitle
import app.tracking2.toVideoGroupMetadata
import app.tracking2.toVideoMetadata
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadNotification
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadNotificationTrigger
import fr.telrobex.kids.tracker.api.model.tracking.interaction.FavoritesInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.FloatingActionButtonInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ProgramDetailsInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.VideoGroupDescriptionInteraction

class InteractionFactory {

    /**
     * Pairs group and video metadata so the event identifies both the containing group and the
     * chosen video.
     */
    fun createDownloadVideo(mediaGroup: MediaItem2, video: Video2): ProgramDetailsInteraction.DownloadVideo {
        return ProgramDetailsInteraction.DownloadVideo(
            mediaGroup.toVideoGroupMetadata(),
            video.toVideoMetadata(),
        )
    }

    fun createFavorites(mediaGroup: MediaItem2): FavoritesInteraction {
        // The direction is chosen from kind.isAvailable(): true yields Remove and false yields
        // Add, and both carry the same group metadata.
        return if (mediaGroup.kind.isAvailable()) {
            FavoritesInteraction.Remove(mediaGroup.toVideoGroupMetadata())
        } else {
            FavoritesInteraction.Add(mediaGroup.toVideoGroupMetadata())
        }
    }

    /**
     * The season title and tab name may be null and are passed through as given.
     */
    fun createVideoGroupScreen(videoGroup: MediaItem2, selectedSeasonTitle: String?, tabName: String?): TrackingEvent.Screen.VideoGroupScreen {
        return TrackingEvent.Screen.VideoGroupScreen(
            videoGroup.toVideoGroupMetadata(),
            selectedSeasonTitle,
            tabName,
        )
    }

    fun createFavoritesLabelClick(mediaGroup: MediaItem2): FavoritesInteraction {
        return FavoritesInteraction.ClickOnLabel(mediaGroup.toVideoGroupMetadata())
    }

    fun createClickOnInfo(mediaGroup: MediaItem2): Interaction {
        return VideoGroupDescriptionInteraction.ClickOnInfo(mediaGroup.toVideoGroupMetadata())
    }

    fun createClickOnSeeMore(mediaGroup: MediaItem2): Interaction {
        return VideoGroupDescriptionInteraction.ClickOnSeeMore(mediaGroup.toVideoGroupMetadata())
    }

    /**
     * Open and Show take the same trigger and video metadata and differ only in event type.
     */
    fun createDownloadNotificationOpen(downloadNotificationTrigger: DownloadNotificationTrigger, video: Video2): DownloadNotification.Open {
        return DownloadNotification.Open(downloadNotificationTrigger, video.toVideoMetadata())
    }

    fun createDownloadNotificationShow(downloadNotificationTrigger: DownloadNotificationTrigger, video: Video2): DownloadNotification.Show {
        return DownloadNotification.Show(downloadNotificationTrigger, video.toVideoMetadata())
    }

    fun createFloatingButton(): FloatingActionButtonInteraction.FloatingButtonInteraction {
        // Returns the shared object rather than a new instance, since this interaction carries no
        // data.
        return FloatingActionButtonInteraction.FloatingButtonInteraction
    }

    fun createPlayRandomVideo(video: Video2): Interaction.PlayRandomVideoInteraction {
        return Interaction.PlayRandomVideoInteraction(video.toVideoMetadata())
    }

    /**
     * Records only the given button text, with no catalog metadata.
     */
    fun createPrimaryVideoGroupButtonVisibility(text: String): Interaction {
        return Interaction.PrimaryVideoGroupButtonVisibilityInteraction(text)
    }

    fun createResumeVideo(video: Video2): Interaction.ResumeVideoInteraction {
        return Interaction.ResumeVideoInteraction(video.toVideoMetadata())
    }

    fun createMiveZoDropdown(season: Season, program: String): Interaction.MiveZoDropdownInteraction {
        // Uses resolveTitle() when it gives a value and falls back to the season's own title when
        // it returns null.
        return Interaction.MiveZoDropdownInteraction(season.resolveTitle() ?: season.title, program)
    }

    /**
     * Builds exactly the same Open event as createDownloadNotificationOpen from the same
     * arguments.
     */
    fun createDownloadNotificationOpenFromTrigger(downloadNotificationTrigger: DownloadNotificationTrigger, video: Video2): DownloadNotification.Open {
        return DownloadNotification.Open(downloadNotificationTrigger, video.toVideoMetadata())
    }
}
