/*
 * Sends tracking events to the Urban Airship SDK through the shared UAirship instance.
 * Construction enables data collection only for the Full tracking level and replaces the channel's
 * tags with a single version tag. Each send first updates the channel's age attribute when the
 * category has changed. It then records screen events as one or two screen names through
 * trackScreen.
 */
package app.tracking.urbanairship

import com.urbanairship.UAirship
import fr.telrobex.kids.tracker.api.model.tracking.MediaTrackingMetadata
import fr.telrobex.kids.tracker.api.model.tracking.TrackingCategory
import fr.telrobex.kids.tracker.api.model.tracking.TrackingContext
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent
import fr.telrobex.kids.tracker.api.model.tracking.TrackingLevel
import tracker.EventSender
import tracking.config.TrackerConfiguration

internal class UrbanAirshipTracker(
    private val configuration: TrackerConfiguration,
    trackingLevel: TrackingLevel,
) : EventSender {

    /**
     * Holds the category of the last send and starts as null, so the first send with a labelled
     * category always writes the age attribute.
     */
    private var currentCategory: TrackingCategory? = null

    init {
        setTrackingLevel(trackingLevel)
        UAirship.shared().getChannel().editTags().clear().addTag(buildUserAgent(configuration.versionName)).apply()
    }

    override fun send(
        event: TrackingEvent,
        context: TrackingContext,
    ) {
        // Only a change of category rewrites the attribute. Switching to Unset leaves the previous
        // age attribute in place, because toAgeLabel returns null for it.
        if (context.category != currentCategory) {
            toAgeLabel(context.category)?.let {
                UAirship.shared().getChannel().editAttributes().setAttribute(PROPERTY_NAME_CHILDHOOD_AGE, it).apply()
            }
        }
        currentCategory = context.category
        // Only Screen events are handled, and every other event type is ignored.
        when (event) {
            is TrackingEvent.Screen -> trackScreen(event)
        }
    }

    private fun trackScreen(screen: TrackingEvent.Screen) {
        when (screen) {
            is TrackingEvent.Screen.HomeScreen -> {
                addTag("homepage")
            }

            is TrackingEvent.Screen.VideoGroupScreen -> {
                // Podcast video groups map to null and record nothing here. Programs and
                // collections record their type name plus a name suffixed with the id.
                videoGroupTypeName(screen.videoGroupTrackingMetadata)
                    ?.let { videoGroupType ->
                        trackScreenWithId(videoGroupType, screen.videoGroupTrackingMetadata.id)
                    }
            }

            is TrackingEvent.Screen.SearchScreen -> {
                addTag("search")
            }

            is TrackingEvent.Screen.DownloadsScreen -> {
                addTag("download")
            }

            is TrackingEvent.Screen.PodcastListScreen -> {
                addTag("podcast_list")
            }

            is TrackingEvent.Screen.SettingsScreen -> {
                addTag("profile")
            }

            is TrackingEvent.Screen.TalleRexScreen -> {
                // Records podcast and then podcast_<id>, for example podcast_42 for id 42.
                trackScreenWithId("podcast", screen.podcastTrackingMetaData.id)
            }

            else -> Unit
        }
    }

    private fun videoGroupTypeName(videoGroup: MediaTrackingMetadata.VideoGroupTrackingMetadata): String? =
        when (videoGroup) {
            is MediaTrackingMetadata.VideoGroupTrackingMetadata.ProgramTrackingMetadata -> "program"
            is MediaTrackingMetadata.VideoGroupTrackingMetadata.CollectionTrackingMetadata -> "collection"
            is MediaTrackingMetadata.VideoGroupTrackingMetadata.PodcastTrackingMetadata -> null
        }

    /**
     * Records two screen names; for example, category program with id 7 gives program and then
     * program_7.
     */
    private fun trackScreenWithId(
        category: String,
        id: Long,
    ) {
        addTag(category)
        addTag("${category}_$id")
    }

    private fun setTrackingLevel(level: TrackingLevel) {
        UAirship.shared().setDataCollectionEnabled(level == TrackingLevel.Full)
    }

    private fun addTag(tag: String) {
        // Despite its name, addTag records a screen view through Analytics and does not edit the
        // channel's tags.
        UAirship.shared().getAnalytics().trackScreen(tag)
    }

    private companion object {
        private const val PROPERTY_NAME_CHILDHOOD_AGE = "age_category_edito"
    }
}
