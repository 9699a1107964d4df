/*
 * Hands out action factories that share one set of interaction resources. Each call builds a new
 * factory bound to the listener passed in, so separate callers can route confirm and cancel
 * separately.
 */
package ui.actions

import audio.interaction.AudioInteractionListener
import audio.interaction.AudioInteractionResources

class ActionsFactoryProvider(private val resources: AudioInteractionResources) {
    fun createProgramActions(executor: AudioInteractionListener): ProgramActionsFactory {
        return ProgramActionsFactory(resources, executor)
    }

    fun createVideoActions(executor: AudioInteractionListener): VideoActionsFactory {
        return VideoActionsFactory(resources, executor)
    }

    fun createPlaylistActions(executor: AudioInteractionListener): PlaylistActions {
        return PlaylistActions(resources, executor)
    }
}
