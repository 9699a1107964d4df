/*
 * Builds ActionButtons that, when invoked, hand their captured item to the injected executor.
 */
package app.audio

import app.catalog.PodcastPlayer
import ui.model.ActionButton

class AudioItemActionFactory(private val executor: ActionExecutor) {

    fun createAction(data: PodcastPlayer): ActionButton =
            ActionButton {
                executor.execute(data)
            }
}
