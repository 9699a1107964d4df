/*
 * Builds a state mapper whose action tracker wraps the given executor, reusing the same formatter
 * for every mapper.
 */
package ui.actions

import app.formatting.StringFormatter
import solnoria.AudioPlayerTracker
import solnoria.TrackingExecutor

class PodcastPlayerStateMapperFactory(private val resources: StringFormatter) {
    fun create(executor: TrackingExecutor): PodcastPlayerStateMapper {
        return PodcastPlayerStateMapper(AudioPlayerTracker(executor), resources)
    }
}
