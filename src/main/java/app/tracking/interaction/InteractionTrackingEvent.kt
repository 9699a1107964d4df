/*
 * Reports program-details download, download notification and download edition interactions to the
 * tracker. Each parameter getter picks the matching field by subtype and falls back to an empty
 * string, and buildParams drops empty values before slugify. eventType accepts only the subtypes
 * named in its branches and throws IllegalArgumentException for anything else, so track fails
 * before sending for an unsupported interaction.
 */
package app.tracking.interaction

import tracking.event.EventPayload
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadEditionInteraction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.DownloadNotification
import fr.telrobex.kids.tracker.api.model.tracking.interaction.Interaction
import fr.telrobex.kids.tracker.api.model.tracking.interaction.ProgramDetailsInteraction
import tracker.slugify
import tracking.piano.PianoTracker2

class InteractionTrackingEvent(private val interaction: Interaction) : TrackableEvent {

    override fun track(tracker: PianoTracker2) {
        tracker.sendEvent(EventPayload(actionType = eventType.value, params = buildParams()))
    }

    private fun buildParams(): Map<String, String> = buildMap {
        put("feature", featureName)
        put("click", actionText)
        put("program", program)
        put("content_type", contentType)
        put("content_title", contentTitle)
        put("zone", zone)
    }.filterValues { it.isNotEmpty() }.mapValues { slugify(it.value) }

    private val featureName: String
        get() = when {
            // featureName and zone come only from notification and edition interactions, so
            // program-details events send neither.
            interaction is DownloadNotification -> interaction.featureName
            interaction is DownloadEditionInteraction -> interaction.featureName
            else -> ""
        }

    private val actionText: String
        get() = when {
            // Among ProgramDetailsInteraction only DownloadVideo carries action text, and among
            // notifications only Open does.
            interaction is ProgramDetailsInteraction.DownloadVideo -> interaction.actionText
            interaction is DownloadNotification.Open -> interaction.actionText
            interaction is DownloadEditionInteraction -> interaction.actionText
            else -> ""
        }

    private val program: String
        get() = when {
            interaction is ProgramDetailsInteraction.DownloadVideo -> interaction.videoTrackingMetadata.program
            interaction is DownloadNotification -> interaction.videoTrackingMetadata.program
            // Edition interactions read program and title from video, while the others read them
            // from videoTrackingMetadata.
            interaction is DownloadEditionInteraction -> interaction.video.program
            else -> ""
        }

    private val contentType: String
        get() = when {
            // Content type and title are read for any ProgramDetailsInteraction, while program
            // needs DownloadVideo.
            interaction is ProgramDetailsInteraction -> interaction.contentType
            interaction is DownloadNotification -> interaction.contentType
            interaction is DownloadEditionInteraction -> interaction.contentType
            else -> ""
        }

    private val contentTitle: String
        get() = when {
            interaction is ProgramDetailsInteraction -> interaction.videoTrackingMetadata.contentTitle
            interaction is DownloadNotification -> interaction.videoTrackingMetadata.contentTitle
            interaction is DownloadEditionInteraction -> interaction.video.contentTitle
            else -> ""
        }

    private val zone: String
        get() = when {
            interaction is DownloadNotification -> interaction.zone
            interaction is DownloadEditionInteraction -> interaction.zone
            else -> ""
        }

    private val eventType: ActionType
        get() = when {
            // Impression cases are tested first, so an edition Open is caught here as an
            // impression before the broader DownloadEditionInteraction test below, which reports
            // clicks.
            interaction is DownloadNotification.Show || interaction is DownloadEditionInteraction.Open -> ActionType.Impression
            // Any ProgramDetailsInteraction other than DownloadVideo falls through to the else
            // branch and throws, even though its content type and title would have been read.
            interaction is ProgramDetailsInteraction.DownloadVideo || interaction is DownloadNotification.Open || interaction is DownloadEditionInteraction -> ActionType.Click
            else -> throw IllegalArgumentException("interaction=$interaction")
        }
}
