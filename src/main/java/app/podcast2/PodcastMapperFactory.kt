/*
 * Builds a PodcastMapper from shared string and date formatters plus a per-call action executor,
 * wrapping that executor in a new AudioItemActionFactory each time.
 */
package app.podcast2

import app.audio.ActionExecutor
import app.audio.AudioItemActionFactory
import app.formatting.StringFormatter
import expiry.MediaDateLabelFormatter

class PodcastMapperFactory(
    private val resources: StringFormatter,
    private val mediaDateFormatter: MediaDateLabelFormatter
) {
    fun createPodcastMapper(talleRexActionExecutor: ActionExecutor) =
        PodcastMapper(
            resources,
            AudioItemActionFactory(talleRexActionExecutor),
            mediaDateFormatter
        )
}
