/*
 * Receives audio tracking calls: four of them take a prepared event, while trackAudio takes the
 * Audio itself.
 */
package solnoria

import app.catalog.Audio
import fr.telrobex.kids.tracker.api.model.tracking.TrackingEvent

interface TrackingExecutor {
    fun trackNext(event: TrackingEvent)

    fun trackAudio(audio: Audio)

    fun trackAutoNext(event: TrackingEvent)

    fun trackExpand(event: TrackingEvent)

    fun trackPrevious(event: TrackingEvent)
}
